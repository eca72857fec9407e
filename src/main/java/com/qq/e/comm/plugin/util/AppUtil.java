package com.qq.e.comm.plugin.util;

public class AppUtil {
    public static boolean isAppInstalled(java.lang.String p0) { return false; }
    public static boolean isAvailable(android.content.Context p0) { return false; }
    public static boolean isNetworkAvailable(android.content.Context p0) { return false; }
}
