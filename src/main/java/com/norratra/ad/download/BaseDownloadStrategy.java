/*
 * Captures, once at construction, the task, database, listener, request and options that both
 * download strategies need. It also turns a byte range into a DownloadThreadInfo segment for the
 * subclasses' task builders. Every field is final and public, so subclasses read these values
 * directly instead of going back to the task or request.
 */
package com.norratra.ad.download;

import com.norratra.ad.downloaddb.DownloadDatabase;
import com.norratra.ad.downloaddb.DownloadThreadInfo;
import com.norratra.ad.downloadapi.DownloadTask.DownloadTaskListener;
import com.norratra.ad.download4.DownloadManager;
import com.norratra.ad.download4.DownloadOptions;
import com.norratra.ad.download4.DownloadRequest2;
import com.norratra.ad.download4.DownloadTask;

/**
 * ClassName: BaseDownloadStrategy
 */
public abstract class BaseDownloadStrategy {
    /**
     * Taken from the task's getContentLength(). The builders use it as the total length, with N
     * - 1 as the last byte.
     */
    public final long contentLength;
    public final DownloadTaskListener callback;
    public final DownloadOptions config;
    public final DownloadRequest2 fileInfo;
    /**
     * Taken from the request's getMinPartialSize(). The partial builder uses it as the lower
     * limit for splitting.
     */
    public final long minPartialSize;
    public final DownloadDatabase threadInfoDao;
    public final DownloadTask taskParams;
    public final String tag;

    public BaseDownloadStrategy(DownloadTask downloadTask, DownloadDatabase downloadDatabase, DownloadTaskListener downloadTaskListener, DownloadRequest2 downloadRequest2, DownloadOptions downloadOptions) {
        this.contentLength = downloadTask.getContentLength();
        this.taskParams = downloadTask;
        this.threadInfoDao = downloadDatabase;
        this.callback = downloadTaskListener;
        this.fileInfo = downloadRequest2;
        // The tag is derived from the request URL. Segments created here carry it, and the
        // whole-file builder looks up cached segments by it.
        this.tag = DownloadManager.Companion.hashTag(downloadRequest2.getUrl());
        this.config = downloadOptions;
        this.minPartialSize = downloadRequest2.getMinPartialSize();
    }

    /**
     * Builds an inclusive byte range [start, end] tagged with this request's tag and URL, so (0,
     * 99) covers 100 bytes. Returns null when there is no request, and callers that log the
     * segment must allow for that.
     */
    public final DownloadThreadInfo createSegment(long start, long end) {
        DownloadRequest2 downloadRequest2 = this.fileInfo;
        if (downloadRequest2 == null) {
            return null;
        }
        DownloadThreadInfo downloadThreadInfo = new DownloadThreadInfo(this.tag, downloadRequest2.url);
        downloadThreadInfo.start = start;
        downloadThreadInfo.end = end;
        return downloadThreadInfo;
    }
}
