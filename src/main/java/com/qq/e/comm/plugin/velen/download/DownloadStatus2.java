/*
 * Failure result of a download: the time it started and a code that DownloadManager sets between 1
 * and 7.
 */
package com.qq.e.comm.plugin.velen.download;

public class DownloadStatus2 {

    private long timestamp;
    
    private int code;

    public DownloadStatus2(long time, int code) {
        this.timestamp = time;
        this.code = code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCode() {
        return code;
    }
}
