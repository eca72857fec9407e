// Stand-in for the ad SDK's APK downloader configuration (the SDK engine, not part of this source): one shared instance.
package com.qq.e.comm.plugin.apkdownloader.tangram.config;

import com.qq.e.tg.download.interfaces.ITGDC;

public class ApkDownloaderConfigure implements ITGDC {
    private static final ApkDownloaderConfigure INSTANCE = new ApkDownloaderConfigure();

    public static ApkDownloaderConfigure getInstance() {
        return INSTANCE;
    }
}
