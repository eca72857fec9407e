package com.qq.e.comm.plugin.velen;

public class VelenUrlUtil {
    public static java.lang.Object getResourceUrls(java.lang.Object p0) { return null; }
}
