package com.qq.e.comm.plugin.apkdownloader.inject;

public class ApkFileLocator {
    public static java.io.File getApkFile(java.io.File p0, com.qq.e.comm.plugin.apkdownloader.model.MediaCustomApkDownloadTask p1) { return null; }
}
