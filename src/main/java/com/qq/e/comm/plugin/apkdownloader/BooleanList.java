package com.qq.e.comm.plugin.apkdownloader;

public class BooleanList {
    public void addListener(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0, java.lang.Object p1) {}
    public java.lang.Object getListenerMap() { return null; }
    public com.tencent.smtt.sdk.WebViewClient init() { return null; }
    public void notifyFailed(java.lang.Object p0, int p1, java.lang.String p2) {}
    public void notifyFailed(java.lang.String p0, int p1, java.lang.String p2) {}
    public void onPackageInstalled(java.lang.String p0) {}
    public void register(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) {}
}
