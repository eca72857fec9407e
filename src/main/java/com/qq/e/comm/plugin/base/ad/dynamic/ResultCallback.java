package com.qq.e.comm.plugin.base.ad.dynamic;

public class ResultCallback {
    public void onResult(org.json.JSONObject p0) {}
}
