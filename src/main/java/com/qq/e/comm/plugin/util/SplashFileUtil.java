package com.qq.e.comm.plugin.util;

public class SplashFileUtil {
    public static java.io.File getCacheFile(int p0, java.lang.String p1, java.lang.String p2) { return null; }
}
