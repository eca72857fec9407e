/*
 * Holds the current DownloadTask for the Tangram download-task singleton, which
 * GdtDownloaderAdapter reads back through AdDownloadTask.getInstance(). setDownloadTask accepts
 * only DownloadTask objects. setDownloadUrl forwards a non-empty URL to the task it holds.
 */
package com.qq.e.comm.plugin.adapter;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ad.tangram.downloader.AdDownloadTaskAdapter;

public class GdtDownloadTaskAdapter implements AdDownloadTaskAdapter {
    DownloadTask downloadTask;


    @Override
    public Object getDownloadTask() {
        return downloadTask;
    }

    @Override
    public void setDownloadTask(Object o) {
        // A null or non-DownloadTask argument is ignored and leaves the previous task in place
        // rather than clearing it.
        if (o != null && o instanceof DownloadTask) {
            this.downloadTask = (DownloadTask) o;
        }
    }


    @Override
    public void setDownloadUrl(String downloadUrl) {
        // Logs and does nothing when no task has been set yet or the URL is null or empty.
        if (downloadTask == null || TextUtils.isEmpty(downloadUrl)) {
            GDTLogger.e("setDownloadUrl error");
            return;
        }
        downloadTask.setDownloadUrl(downloadUrl);
    }


}
