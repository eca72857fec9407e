package com.qq.e.comm.plugin.apkdownloader.core.download;

public class ApkDownloaderConfigure {
    public com.qq.e.tg.download.interfaces.ITangramDownloader getDownloader() { return null; }
    public static com.qq.e.comm.plugin.apkdownloader.core.download.ApkDownloaderConfigure getInstance() { return null; }
}
