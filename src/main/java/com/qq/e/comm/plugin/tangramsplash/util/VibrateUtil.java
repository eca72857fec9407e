package com.qq.e.comm.plugin.tangramsplash.util;

public class VibrateUtil {
    public static void vibrate(long p0) {}
}
