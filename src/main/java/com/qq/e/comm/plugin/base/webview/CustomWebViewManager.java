package com.qq.e.comm.plugin.base.webview;

public class CustomWebViewManager {
    public static com.qq.e.comm.plugin.base.webview.CustomWebViewManager getInstance() { return null; }
    public void onInstalled(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) {}
    public boolean openUrl(android.content.Context p0, java.lang.String p1, java.lang.String p2) { return false; }
}
