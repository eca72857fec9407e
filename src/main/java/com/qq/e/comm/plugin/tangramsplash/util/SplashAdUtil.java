package com.qq.e.comm.plugin.tangramsplash.util;

public class SplashAdUtil {
    public static boolean isDynamicAd(com.qq.e.comm.plugin.base.ad.model.AdData p0) { return false; }
    public static boolean isOrientationCheckEnabled(android.content.Context p0) { return false; }
    public static boolean isPreloadDeserializeEnabled() { return false; }
    public static boolean isWindowMode(android.content.Context p0) { return false; }
    public static boolean needClearBackground(android.content.Context p0) { return false; }
    public static void sleep(int p0) {}
    public static void sleep(long p0) {}
    public static boolean useWholeLocalBidingList() { return false; }
    public static void vibrate(long p0) {}
}
