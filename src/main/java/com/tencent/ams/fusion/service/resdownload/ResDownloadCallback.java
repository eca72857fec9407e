package com.tencent.ams.fusion.service.resdownload;


/** Told how one resource download goes. */
public interface ResDownloadCallback {
    void onStarted();

    void onPaused();

    void onCanceled();

    void onCompleted();

    void onProgress(long total, long downloadedSize, int netWorkSpeed);

    void onFailed(ResDownloadException e);

    void onConnecting();

    void onConnected(long total, boolean isRangeSupport);
}
