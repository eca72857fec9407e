package com.qq.e.comm.plugin.util;

public class VibrationUtil {
    public static void vibrate(long p0) {}
}
