package com.qq.e.comm.plugin.util;

public class NetworkUtil {
    public static boolean isNetworkAvailable(android.content.Context p0) { return false; }
}
