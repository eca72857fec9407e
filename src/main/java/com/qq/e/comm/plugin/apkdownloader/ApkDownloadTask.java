package com.qq.e.comm.plugin.apkdownloader;

import com.qq.e.comm.plugin.base.ad.model.DownloadTask;

/**
 * An APK download an ad asks for, with the click id of the click that started it and the key the
 * task is reported under (the ad's effect url).
 */
public class ApkDownloadTask extends DownloadTask {
    private final String taskKey;

    public ApkDownloadTask(String adId, String productId, String clickId, String iconUrl, String apkUrl,
            String appName, String packageName, String appVersion, int downloadFlags, String taskKey) {
        super(adId, productId, null, iconUrl, apkUrl, appName, packageName, appVersion, downloadFlags, null);
        setClickId(clickId);
        this.taskKey = taskKey;
    }

    public String getTaskKey() {
        return taskKey;
    }
}
