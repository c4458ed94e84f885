/*
 * Shows a test result web page inside a WebView and lets that page open a WeChat share chooser.
 * initViews reads the URL from the arguments, exposes a script object named native, loads the page
 * and wires the back button. When the page calls native.share(), the call moves to the UI thread
 * and the current page's origin is checked against the result URL. Only then does the bottom share
 * dialog appear, and the tapped button picks the helper's session or timeline share for the result
 * URL.
 */
package com.valrobex.dodo.career_test.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrobex.dodo.R;
import com.valrobex.dodo.wxapi.ShareToWeChatHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

public class CareerTestResultAncientFragment extends Fragment{
    private static final String TAG = "测试结果";
    /**
     * Read from the arguments in initViews. isResultOrigin compares against it, and both share
     * options send this URL rather than the page shown at the time.
     */
    private String resultURL=null;

    public static final String ParamResultURL = "result_url";

    /**
     * Create the fragment through this method: initViews builds nothing unless arguments are
     * present, and it reads the URL back from them.
     */
    public static CareerTestResultAncientFragment newInstance(String result_url,OnActionButtonClickListener listener){
        CareerTestResultAncientFragment instance = new CareerTestResultAncientFragment();
        Bundle argBundle = new Bundle();
        argBundle.putString(ParamResultURL,result_url);
        instance.setOnActionButtonClickListener(listener);
        instance.setArguments(argBundle);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questionnaire_result, container,false);
        initViews(view);
        return view;
    }


    private OnActionButtonClickListener listener=null;

    public interface OnActionButtonClickListener{
        void onActionButtonClick();
    }

    public void setOnActionButtonClickListener(OnActionButtonClickListener listener){
        this.listener=listener;
    }

    private void initViews(View view) {
        // Without arguments, nothing is wired or loaded, and the inflated layout is shown as it
        // is.
        if(getArguments()!=null){
            resultURL = getArguments().getString(ParamResultURL);
            final WebView webView = (WebView) view.findViewById(R.id.questionnaire_result_web_view);
            // Loading each followed link in this same WebView and returning true keeps navigation
            // inside the fragment. Pages reached that way can also call native.share(), which is
            // why share() checks the origin.
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }


            });
            WebSettings settings = webView.getSettings();
            // JavaScript must be enabled before the page can call native.share() at all.
            if(settings!=null){
                settings.setJavaScriptEnabled(true);
            }


            // Exposed to the result page as "native"; the page calls share() to open the share chooser
            webView.addJavascriptInterface(new JavascriptInterface() {
                // On newer API levels the method is exposed to the page only with this annotation.
                // The fully qualified name avoids a clash with the private interface of the same
                // name.
                @android.webkit.JavascriptInterface
                @Override
                public void share() {
                    Log.e(TAG,"分享到朋友圈");
                    // Bridge calls arrive on a WebView background thread, but webView.getUrl() and
                    // showing a dialog both need the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A request from a page whose scheme, host or port differs from the
                            // result URL is dropped with no feedback.
                            if (!isResultOrigin(webView.getUrl())) {
                                return;
                            }
                            showShareDialog(new OnClickListener() {

                                @Override
                                public void onClick(DialogPlus dialog, View view) {
                                    switch (view.getId()){
                                        case R.id.share_to_wechat_friends:{
                                            Log.e(TAG,"好友");
                                            String shareTitle = "快来职圈测一测你的古代职业形象吧";
                                            // No image URL is given, so the launcher icon is
                                            // decoded as the thumbnail instead.
                                            String shareImageURL=null;
                                            Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
                                            ShareToWeChatHelper.getInstance().shareWebPageToSession(resultURL,shareTitle,shareImageURL,bitmap);
                                            break;
                                        }
                                        case R.id.share_to_wechat_moments:{
                                            Log.e(TAG,"朋友圈");
                                            String shareTitle = "快来职圈测一测你的古代职业形象吧";
                                            String shareImageURL=null;
                                            Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
                                            ShareToWeChatHelper.getInstance().shareWebPageToTimeline(resultURL,shareTitle,shareImageURL,bitmap);
                                            break;
                                        }
                                        default:{
                                            Log.e(TAG,"default");
                                            break;
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            },"native");
            // The interface is added before this load because injected objects become visible only
            // to pages loaded after addJavascriptInterface.
            webView.loadUrl(resultURL);
            view.findViewById(R.id.career_test_result_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Compares scheme and host case-insensitively and ports exactly. Uri.getPort returns -1 when
     * no port is written, so a URL with an explicit :443 and one without it compare 443 with -1
     * and fail. A null URL, or a page URL with no scheme or host, also gives false.
     */
    private boolean isResultOrigin(String url) {
        if (url == null || resultURL == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri result = Uri.parse(resultURL);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(result.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(result.getHost())
                && page.getPort() == result.getPort();
    }

    private void showShareDialog(OnClickListener onClickListener){
        DialogPlus dialog = DialogPlus
                .newDialog(getActivity())
                .setContentHolder(new ViewHolder(R.layout.layout_share_chooser_dialog))
                .setCancelable(true)
                .setGravity(android.view.Gravity.BOTTOM)
                .setOnClickListener(onClickListener)
                .create();
        dialog.show();
    }

    /**
     * Shape of the object injected as native; share() is the only call the page can make.
     */
    private interface JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void share();
    }
}
