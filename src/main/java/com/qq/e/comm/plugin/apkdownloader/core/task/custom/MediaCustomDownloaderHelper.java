package com.qq.e.comm.plugin.apkdownloader.core.task.custom;

public class MediaCustomDownloaderHelper {
    public static boolean isSet() { return false; }
}
