package com.qq.e.comm.plugin.webview.tangram;

public interface JsActionHandler {
    java.lang.String getActionName();
    void handle(com.qq.e.comm.plugin.webview.WebViewProvider p0, com.qq.e.comm.plugin.webview.bridge.JsRequest p1);
}
