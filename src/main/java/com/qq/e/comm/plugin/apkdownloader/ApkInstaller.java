package com.qq.e.comm.plugin.apkdownloader;

import android.content.Context;

import com.qq.e.comm.plugin.base.ad.model.DownloadTask;

import java.io.File;

/**
 * Installs downloaded APKs and watches whether the package shows up; ApkInstallWorker is the one
 * installer of the process.
 */
public interface ApkInstaller {
    static ApkInstaller getInstance() {
        return ApkInstallWorker.getInstance();
    }

    static boolean startInstall(Context context, File apkFile) {
        return ApkInstallWorker.startInstallApk(context, apkFile);
    }

    boolean installApk(File apkFile, DownloadTask task);

    /** Watches for the task's package to be installed. */
    void startInstall(DownloadTask task);

    void setOnInstallListener(DownloadTask task, InstallListener listener);

    default void bind(DownloadTask task, InstallListener listener) {
        setOnInstallListener(task, listener);
    }

    default boolean install(File apkFile, DownloadTask task) {
        return installApk(apkFile, task);
    }

    default void check(DownloadTask task) {
        startInstall(task);
    }
}
