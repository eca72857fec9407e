/*
 * Receives a download's start time, then a failure status or a success result when it ends.
 */
package com.qq.e.comm.plugin.velen.download;

public interface DownloadCallback {

    void onStart(long time);

    void onFailure(DownloadStatus2 status);

    void onSuccess(DownloadSuccess success);
}
