package com.qq.e.comm.plugin.tangramsplash.dynamic;

public class SplashDebugUtil {
    public static boolean isDebuggable() { return false; }
    public static void setAdInfo(java.lang.Object p0) {}
    public static void setAdInfo(java.lang.String p0) {}
}
