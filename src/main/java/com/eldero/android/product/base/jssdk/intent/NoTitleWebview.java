/*
 * Activity version of the web screen: it inflates layout(), loads the URL from its Intent extra
 * with JavaScript on, and keeps navigation inside the WebView.
 */
package com.eldero.android.product.base.jssdk.intent;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.R;

/**
 * 无标题栏的网页：打开extra "webviewurl"，页内链接在本页打开，返回键先后退网页
 */
public class NoTitleWebview extends Activity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout() is called from onCreate, so a subclass's override must not depend on its own
        // fields.
        setContentView(layout());
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webviewurl"));
    }

    protected int layout() {
        return R.layout.notitle_webview;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history; only with no earlier page does it close the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
