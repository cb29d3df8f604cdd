/*
 * Fragment that fills its layout with a WebView, enables JavaScript and loads the URL from its
 * arguments. Subclasses change the screen through layout() while reusing the same WebView setup.
 */
package com.eldero.android.product.base.jssdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.R;

/**
 * 网页轻应用(参数"webviewurl")，无标题栏
 */
public class CordovaNoTitleFragment extends Fragment {

    protected View view;

    /**
     * Overridden by CordovaTitleFragment; the returned layout must contain R.id.webview.
     */
    protected int layout() {
        return R.layout.notitle_webview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(layout(), container, false);
        WebView webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, link clicks load inside this view instead of an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // getArguments() must be set before the fragment is shown.
        webView.loadUrl(getArguments().getString("webviewurl"));
        return view;
    }
}
