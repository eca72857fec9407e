package com.qq.e.comm.plugin.util;

public class DataUtil {
    public static boolean isNotEmpty(java.lang.String p0) { return false; }
}
