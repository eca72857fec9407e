package com.qq.e.comm.plugin.apkdownloader;

public interface ApkInstaller {
    public static final java.lang.Object TaskIntentFactory = null;
    public static final java.lang.Object TaskNotifier = null;
    default void bind(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0, com.qq.e.comm.plugin.apkdownloader.ApkInstallCallback p1) {}
    default void check(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) {}
    static com.qq.e.comm.plugin.apkdownloader.ApkInstaller getInstance() { return null; }
    default void install(java.io.File p0, com.qq.e.comm.plugin.base.ad.model.DownloadTask p1) {}
    void setOnInstallListener(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0, com.qq.e.comm.plugin.apkdownloader.ApkInstaller.InstallListener p1);
    default void setOnInstallListener(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0, java.lang.Object p1) {}
    static boolean startInstall(android.content.Context p0, java.io.File p1) { return false; }
    public static class InstallListener {
    }
}
