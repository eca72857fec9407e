package com.qq.e.comm.plugin.apkdownloader.core.download.listener;

import com.qq.e.comm.plugin.apkdownloader.model.TaskCallbackInfo;

/**
 * Hears every change (status, progress, failure) of the download task of one package.
 */
public interface TaskListener {
    void onTaskChanged(TaskCallbackInfo info);
}
