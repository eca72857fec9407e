package com.qq.e.comm.plugin.webview.bridge;

public class JsEvent {
    public JsEvent() {}
    public JsEvent(java.lang.String p0, org.json.JSONObject p1) {}
    public JsEvent(java.lang.String p0, java.lang.String p1) {}
}
