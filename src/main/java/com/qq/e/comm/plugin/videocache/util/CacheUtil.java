package com.qq.e.comm.plugin.videocache.util;

public class CacheUtil {
    public static boolean isFileCached(java.lang.Object p0, java.lang.Object p1) { return false; }
}
