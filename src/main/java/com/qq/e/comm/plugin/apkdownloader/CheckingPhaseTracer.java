package com.qq.e.comm.plugin.apkdownloader;

import com.qq.e.comm.plugin.apkdownloader.report.DownloadStatTracer;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;

/**
 * Reports a step of the install check of a task: the status code (as enum_code) with the time
 * since the install started.
 */
public class CheckingPhaseTracer {
    private final DownloadTask task;

    public CheckingPhaseTracer(DownloadTask task) {
        this.task = task;
    }

    public void trace(int status, String msg) {
        if (task == null) {
            return;
        }
        task.put("checkingPhaseMsg", msg);
        long start = task.getLong("startTimeMills");
        long cost = start > 0 ? System.currentTimeMillis() - start : 0;
        DownloadStatTracer.reportEventWithTime(task, cost, status);
    }
}
