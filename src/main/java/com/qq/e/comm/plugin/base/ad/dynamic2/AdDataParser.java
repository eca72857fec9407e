package com.qq.e.comm.plugin.base.ad.dynamic2;

public class AdDataParser {
    public static com.qq.e.comm.plugin.base.ad.model.AdItem parse(org.json.JSONObject p0, com.qq.e.comm.plugin.base.ad.model.AdRequestModel2 p1, java.lang.Object p2) { return null; }
}
