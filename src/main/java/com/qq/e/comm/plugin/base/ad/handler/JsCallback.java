package com.qq.e.comm.plugin.base.ad.handler;

public class JsCallback {
    public void onResult(org.json.JSONObject p0) {}
}
