package com.qq.e.comm.plugin.velen.download;

/**
 * A success report carrying the download start time and the size of the stored file.
 */
public class DownloadSuccess {

    private final long startTime;

    private final long fileSize;

    public DownloadSuccess(long startTime, long fileSize) {
        this.startTime = startTime;
        this.fileSize = fileSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getFileSize() {
        return fileSize;
    }
}
