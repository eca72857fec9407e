package com.qq.e.comm.plugin.download;

/**
 * Callbacks of one download; each does nothing unless overridden.
 */
public abstract class DownloadListenerBase {

    public void onStarted() {
    }

    public void onProgress(long done, long total, int percent) {
    }

    public void onCompleted(boolean hasRespBody) {
    }

    public void onCanceled(boolean hasRespBody) {
    }

    public void onPaused() {
    }

    public void onFailed(DownloadError error, boolean isFirstByte) {
    }
}
