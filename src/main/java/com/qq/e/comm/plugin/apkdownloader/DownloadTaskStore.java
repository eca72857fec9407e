package com.qq.e.comm.plugin.apkdownloader;

import android.text.TextUtils;

import com.qq.e.comm.plugin.apkdownloader.core.download.store.TaskStore;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;

/**
 * Looks up stored download tasks by id.
 */
public class DownloadTaskStore {
    /** The task whose id is this decimal string, or null. */
    public DownloadTask queryTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        try {
            return queryTaskById(Integer.parseInt(taskId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public DownloadTask queryTaskById(int taskId) {
        return TaskStore.getInstance().getTaskById(taskId);
    }
}
