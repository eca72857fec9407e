package com.qq.e.comm.plugin.apkdownloader.core.task;

public class DownloaderConfigureProvider {
    public static com.qq.e.comm.plugin.apkdownloader.core.task.DownloaderConfigureProvider get() { return null; }
}
