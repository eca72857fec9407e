package com.qq.e.comm.plugin.apkdownloader;

public class ApkDownloadServiceDelegate extends com.qq.e.comm.pi.SVSD {
    public ApkDownloadServiceDelegate() {}
    public ApkDownloadServiceDelegate(android.app.Service p0) {}
}
