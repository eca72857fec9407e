package com.qq.e.comm.plugin.apkdownloader;

public class ApkDownloadTask extends com.qq.e.comm.plugin.base.ad.model.DownloadTask {
    public ApkDownloadTask() {}
    public ApkDownloadTask(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6, java.lang.Object p7, int p8, java.lang.String p9) {}
}
