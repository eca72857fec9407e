package com.qq.e.comm.plugin.util;

public class ScreenUtil {
    public static int getScreenHeight(android.app.Activity p0) { return 0; }
    public static java.lang.Object getScreenHeight(android.content.Context p0) { return null; }
    public static int getScreenWidth(android.app.Activity p0) { return 0; }
    public static int getScreenWidth(android.content.Context p0) { return 0; }
    public static int getStatusBarHeight(android.app.Activity p0) { return 0; }
}
