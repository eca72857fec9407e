package com.qq.e.comm.plugin.util;

public class DeviceUtil {
    public static java.lang.Object getScreenHeight(android.content.Context p0) { return null; }
    public static java.lang.Object getScreenWidth(android.content.Context p0) { return null; }
}
