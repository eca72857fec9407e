package com.qq.e.comm.plugin.apkdownloader.inject;

/**
 * Reads the package part of a task status (see TaskHelper.getTaskStatus): bit 1 = the package is
 * installed, bit 2 = the downloaded APK is newer than the installed version.
 */
public class AppInstallChecker {
    public static final int INSTALLED = 1;
    public static final int NEWER_DOWNLOADED = 2;

    /** The package is on the device, in any version. */
    public static boolean isInstalled(int taskStatus) {
        return (taskStatus & INSTALLED) != 0;
    }

    /** The package is on the device and not older than the APK that was downloaded for it. */
    public static boolean isInstallMatched(int taskStatus) {
        return isInstalled(taskStatus) && (taskStatus & NEWER_DOWNLOADED) == 0;
    }
}
