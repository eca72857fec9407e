package com.qq.e.comm.plugin.util;

public class DeviceFilterUtil {
    public static boolean isPlayableAdEnabled() { return false; }
    public static boolean matchBrandOrOsVersion(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return false; }
    public static boolean matchCpuAbi(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return false; }
    public static boolean matchModelOrOsVersion(java.lang.String p0, java.lang.String p1) { return false; }
}
