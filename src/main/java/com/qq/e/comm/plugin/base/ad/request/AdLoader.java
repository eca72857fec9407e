package com.qq.e.comm.plugin.base.ad.request;

public class AdLoader {
    public static boolean load(com.qq.e.comm.plugin.base.ad.model.AdRequestModel p0, com.qq.e.comm.plugin.base.ad.model.AdRequestInfo p1, java.lang.Object p2) { return false; }
    public static class AdLoadListener {
    }
}
