package com.qq.e.comm.plugin.webview.tangram;

public class BridgeResponse<T> {
    public BridgeResponse() {}
    public BridgeResponse(java.lang.String p0) {}
    public BridgeResponse(int p0, java.lang.String p1) {}
    public java.lang.String getCallbackId() { return null; }
    public int getCode() { return 0; }
    public org.json.JSONObject getData() { return null; }
    public java.lang.String getMessage() { return null; }
    public boolean isSuccess() { return false; }
}
