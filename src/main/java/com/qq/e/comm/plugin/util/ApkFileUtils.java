package com.qq.e.comm.plugin.util;

public class ApkFileUtils {
    public static java.io.File getApkFile(java.lang.Object p0, com.qq.e.comm.plugin.base.ad.model.DownloadTask p1) { return null; }
    public static android.content.Intent getInstallIntent(android.content.Context p0, java.io.File p1) { return null; }
}
