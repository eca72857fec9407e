package com.qq.e.comm.plugin.base.ad.dynamic;

public class DynamicConfig {
    public static boolean isEnabled(java.lang.String p0) { return false; }
}
