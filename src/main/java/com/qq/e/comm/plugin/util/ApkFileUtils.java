package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.Intent;

import com.qq.e.comm.plugin.apkdownloader.inject.ApkFileResolver;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;

import java.io.File;

/**
 * The APK file of a task in a folder, and the intent that installs an APK file (its uri through the app's file provider).
 */
public class ApkFileUtils {
    public static File getApkFile(File dir, DownloadTask task) {
        return ApkFileResolver.resolve(dir, task);
    }

    /** null when the file is missing. */
    public static Intent getInstallIntent(Context context, File apk) {
        if (context == null || apk == null || !apk.exists()) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProviderUtil.getUriForFile(context, apk, intent), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
