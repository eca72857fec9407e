package com.norratra.ad.download3;

import com.norratra.ad.download4.DownloadTask;
import com.norratra.ad.downloadapi.DownloadTask.DownloadTaskListener;
import com.norratra.ad.downloaddb.DownloadThreadInfo;
import com.norratra.ad.downloaddb.DownloadDatabase;

import java.util.HashMap;

/**
 * The whole file (or what is left of it from a saved offset) in one request. When the server
 * does not accept ranges (the task's {@code paused} flag holds range support) no Range header is
 * sent and a plain 200 answer is expected.
 */
public final class SingleDownloadTask extends DownloadSnapshot {

    public SingleDownloadTask(DownloadTask task, DownloadDatabase database, DownloadThreadInfo threadInfo,
                              DownloadTaskListener downloader) {
        super(task, database, threadInfo, downloader);
    }

    private boolean acceptRanges() {
        return taskInfo != null && taskInfo.acceptRanges;
    }

    @Override
    public int getExpectedResponseCode() {
        return acceptRanges() ? 206 : 200;
    }

    @Override
    public HashMap buildRangeHeaders(DownloadThreadInfo downloadThreadInfo) {
        if (!acceptRanges()) {
            // the body starts at byte 0, so the part is written from there
            if (downloadThreadInfo != null) {
                downloadThreadInfo.start = 0L;
                downloadThreadInfo.finished = 0L;
            }
            return null;
        }
        return super.buildRangeHeaders(downloadThreadInfo);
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
