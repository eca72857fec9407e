package com.qq.e.comm.plugin.tangramsplash.selector;

public class SplashSelector {
    public static java.util.List<com.qq.e.comm.plugin.base.ad.model.AdData> bidingAdInfo;
    public static java.util.List<com.tencent.ams.fusion.service.splash.model.SplashOrder> brandAdList;
    public static java.util.List<com.qq.e.comm.plugin.base.ad.model.AdData> coreSplashAdInfo;
    public static java.util.List<com.tencent.ams.fusion.service.splash.model.SplashOrder> effectAdList;
    public static java.util.List<com.qq.e.comm.plugin.base.ad.model.AdData> wholeLocalBidingAdInfo;
    public static void updateBrandAds(java.lang.Object p0, java.lang.String p1) {}
    public static class SplashSelectorCount {
        public java.lang.Object brandListCount;
        public java.lang.Object cpdCount;
        public java.lang.Object cpmCount;
        public java.lang.Object effectListCount;
        public java.lang.Object emptyCount;
    }
    public static class SplashSelectorState {
        public com.qq.e.comm.plugin.base.ad.AdType appId;
        public boolean listener;
        public com.qq.e.comm.plugin.monitor.param.StatParam posId;
        public java.lang.String testPointUrl;
        public com.qq.e.comm.plugin.base.ad.AdType traceId;
    }
}
