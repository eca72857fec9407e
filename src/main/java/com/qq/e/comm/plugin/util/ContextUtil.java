package com.qq.e.comm.plugin.util;

public class ContextUtil {
    public static boolean isAvailable(android.content.Context p0) { return false; }
}
