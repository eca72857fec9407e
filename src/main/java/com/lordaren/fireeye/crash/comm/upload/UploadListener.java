package com.lordaren.fireeye.crash.comm.upload;

import com.lordaren.fireeye.lib.base.protocol.fireeye.ResponsePkg;

/**
 * Told when a crash upload starts and how it ended.
 */
public interface UploadListener {
    void onUploadStart(int id);

    void onUploadEnd(int id, ResponsePkg response, long startTime, long endTime, boolean isSuccess, String msg);
}
