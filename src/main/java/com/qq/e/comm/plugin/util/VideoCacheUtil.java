package com.qq.e.comm.plugin.util;

public class VideoCacheUtil {
    public static java.io.File getCachedFile(java.lang.Object p0) { return null; }
}
