package com.qq.e.comm.plugin.base.ad.model;

public class AdRequestModel2 {
    public AdRequestModel2() {}
    public AdRequestModel2(java.lang.String p0, int p1, java.lang.Object p2) {}
    public AdRequestModel2(java.lang.Object p0, int p1, java.lang.Object p2) {}
    public static class SplashCacheDataResponse {
    }
}
