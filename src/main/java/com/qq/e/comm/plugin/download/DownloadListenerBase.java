package com.qq.e.comm.plugin.download;

public class DownloadListenerBase {
    public void onCanceled(boolean p0) {}
    public void onCompleted(boolean p0) {}
    public void onConnected(long p0, boolean p1) {}
    public void onConnecting() {}
    public void onFailed(com.qq.e.comm.plugin.download.DownloadError p0, boolean p1) {}
    public void onFailed(com.qq.e.comm.plugin.download.DownloadException p0, boolean p1) {}
    public void onPaused() {}
    public void onProgress(long p0, long p1, int p2) {}
    public void onStarted() {}
}
