package com.qq.e.comm.plugin.apkdownloader.custom.media.manager;

public class CustomDownloaderManager {
    public static com.qq.e.comm.plugin.apkdownloader.custom.media.manager.CustomDownloaderManager getInstance() { return null; }
    public com.qq.e.comm.plugin.apkdownloader.DownloadTaskStore getTaskStore() { return null; }
}
