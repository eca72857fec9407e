package com.qq.e.comm.plugin.util;

public class ExposureUrlUtil {
    public static java.lang.String appendParams(java.lang.Object p0) { return null; }
    public static java.lang.Object replaceMacros(java.lang.String p0) { return null; }
}
