package com.qq.e.comm.plugin.base.ad.clickcomponent.request;

public class ClickRequest {
    public void reportClick(int p0, org.json.JSONObject p1) {}
    public void request(java.lang.String p0, int p1, org.json.JSONObject p2) {}
    public boolean setCallback(com.qq.e.comm.plugin.base.ad.clickcomponent.request.callback.ClickCallback p0) { return false; }
}
