package com.qq.e.comm.plugin.util;

public class AdSignatureUtil {
    public static java.lang.String generate(com.qq.e.comm.plugin.base.ad.AdType p0, java.lang.Object p1, java.lang.Object p2) { return null; }
}
