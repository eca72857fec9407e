package com.qq.e.comm.plugin.base.ad.model;

public class NativeAdModel extends com.qq.e.comm.plugin.base.ad.model.AdModel {
    public org.json.JSONObject getAdJson() { return null; }
    public java.lang.String getTraceId() { return null; }
}
