/*
 * Download listener whose progress, error and finish callbacks also receive the task ID, so one
 * instance can serve several tasks; every method has a no-op or zero default.
 */
package com.tencent.libtp2p.qmdl_wrapper;

public interface IDownloadEvent2 {
    default public long GetCurrentPosition() {
        return 0;
    }
    default public long GetPlayerBufferLength(){
        return 0;
    }
    default public void OnDownloadProgressUpdate(int taskID,int module_id, long total_size, long downloaded_size){}
    default public void OnDownloadError(int taskID, int module_id, int error_code){}
    default public void OnDownloadFinish(int taskID){}
}
