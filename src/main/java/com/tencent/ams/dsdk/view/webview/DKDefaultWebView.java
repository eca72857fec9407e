package com.tencent.ams.dsdk.view.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * The dynamic SDK's own web view for pages (a plain Android WebView), used when the host gives none.
 */
public class DKDefaultWebView implements DKWebView {
    private final WebView webView;

    public DKDefaultWebView(Context context) {
        webView = new WebView(context);
    }

    @Override
    public View getDKWebView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        webView.destroy();
    }
}
