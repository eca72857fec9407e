package com.qq.e.comm.plugin.webview.tangram;

import com.qq.e.comm.plugin.webview.WebViewProvider;
import com.qq.e.comm.plugin.webview.bridge.JsRequest;

/**
 * Handles one named action page script calls.
 */
public interface JsActionHandler {
    String getActionName();

    void handle(WebViewProvider webViewProvider, JsRequest jsRequest);
}
