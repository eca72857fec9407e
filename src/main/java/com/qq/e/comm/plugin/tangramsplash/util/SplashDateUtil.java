package com.qq.e.comm.plugin.tangramsplash.util;

public class SplashDateUtil {
    public static java.lang.Object formatBoolean(boolean p0) { return null; }
    public static java.lang.String getTodayDate() { return null; }
    public static java.lang.Object toFlag(boolean p0) { return null; }
}
