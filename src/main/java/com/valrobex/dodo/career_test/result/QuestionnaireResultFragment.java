package com.valrobex.dodo.career_test.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.valrobex.dodo.R;
import com.valrobex.dodo.wxapi.ShareToWeChatHelper;

/**
 * 问卷测试结果碎片，以网页形式展示测试结果
 */
public final class QuestionnaireResultFragment extends Fragment {
    private String resultUrl = null;
    private ResultCallback callback = null;

    public QuestionnaireResultFragment() {
        // Required empty public constructor
    }

    public static QuestionnaireResultFragment newInstance(String resultUrl, ResultCallback callback) {
        QuestionnaireResultFragment fragment = new QuestionnaireResultFragment();
        Bundle args = new Bundle();
        args.putString("result_url", resultUrl);
        fragment.callback = callback;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_questionnaire_result, container, false);
        if (getArguments() != null) {
            resultUrl = getArguments().getString("result_url");

            final WebView webView = (WebView) view.findViewById(R.id.questionnaire_result_web_view);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setJavaScriptEnabled(true);
            }
            // the result page calls native.share() to share the result to WeChat
            Object jsObject = new Object() {
                @JavascriptInterface
                public void share() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isResultOrigin(webView.getUrl())) {
                                showShareDialog();
                            }
                        }
                    });
                }
            };
            webView.addJavascriptInterface(jsObject, "native");
            webView.loadUrl(resultUrl);
            view.findViewById(R.id.career_test_result_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        return view;
    }

    private boolean isResultOrigin(String url) {
        if (url == null || resultUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri result = Uri.parse(resultUrl);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(result.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(result.getHost())
                && page.getPort() == result.getPort();
    }

    private void showShareDialog() {
        DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(R.layout.layout_share_chooser_dialog))
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        String title = getString(R.string.test_one_title);
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        if (view.getId() == R.id.share_to_wechat_friends) {
                            ShareToWeChatHelper.getInstance().shareWebPageToSession(resultUrl, title, null, bitmap);
                        } else if (view.getId() == R.id.share_to_wechat_moments) {
                            ShareToWeChatHelper.getInstance().shareWebPageToTimeline(resultUrl, title, null, bitmap);
                        }
                    }
                })
                .create().show();
    }


    public interface ResultCallback {
    }
}
