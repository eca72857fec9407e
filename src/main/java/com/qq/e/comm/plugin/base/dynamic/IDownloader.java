package com.qq.e.comm.plugin.base.dynamic;

public interface IDownloader extends com.tencent.ams.dsdk.download.DKDownloadManager.IDownloader {
    boolean cancel();
    int getDownloadStatus();
    float getDownloadedProgress();
    boolean isRunning();
    java.lang.Object pause();
    java.lang.Object resume();
    boolean start();
}
