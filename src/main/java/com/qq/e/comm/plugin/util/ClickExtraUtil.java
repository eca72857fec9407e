package com.qq.e.comm.plugin.util;

public class ClickExtraUtil {
    public static int build(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { return 0; }
}
