package com.qq.e.comm.plugin.webview;

import android.view.View;

/**
 * Something that holds the web view a page runs in (JS handlers get their page through it).
 */
public interface WebViewProvider {
    View getWebView();
}
