package com.qq.e.comm.plugin.apkdownloader.external.custom.model;

/**
 * A download handed to the media's own downloader: its url and the click id to inject.
 */
public class CustomDownloadInfo {
    private final String targetUrl;
    private final String clickId;

    public CustomDownloadInfo(String targetUrl, String clickId) {
        this.targetUrl = targetUrl;
        this.clickId = clickId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getClickId() {
        return clickId;
    }
}
