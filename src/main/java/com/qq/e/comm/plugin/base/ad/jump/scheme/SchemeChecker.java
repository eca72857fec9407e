package com.qq.e.comm.plugin.base.ad.jump.scheme;

public class SchemeChecker {
    public static boolean canOpen(android.content.Context p0, java.lang.Object p1, java.lang.Object p2, java.lang.String p3) { return false; }
}
