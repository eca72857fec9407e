package com.qq.e.comm.plugin.base.ad.landingpage;

public class OpenWebPageHelper {
    public static void open(android.content.Context p0, com.qq.e.comm.plugin.base.ad.model.AdModel p1, java.lang.String p2) {}
    public static void openWebPage(java.lang.Object p0, java.lang.Object p1, java.lang.String p2) {}
}
