package com.qq.e.comm.plugin.apkdownloader.core.task.custom;

import com.qq.e.comm.plugin.apkdownloader.tangram.config.ApkDownloaderConfigure;

/**
 * Whether the media has set its own downloader.
 */
public class MediaCustomDownloaderHelper {
    public static boolean isSet() {
        return ApkDownloaderConfigure.getInstance().getDownloader() != null;
    }
}
