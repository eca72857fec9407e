package com.qq.e.comm.plugin.apkdownloader;

import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.util.GDTLogger;

/**
 * The install listener the router binds to a task: on success it posts the "tap to launch"
 * notice and cleans up (ApkInstallWorker.onInstallSuccess); a failure is traced on the task.
 */
public class ApkInstallCallback implements InstallListener {
    private final ApkInstaller installer;
    private final DownloadTask task;

    public ApkInstallCallback(ApkInstaller installer, DownloadTask task) {
        this.installer = installer;
        this.task = task;
    }

    @Override
    public void onInstallSuccess(String pkgName) {
        GDTLogger.d("ApkInstallCallback onInstallSuccess " + pkgName);
        ApkInstallWorker.onInstallSuccess(task, false);
    }

    @Override
    public void onInstallFailed(String pkgName, int errorCode, String errorMsg) {
        GDTLogger.d("ApkInstallCallback onInstallFailed " + pkgName + " " + errorCode);
        new CheckingPhaseTracer(task).trace(errorCode, errorMsg);
    }

    public ApkInstaller getInstaller() {
        return installer;
    }
}
