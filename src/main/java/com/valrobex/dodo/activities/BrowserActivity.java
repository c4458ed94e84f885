package com.valrobex.dodo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrobex.dodo.R;

/**
 * Shows the web page named by the Param_URL extra, titled with param_title. With
 * param_self_adaption the page is scaled to the screen width. A page may hand a result back to
 * the caller through the "WebResult" JavaScript object, e.g. WebResult.setResult("true"); it is
 * returned as resulted_web_result.
 */
public class BrowserActivity extends BaseActivity2 {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String title = getIntent().getStringExtra("param_title");
        if (title != null) {
            setTitle(title);
        }
        webView = (WebView) findViewById(R.id.browser_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (getIntent().getBooleanExtra("param_self_adaption", false)) {
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebResult(), "WebResult");
        String url = getIntent().getStringExtra("Param_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    final class WebResult {
        @JavascriptInterface
        public void setResult(String result) {
            BrowserActivity.this.setResult(RESULT_OK, new Intent().putExtra("resulted_web_result", result));
        }
    }
}
