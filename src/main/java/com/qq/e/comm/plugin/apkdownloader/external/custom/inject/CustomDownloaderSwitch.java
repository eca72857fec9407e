package com.qq.e.comm.plugin.apkdownloader.external.custom.inject;

import com.qq.e.comm.plugin.apkdownloader.report.MediaCustomDownloaderUtils;

/**
 * Whether APK downloads go through the media's own downloader (then click ids are injected from
 * the cache kept per url, not by the SDK downloader's path).
 */
public class CustomDownloaderSwitch {
    public static boolean isEnabled() {
        return MediaCustomDownloaderUtils.isCustomDownloaderAvailable();
    }
}
