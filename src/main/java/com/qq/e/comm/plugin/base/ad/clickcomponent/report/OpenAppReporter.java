package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

public class OpenAppReporter {
    public static com.qq.e.comm.plugin.base.ad.clickcomponent.report.OpenAppReporter getInstance() { return null; }
    public void report(org.json.JSONObject p0, int p1, java.lang.String p2) {}
}
