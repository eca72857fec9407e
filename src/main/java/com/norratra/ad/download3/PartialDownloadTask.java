package com.norratra.ad.download3;

import com.norratra.ad.download4.DownloadTask;
import com.norratra.ad.downloadapi.DownloadTask.DownloadTaskListener;
import com.norratra.ad.downloaddb.DownloadDatabase;
import com.norratra.ad.downloaddb.DownloadThreadInfo;

/**
 * One byte range of a partial (pre-)download. Ranges of one file are chained through
 * {@link #nextTask}: the first range is fetched ahead, the following ones when they are needed.
 */
public final class PartialDownloadTask extends DownloadSnapshot {
    /** The download this range belongs to (the same object as taskInfo). */
    public final DownloadTask task;
    /** The range that follows this one, or null for the last. */
    public final PartialDownloadTask nextTask;
    public volatile boolean running;
    public volatile boolean completed;
    public volatile boolean failed;

    public PartialDownloadTask(DownloadTask task, DownloadDatabase database, DownloadThreadInfo threadInfo,
                               DownloadTaskListener downloader, PartialDownloadTask nextTask) {
        super(task, database, threadInfo, downloader);
        this.task = task;
        this.nextTask = nextTask;
        this.isPartialDownload = true;
    }

    /** A range request is answered with 206 Partial Content. */
    @Override
    public int getExpectedResponseCode() {
        return 206;
    }

    @Override
    public void initRun() {
        running = true;
        failed = false;
    }

    @Override
    public void prepare() {
        running = false;
        completed = true;
    }

    @Override
    public void resetState() {
        running = false;
        failed = true;
    }
}
