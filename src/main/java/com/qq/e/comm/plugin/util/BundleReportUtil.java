package com.qq.e.comm.plugin.util;

public class BundleReportUtil {
    public static void reportConfigRequestFinish(int p0, long p1) {}
    public static void reportConfigRequestStart() {}
    public static void reportDownloadFinish(java.lang.String p0, int p1, long p2) {}
    public static void reportDownloadStart(java.lang.String p0) {}
}
