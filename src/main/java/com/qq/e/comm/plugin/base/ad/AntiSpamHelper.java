package com.qq.e.comm.plugin.base.ad;

public class AntiSpamHelper {
    public static void appendCommonInfo(org.json.JSONObject p0) {}
    public java.lang.String build() { return null; }
    public int getInfo() { return 0; }
    public void setView(android.view.View p0) {}
}
