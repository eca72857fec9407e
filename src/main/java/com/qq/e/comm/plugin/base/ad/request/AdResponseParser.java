package com.qq.e.comm.plugin.base.ad.request;

public class AdResponseParser {
    public AdResponseParser() {}
    public AdResponseParser(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, boolean p4, org.json.JSONObject p5) {}
    public com.qq.e.comm.plugin.base.ad.model.AdItem parse() { return null; }
}
