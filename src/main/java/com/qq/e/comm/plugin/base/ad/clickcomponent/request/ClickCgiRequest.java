package com.qq.e.comm.plugin.base.ad.clickcomponent.request;

public class ClickCgiRequest {
    public ClickCgiRequest() {}
    public ClickCgiRequest(java.lang.String p0) {}
    public void send() {}
    public boolean setCallback(java.lang.Object p0) { return false; }
    public static class ResponseCallback {
        public void onError(java.lang.Exception p0) {}
        public void onResponse(int p0, org.json.JSONObject p1) {}
    }
}
