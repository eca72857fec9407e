package com.qq.e.comm.plugin.webview.inner;

/**
 * Scroll changes of an inner web view's page.
 */
public interface InnerWebViewScrollListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
