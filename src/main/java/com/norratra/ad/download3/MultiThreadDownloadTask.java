package com.norratra.ad.download3;

import com.norratra.ad.download4.DownloadTask;
import com.norratra.ad.downloadapi.DownloadTask.DownloadTaskListener;
import com.norratra.ad.downloaddb.DownloadDatabase;
import com.norratra.ad.downloaddb.DownloadThreadInfo;

/**
 * One of the ranges a large file is split into, each fetched on its own thread and written into
 * the shared temp file at its offset; the file is final once every range has completed.
 */
public final class MultiThreadDownloadTask extends DownloadSnapshot {

    public MultiThreadDownloadTask(DownloadTask task, DownloadDatabase database, DownloadThreadInfo threadInfo,
                                   DownloadTaskListener downloader) {
        super(task, database, threadInfo, downloader);
    }

    @Override
    public int getExpectedResponseCode() {
        return 206;
    }

    @Override
    public void initRun() {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void resetState() {
    }
}
