package com.qq.e.comm.plugin.util;

public class HandlerUtil {
    public static void postDelayed(java.lang.Runnable p0, int p1) {}
    public static void removeCallbacks(java.lang.Runnable p0) {}
}
