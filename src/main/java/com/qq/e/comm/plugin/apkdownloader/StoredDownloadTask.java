package com.qq.e.comm.plugin.apkdownloader;

import com.qq.e.comm.plugin.base.ad.model.DownloadTask;

/**
 * A download task read back from the task store (it keeps its original create time), as opposed
 * to one made for a new click.
 */
public class StoredDownloadTask extends DownloadTask {
    public StoredDownloadTask(String adId, String sourceId, String traceId, String iconUrl, String targetUrl,
            String apkName, String packageName, String appVersion, int downloadFlags, long createTime,
            String launchData) {
        super(adId, sourceId, traceId, iconUrl, targetUrl, apkName, packageName, appVersion, downloadFlags, createTime,
                launchData);
    }
}
