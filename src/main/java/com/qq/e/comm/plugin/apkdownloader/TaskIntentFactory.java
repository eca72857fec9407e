package com.qq.e.comm.plugin.apkdownloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.DownloadTask;

/**
 * The intent that opens the installed app of a task, or null when the app cannot be launched.
 */
public class TaskIntentFactory {
    public static Intent buildTaskIntent(Context context, DownloadTask task) {
        if (context == null || task == null || TextUtils.isEmpty(task.getPkgName())) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = pm == null ? null : pm.getLaunchIntentForPackage(task.getPkgName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
