/*
 * Resolves the on-disk APK file for a download task: it gets the cache APK directory, creates it
 * if absent, and passes it with the task to ApkFileResolver; a null directory or a failed mkdirs
 * returns null.
 */
package com.qq.e.comm.plugin.apkdownloader.inject;

import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

public class ApkFilePreparer {
    // 确保APK存放目录存在，并返回该任务对应的APK文件
    public static File prepareApkFile(DownloadTask task) {
        File targetDir = CacheFileUtil.getApkDir();
        if (targetDir == null) {
            GDTLogger.d("prepareAPKFile targetDir == null");
            return null;
        }
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                GDTLogger.d("prepareAPKFile targetDir is not exist");
                return null;
            }
        }


        return ApkFileResolver.resolve(targetDir, task);

    }
}
