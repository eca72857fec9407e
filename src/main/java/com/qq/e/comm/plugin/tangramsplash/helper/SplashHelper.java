package com.qq.e.comm.plugin.tangramsplash.helper;

public class SplashHelper {
    public static void delay(int p0) {}
    public static com.qq.e.comm.plugin.stat.metric.StatParam getReadCacheResState() { return null; }
    public static com.qq.e.comm.plugin.stat.metric.StatParam getSaveCacheResState() { return null; }
    public static com.qq.e.comm.plugin.stat.metric.StatParam getSerializeTaskSwitchValue() { return null; }
    public static boolean isAnimationParamsValid(java.lang.Object p0) { return false; }
    public static boolean isDynamicAd(com.qq.e.comm.plugin.base.ad.model.AdData p0) { return false; }
    public static boolean isRequestWithPost(java.lang.String p0) { return false; }
}
