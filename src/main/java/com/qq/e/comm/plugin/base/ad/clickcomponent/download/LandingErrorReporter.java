package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

public class LandingErrorReporter {
    public static void report(java.lang.String p0, org.json.JSONObject p1, long p2, int p3, int p4, int p5) {}
}
