package com.qq.e.comm.plugin.tangramsplash.ui;

public class SplashAdUtil {
    public static java.lang.Object getRenderTimeout(java.lang.Object p0) { return null; }
    public static boolean isFoldScreen(java.lang.Object p0) { return false; }
    public static boolean isImageCached(java.lang.Object p0) { return false; }
}
