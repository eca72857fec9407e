package com.qq.e.comm.plugin.webview.unjs;

public class UnJsBridge {
    public UnJsBridge() {}
    public UnJsBridge(com.qq.e.comm.plugin.webview.inner.InnerX5WebViewExtAdapterWithAccelerator p0, org.json.JSONObject p1) {}
    public void callback(java.lang.String p0, int p1, java.lang.String p2, int p3) {}
    public java.lang.String callback(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3, int p4) { return null; }
    public void fireJSEvent(com.qq.e.comm.plugin.webview.bridge.JsEvent p0) {}
    public com.qq.e.comm.plugin.webview.tangram.BridgeResponse<java.lang.String> handle(java.lang.String p0) { return null; }
}
