package com.tencent.ams.dsdk.view.webview;

import android.view.View;

/**
 * A web view the host gives a dynamic page.
 */
public interface DKWebView {
    View getDKWebView();

    void loadUrl(String url);

    void onDestroy();
}
