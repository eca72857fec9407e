package com.qq.e.comm.plugin.download;

public class DownloadManager {
    public boolean download(com.qq.e.comm.plugin.download.DownloadRequest p0, java.lang.String p1, com.qq.e.comm.plugin.download.DownloadListenerBase p2) { return false; }
    public void download(com.qq.e.comm.plugin.download.DownloadRequest p0, java.lang.String p1, com.qq.e.comm.plugin.monitor.param.StatParam p2, java.lang.Object p3) {}
    public static com.qq.e.comm.plugin.download.DownloadManager getInstance(android.content.Context p0) { return null; }
}
