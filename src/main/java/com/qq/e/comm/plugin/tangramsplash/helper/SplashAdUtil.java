package com.qq.e.comm.plugin.tangramsplash.helper;

public class SplashAdUtil {
    public static void sleep(long p0) {}
    public static void vibrate(long p0) {}
}
