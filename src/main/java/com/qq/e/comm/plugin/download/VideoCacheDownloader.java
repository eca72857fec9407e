package com.qq.e.comm.plugin.download;

import android.content.Context;

import com.qq.e.comm.plugin.util.ExecutorHolder;

import java.util.concurrent.Executor;

/**
 * Downloads ad videos into the cache, whole or in two parts (see DownloadManager): with a download
 * rate r between 0 and 1 the first request of a key fetches the first r of the file and the next
 * request of the same key fetches the rest. A rate of 0 fetches the whole file at once; a rate of
 * 1 or more caches nothing.
 */
public class VideoCacheDownloader {
    private static volatile VideoCacheDownloader instance;

    private final DownloadManager manager;

    private VideoCacheDownloader(Context context) {
        this.manager = DownloadManager.getInstance(context);
    }

    public static VideoCacheDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoCacheDownloader.class) {
                if (instance == null) {
                    instance = new VideoCacheDownloader(context);
                }
            }
        }
        return instance;
    }

    public boolean isFirstPartStarted(String key) {
        return manager.isFirstPartStarted(key);
    }

    public boolean isRemainedPartStarted(String key) {
        return manager.isRemainedPartStarted(key);
    }

    /** Stops the running part of the key; its listener hears onCanceled. */
    public void cancel(String key) {
        manager.cancel(key);
    }

    public void download(DownloadParams params, String key, DownloadListenerBase listener) {
        downloadWithExecutor(params, key, ExecutorHolder.getIoExecutor(), listener);
    }

    public void downloadWithExecutor(DownloadParams params, String key, Executor executor,
            DownloadListenerBase listener) {
        DownloadRequest request = params == null ? null : new DownloadRequest.Builder().setUrl(params.getUrl())
                .setFileName(params.getFileName()).setDir(params.getDir())
                .setDownloadRate(params.getDownloadRate()).setNeedNotify(false).build();
        manager.download(request, key, executor, listener);
    }
}
