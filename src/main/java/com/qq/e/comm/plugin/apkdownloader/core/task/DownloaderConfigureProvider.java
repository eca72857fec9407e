package com.qq.e.comm.plugin.apkdownloader.core.task;

import com.qq.e.comm.plugin.apkdownloader.tangram.config.ApkDownloaderConfigure;

/**
 * The downloader configuration the router hands out.
 */
public class DownloaderConfigureProvider {
    public static ApkDownloaderConfigure get() {
        return ApkDownloaderConfigure.getInstance();
    }
}
