package com.qq.e.comm.plugin.util;

public class AdKeyUtil {
    public static java.lang.String buildKey(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { return null; }
}
