package com.qq.e.comm.plugin.apkdownloader.external.custom.inject;

public class CustomDownloaderSwitch {
    public static boolean isEnabled() { return false; }
}
