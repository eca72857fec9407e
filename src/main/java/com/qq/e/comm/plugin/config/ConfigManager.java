package com.qq.e.comm.plugin.config;

public class ConfigManager {
    public static boolean containsValue(java.lang.String p0, java.lang.String p1) { return false; }
    public static int getInt(java.lang.String p0, int p1) { return 0; }
    public static int getInteger(java.lang.String p0, int p1) { return 0; }
    public static boolean isIntegerConfigEqual(java.lang.String p0, int p1, int p2) { return false; }
    public static boolean isPosSwitchOn(java.lang.String p0, java.lang.String p1, int p2, int p3) { return false; }
    public static boolean isSwitchOn(java.lang.String p0, int p1, int p2) { return false; }
}
