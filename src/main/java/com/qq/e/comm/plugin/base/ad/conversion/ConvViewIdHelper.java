package com.qq.e.comm.plugin.base.ad.conversion;

public class ConvViewIdHelper {
    public static java.lang.String generate(java.lang.Object p0) { return null; }
}
