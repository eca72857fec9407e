package com.qq.e.comm.plugin.config;

public class ConfigHelper {
    public static long getInt(java.lang.String p0, int p1) { return 0L; }
    public static boolean isEnabled(java.lang.String p0, int p1, int p2) { return false; }
}
