package com.qq.e.comm.plugin.webview.inner;

import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;

/**
 * An inner web view with the SDK's page bridge.
 */
public interface IInnerWebViewExt extends IInnerWebView {
    /** The bridge page scripts call the SDK's services through. */
    UnJsBridge getBridge();

    int getScrollY();

    void setUserAgent(String ua);
}
