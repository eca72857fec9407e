package com.qq.ads.comm.plugin.tangramsplash.report;

public class ReportUtil {
    public static java.lang.Object createReportInfo(com.qq.e.comm.plugin.base.ad.model.AdData p0) { return null; }
    public static java.lang.Object getReportParams(com.qq.e.comm.plugin.base.ad.model.AdData p0) { return null; }
    public static void report(java.lang.Object p0, java.lang.String p1) {}
    public static void reportLoadResult(java.lang.Object p0, java.lang.String p1) {}
}
