package com.qq.e.comm.plugin.util;

public class EffectUrlUtil {
    public static java.lang.Object buildUrl(java.lang.String p0, int p1, java.lang.String p2) { return null; }
}
