package com.qq.e.comm.plugin.apkdownloader.custom.media;

public class ApkDownloaderConfigure {
    public java.lang.Object getDownloader() { return null; }
    public static com.qq.e.comm.plugin.apkdownloader.custom.media.ApkDownloaderConfigure getInstance() { return null; }
}
