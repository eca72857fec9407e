package com.qq.e.comm.plugin.webview.unjs.handler;

public class AbsJsServiceHandler {
    public java.lang.String getServiceName() { return null; }
    public com.qq.e.comm.plugin.webview.tangram.BridgeResponse<java.lang.String> handleAction(com.qq.e.comm.plugin.webview.unjs.UnJsBridge p0, android.view.View p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5) { return null; }
}
