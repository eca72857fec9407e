/*
 * Runnable that deletes a cached video file when it runs and logs at level 2 if the delete fails.
 */
package com.tencent.could.huiyansdk.utils;

import com.tencent.could.huiyansdk.manager.SdkLogger;

import java.io.File;

public final class VideoUploadEvent implements Runnable {
    public final String filePath;

    public VideoUploadEvent(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void run() {
        File cacheFile = new File(filePath);
        // A file that is already gone counts as cleaned up and is not logged.
        if (!cacheFile.exists()) {
            return;
        }
        boolean deleteRet = cacheFile.delete();
        if (!deleteRet) {
            SdkLogger.Holder.instance.log(2, "CommonUtils", "delete file error， path:" + filePath, true);
        }
    }
}
