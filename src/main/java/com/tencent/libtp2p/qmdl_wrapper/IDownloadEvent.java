/*
 * Download listener whose callbacks carry no task ID; all methods default to no-ops or zero, so
 * implementers override only what they need.
 */
package com.tencent.libtp2p.qmdl_wrapper;

public interface IDownloadEvent {
    default public long GetCurrentPosition() {
        return 0;
    }
    default public long GetPlayerBufferLength(){
        return 0;
    }
    default public void OnDownloadProgressUpdate(int module_id, long total_size, long downloaded_size){}
    default public void OnDownloadError(int module_id, int error_code){}
    default public void OnDownloadFinish(){}
}
