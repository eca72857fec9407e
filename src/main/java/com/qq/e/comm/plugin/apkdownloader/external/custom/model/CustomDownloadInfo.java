package com.qq.e.comm.plugin.apkdownloader.external.custom.model;

public class CustomDownloadInfo {
    public java.lang.String getClickId() { return null; }
    public java.lang.String getTargetUrl() { return null; }
}
