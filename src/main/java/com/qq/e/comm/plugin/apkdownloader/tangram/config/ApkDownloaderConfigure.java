package com.qq.e.comm.plugin.apkdownloader.tangram.config;

public class ApkDownloaderConfigure extends com.qq.e.tg.download.interfaces.ITGDC {
    public static com.qq.e.comm.plugin.apkdownloader.tangram.config.ApkDownloaderConfigure getInstance() { return null; }
}
