package com.qq.e.comm.plugin.util;

public class DebugUtil {
    public static boolean isDebug() { return false; }
    public static boolean isDebugEnabled() { return false; }
}
