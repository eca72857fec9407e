package com.qq.e.comm.plugin.apkdownloader.custom.media.manager;

import com.qq.e.comm.plugin.apkdownloader.DownloadTaskStore;
import com.qq.e.comm.plugin.apkdownloader.tangram.config.ApkDownloaderConfigure;
import com.qq.e.tg.download.interfaces.ITangramDownloader;

/**
 * The media's custom downloader side: the downloader it set and the store of the tasks.
 */
public class CustomDownloaderManager {
    private static final CustomDownloaderManager INSTANCE = new CustomDownloaderManager();

    private final DownloadTaskStore taskStore = new DownloadTaskStore();

    public static CustomDownloaderManager getInstance() {
        return INSTANCE;
    }

    public DownloadTaskStore getTaskStore() {
        return taskStore;
    }

    public ITangramDownloader getDownloader() {
        return ApkDownloaderConfigure.getInstance().getDownloader();
    }
}
