package com.qq.e.comm.plugin.util;

public class AdTypeUtil {
    public static boolean isDownloadAd(java.lang.Object p0) { return false; }
}
