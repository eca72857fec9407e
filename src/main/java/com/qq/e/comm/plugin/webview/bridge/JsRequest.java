package com.qq.e.comm.plugin.webview.bridge;

public class JsRequest {
    public org.json.JSONObject getParams() { return null; }
}
