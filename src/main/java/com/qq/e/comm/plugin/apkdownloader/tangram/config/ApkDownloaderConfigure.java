package com.qq.e.comm.plugin.apkdownloader.tangram.config;

import com.qq.e.tg.download.interfaces.ITGDC;
import com.qq.e.tg.download.interfaces.ITangramDownloader;

/**
 * The APK downloader configuration the media gets from POFactory.getTangramDownloaderConfigure():
 * one shared instance holding the media's own downloader, if it set one.
 */
public class ApkDownloaderConfigure implements ITGDC {
    private static final ApkDownloaderConfigure INSTANCE = new ApkDownloaderConfigure();

    private volatile ITangramDownloader downloader;

    public static ApkDownloaderConfigure getInstance() {
        return INSTANCE;
    }

    public void setDownloader(ITangramDownloader downloader) {
        this.downloader = downloader;
    }

    public ITangramDownloader getDownloader() {
        return downloader;
    }
}
