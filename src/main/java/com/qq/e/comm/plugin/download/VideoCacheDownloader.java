package com.qq.e.comm.plugin.download;

public class VideoCacheDownloader {
    public boolean download(com.qq.e.comm.plugin.download.DownloadParams p0, java.lang.String p1, com.qq.e.comm.plugin.download.DownloadListenerBase p2) { return false; }
    public boolean downloadWithExecutor(com.qq.e.comm.plugin.download.DownloadParams p0, java.lang.String p1, java.lang.Object p2, com.qq.e.comm.plugin.download.DownloadListenerBase p3) { return false; }
    public static com.qq.e.comm.plugin.download.VideoCacheDownloader getInstance(android.content.Context p0) { return null; }
    public boolean isFirstPartStarted(java.lang.String p0) { return false; }
    public boolean isRemainedPartStarted(java.lang.String p0) { return false; }
}
