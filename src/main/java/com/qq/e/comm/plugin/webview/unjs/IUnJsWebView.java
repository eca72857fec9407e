package com.qq.e.comm.plugin.webview.unjs;

import android.view.View;

/**
 * A web view the JS bridge talks to: script is run in it, and handlers get its view.
 */
public interface IUnJsWebView {
    void evaluateJavaScript(String script);

    View getWebView();
}
