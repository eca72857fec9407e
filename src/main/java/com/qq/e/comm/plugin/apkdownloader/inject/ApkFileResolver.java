package com.qq.e.comm.plugin.apkdownloader.inject;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.util.Md5Util;

import java.io.File;

/**
 * Where the APK of a download task is stored in a folder: &lt;package name&gt;.apk, or the MD5 of
 * the download url when the task names no package.
 */
public class ApkFileResolver {
    public static File resolve(File dir, DownloadTask task) {
        if (dir == null || task == null) {
            return null;
        }
        String name = !TextUtils.isEmpty(task.getPackageName()) ? task.getPackageName()
                : TextUtils.isEmpty(task.getTargetUrl()) ? null : Md5Util.encode(task.getTargetUrl());
        return name == null ? null : new File(dir, name + ".apk");
    }
}
