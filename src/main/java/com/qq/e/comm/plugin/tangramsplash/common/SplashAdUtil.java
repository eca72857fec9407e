package com.qq.e.comm.plugin.tangramsplash.common;

public class SplashAdUtil {
    public static java.lang.Object createLinkedAd(com.qq.e.comm.plugin.base.ad.model.AdData p0) { return null; }
    public static void delay(long p0) {}
    public static boolean isPlayInfoValid(com.qq.e.comm.plugin.base.ad.model.AdData p0) { return false; }
    public static void performFeedback(long p0) {}
}
