package com.qq.e.comm.plugin.apkdownloader.inject;

public class AppInstallChecker {
    public static boolean isInstallMatched(int p0) { return false; }
    public static boolean isInstalled(int p0) { return false; }
}
