package com.qq.e.comm.plugin.apkdownloader;

public class ApkInstallCallback {
    public ApkInstallCallback() {}
    public ApkInstallCallback(com.qq.e.comm.plugin.apkdownloader.ApkInstaller p0, com.qq.e.comm.plugin.base.ad.model.DownloadTask p1) {}
}
