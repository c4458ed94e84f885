/*
 * Shows a questionnaire result as a web page inside a WebView. newInstance puts the page URL into
 * the arguments and sets the callback directly on the instance. onCreateView loads that URL with
 * JavaScript enabled, keeps link navigation inside the same WebView and wires the back button to
 * close the activity.
 */
package com.valrobex.dodo.career_test.result;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrobex.dodo.R;

/**
 * 问卷测试结果碎片，以网页形式展示测试结果
 */
public final class QuestionnaireResultFragment extends Fragment {
    private String resultUrl = null;
    private ResultCallback callback = null;

    public QuestionnaireResultFragment() {
        // Required empty public constructor
    }

    /**
     * The URL survives fragment recreation because it sits in the arguments Bundle. The callback
     * is only a field on this instance, so a fragment that the system rebuilds through the empty
     * constructor has a null callback.
     */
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
        // Without arguments, the inflated layout is returned as is: no page is loaded and the back
        // button gets no listener.
        if (getArguments() != null) {
            resultUrl = getArguments().getString("result_url");

            WebView webView = (WebView) view.findViewById(R.id.questionnaire_result_web_view);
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
            Object jsObject = new Object() {
            };
            // Registers jsObject with the page's scripts under the name "native".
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


    public interface ResultCallback {
    }
}
