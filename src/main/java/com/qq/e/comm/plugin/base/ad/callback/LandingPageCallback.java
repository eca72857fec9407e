package com.qq.e.comm.plugin.base.ad.callback;

public class LandingPageCallback {
    public void onCallback(org.json.JSONObject p0) {}
    public void onSystemWindowStatus(int p0) {}
}
