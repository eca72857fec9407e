package com.qq.e.comm.plugin.util;

public class StatusBarUtil {
    public static java.lang.Object getStatusBarHeight(android.content.Context p0, java.lang.String p1) { return null; }
}
