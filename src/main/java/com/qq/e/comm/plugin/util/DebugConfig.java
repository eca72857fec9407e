package com.qq.e.comm.plugin.util;

public class DebugConfig {
    public static java.lang.String getDebugIpAddress() { return null; }
    public static boolean isDebugMode() { return false; }
}
