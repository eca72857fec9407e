package com.tencent.ams.fusion.widget.downloadcard;

/**
 * Where an app download stands: a status code (0 not downloaded, 1 downloading, 2 paused, 3 and 6
 * downloaded, 5 installed, 7 unknown, 8 update available) and the progress in percent.
 */
public class DownloadStatus {
    private final int mStatus;
    private int mProgress;

    public DownloadStatus(int status) {
        this(status, 0);
    }

    public DownloadStatus(int status, int progress) {
        mStatus = status;
        mProgress = progress;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    @Override
    public String toString() {
        return "DownloadStatus{status=" + mStatus + ", progress=" + mProgress + "}";
    }
}
