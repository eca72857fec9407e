package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

public class JumpReporter {
    public static com.qq.e.comm.plugin.base.ad.clickcomponent.report.JumpReporter getInstance() { return null; }
    public void report(org.json.JSONObject p0, int p1, java.lang.Object p2, java.lang.String p3) {}
}
