package com.qq.e.comm.plugin.base.ad.request;

public class RequestUtils {
    public static void performClick(android.view.View p0, com.qq.e.comm.plugin.base.ad.model.AdModel p1, java.lang.Object p2, java.lang.Object p3, int p4, int p5) {}
}
