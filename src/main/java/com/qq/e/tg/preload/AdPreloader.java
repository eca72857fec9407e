package com.qq.e.tg.preload;

public class AdPreloader {
    public static com.qq.e.tg.preload.AdPreloader getInstance() { return null; }
    public boolean preloadAfterAdLoaded(android.content.Context p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return false; }
}
