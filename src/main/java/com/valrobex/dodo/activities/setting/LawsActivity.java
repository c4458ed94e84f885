/*
 * Shows a screen whose web view loads the bundled laws.html page from the app's assets.
 */
package com.valrobex.dodo.activities.setting;

import android.os.Bundle;
import android.webkit.WebView;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity;

public class LawsActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laws);
        webView = (WebView) findViewById(R.id.laws_page);
        webView.loadUrl("file:///android_asset/laws.html");
    }

}
