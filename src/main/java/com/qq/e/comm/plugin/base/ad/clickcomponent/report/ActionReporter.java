package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

public class ActionReporter {
    public static com.qq.e.comm.plugin.base.ad.clickcomponent.report.ActionReporter getInstance() { return null; }
    public void report(org.json.JSONObject p0, int p1, java.lang.String p2) {}
}
