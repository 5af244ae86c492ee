/*
 * Fills the screen with one WebView. A missing title extra keeps the activity's default title, and
 * a missing url leaves the page blank.
 */
package com.valvatec.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the policy page named by the "url" extra, titled by "policy_title".
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("policy_title");
        if (title != null) {
            setTitle(title);
        }
        WebView webView = new WebView(this);
        // With a WebViewClient set, links followed in the page load in this WebView instead of an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
