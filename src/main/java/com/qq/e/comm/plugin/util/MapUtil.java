package com.qq.e.comm.plugin.util;

public class MapUtil {
    public static boolean getBoolean(java.util.Map<java.lang.String,java.lang.Object> p0, java.lang.String p1, boolean p2) { return false; }
    public static int getInt(java.util.Map<java.lang.String,java.lang.Object> p0, java.lang.String p1, int p2) { return 0; }
}
