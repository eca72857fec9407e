/*
 * Holds one progress or error report about a download task, with public fields the caller fills
 * in. Two reports are equal when they share a non-empty task id, progress and status, whatever
 * their size, error or extra info.
 */
package com.qq.e.comm.plugin.apkdownloader.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class TaskCallbackInfo {
    public String taskId;
    public String pkgName;
    public int progress;
    public long totalSize;
    public int status;
    public int errorCode;
    public String errorMsg;
    public JSONObject extInfo;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof TaskCallbackInfo) {
            TaskCallbackInfo callbackInfo = (TaskCallbackInfo) obj;
            // A null or empty own task id makes equals return false, even when comparing with
            // itself.
            return !TextUtils.isEmpty(taskId) && taskId.equals(callbackInfo.taskId) && callbackInfo.progress == progress && callbackInfo.status == status;
        }
        return false;
    }
}
