package com.qq.e.comm.plugin.apkdownloader.external.custom.inject;

public class InjectReporter {
    public static void reportInjectFailed(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0, long p1, int p2, int p3) {}
    public static void reportInjectStart(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0, int p1) {}
    public static void reportInjectSuccess(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0, long p1, int p2) {}
}
