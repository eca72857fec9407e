package com.qq.e.comm.plugin.util;

public class DisplayUtil {
    public static int getScreenHeight(android.content.Context p0) { return 0; }
    public static int getScreenWidth(android.content.Context p0) { return 0; }
    public static java.lang.Object getStatusBarHeight(android.content.Context p0, java.lang.String p1) { return null; }
}
