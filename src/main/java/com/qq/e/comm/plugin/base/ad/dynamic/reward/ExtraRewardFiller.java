package com.qq.e.comm.plugin.base.ad.dynamic.reward;

public class ExtraRewardFiller {
    public static void fill(java.lang.Object p0, org.json.JSONObject p1) {}
}
