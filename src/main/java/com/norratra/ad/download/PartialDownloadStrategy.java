/*
 * Plans byte-range tasks for a partial download from the request's download rate, offset and
 * video-section settings. A rate strictly between 0 and 1 splits the file into a leading range and
 * the rest. Otherwise work starts at the stored offset and covers a video section, the whole file
 * or the remainder. An offset at or past the end completes the download through the listener
 * instead of returning work.
 */
package com.norratra.ad.download;

import com.norratra.ad.downloaddb.DownloadDatabase;
import com.norratra.ad.downloaddb.DownloadThreadInfo;
import com.norratra.ad.download3.Downloader;
import com.norratra.ad.download3.PartialDownloadTask;
import com.norratra.ad.download3.SingleDownloadTask;
import com.norratra.ad.downloadapi.DownloadTask.DownloadTaskListener;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.asset.LongLogger;
import com.norratra.ad.download4.DownloadOptions;
import com.norratra.ad.download4.DownloadRequest2;
import com.norratra.ad.download4.DownloadTask;
import com.norratra.ad.text.StringBuilderUtils;
import com.norratra.ad.logging.LogHelper;

import java.util.ArrayList;

/**
 * ClassName: PartialDownloadStrategy
 * Description: 分段 + 单文件
 */
public final class PartialDownloadStrategy extends BaseDownloadStrategy {

    public PartialDownloadStrategy(DownloadTask downloadTask, DownloadDatabase downloadDatabase, DownloadTaskListener downloadTaskListener, DownloadRequest2 downloadRequest2, DownloadOptions downloadOptions) {
        super(downloadTask, downloadDatabase, downloadTaskListener, downloadRequest2, downloadOptions);
    }

    /**
     * Returns an empty list when there is no request, or when the offset shows the file is already
     * complete. Every other path adds exactly one task to the list.
     */
    public final ArrayList buildPartialTasks() {
        ArrayList tasks = new ArrayList();
        DownloadRequest2 downloadRequest2 = this.fileInfo;
        if (downloadRequest2 == null) {
            return tasks;
        }
        double progress = downloadRequest2.downloadRate;
        CoreLog.debug("PartialDownloadStrategy", "minPartialDownloadSize = " + this.minPartialSize);
        // Any other rate, including 0 and 1, uses the offset-based plan below.
        if (progress > 0.0d && progress < 1.0d) {
            // Content at or under the minimum partial size is not split, and one task covers the
            // whole file.
            if (this.contentLength <= this.minPartialSize) {
                CoreLog.error("PartialDownloadStrategy", " partial download size too small :" + this.contentLength);
                DownloadThreadInfo segment = createSegment(0, this.contentLength - 1);
                tasks.add(new PartialDownloadTask(this.taskParams, this.threadInfoDao, segment, this.callback, null));
            } else {
                // The split point is ceil(contentLength × rate), raised to minPartialSize unless
                // priority is 3. For 1000 bytes, rate 0.05 and a minimum of 100, ceil(50) = 50
                // becomes 100, so the first range is 0–100. At priority 3 it stays 0–50, and the
                // second range starts right after.
                long longValue = this.fileInfo.priority == 3 ? Double.valueOf(Math.ceil(((double) this.contentLength) * progress)).longValue() : Double.valueOf(Math.max(this.minPartialSize, Math.ceil(((double) this.contentLength) * progress))).longValue();
                DownloadThreadInfo firstSegment = createSegment(0, longValue);
                long secondStart = longValue + 1;
                long secondEnd = this.contentLength - 1;
                DownloadThreadInfo secondSegment = createSegment(secondStart, secondEnd);
                // Only the first task is added to the list. The task for the second range is
                // handed to the first task's constructor rather than queued on its own.
                PartialDownloadTask partialDownloadTask = new PartialDownloadTask(this.taskParams, this.threadInfoDao, secondSegment, this.callback, null);
                tasks.add(new PartialDownloadTask(this.taskParams, this.threadInfoDao, firstSegment, this.callback, partialDownloadTask));
                CoreLog.info("PartialDownloadStrategy", " PartialDownloadTask one :" + firstSegment + ", finalLength = " + longValue);
                CoreLog.debug("PartialDownloadStrategy", " PartialDownloadTask two :" + secondSegment);
            }
        } else {
            long offset = this.fileInfo.offset;
            // An offset at or past the content length counts as complete. The temp file is promoted,
            // and no task is created.
            if (offset >= this.contentLength) {
                CoreLog.warn("PartialDownloadStrategy", "download offset >= contentLength, return download complete");
                ((Downloader) this.callback).renameTempToFinal();
                return tasks;
            }
            int videoSectionTime = this.fileInfo.videoSectionTime;
            LogHelper.log("videoSectionTime = ", videoSectionTime, "PartialDownloadStrategy");
            long videoDuration = this.fileInfo.videoDuration;
            if (videoSectionTime > 0 && videoDuration > 0) {
                // Download only the range that covers the configured video section
                long sectionEnd = videoSectionTime * (this.contentLength / videoDuration);
                DownloadThreadInfo sectionSegment;
                // When sectionEnd lies ahead of the offset by more than half its own value, the
                // range runs from offset to sectionEnd (offset 100 gives 100–300). Otherwise the
                // section length is added on top of the offset (offset 200 gives 200–500). Both
                // are clamped to the last byte.
                if (sectionEnd > offset && sectionEnd - offset > sectionEnd / 2) {
                    LongLogger.logLong(StringBuilderUtils.create("start download from ", offset, " to "), sectionEnd, "PartialDownloadStrategy");
                    sectionSegment = createSegment(offset, Math.min(sectionEnd, this.contentLength - 1));
                } else {
                    long end = Math.min(sectionEnd + offset, this.contentLength - 1);
                    LongLogger.logLong(StringBuilderUtils.create("start download from ", offset, " to "), end, "PartialDownloadStrategy");
                    sectionSegment = createSegment(offset, end);
                }
                tasks.add(new PartialDownloadTask(this.taskParams, this.threadInfoDao, sectionSegment, this.callback, null));
            } else if (offset == 0 || offset >= this.contentLength) {
                DownloadThreadInfo wholeSegment = createSegment(0, this.contentLength - 1);
                tasks.add(new SingleDownloadTask(this.taskParams, this.threadInfoDao, wholeSegment, this.callback));
                CoreLog.debug("PartialDownloadStrategy", " SingleDownloadTask info url: " + wholeSegment.uri);
                CoreLog.debug("PartialDownloadStrategy", " SingleDownloadTask info length: " + this.contentLength);
            } else {
                DownloadThreadInfo remainingSegment = createSegment(offset, this.contentLength - 1);
                // A resumed remainder goes to a SingleDownloadTask if the request is marked
                // started, otherwise to a PartialDownloadTask with no follow-on task.
                if (this.fileInfo.started) {
                    tasks.add(new SingleDownloadTask(this.taskParams, this.threadInfoDao, remainingSegment, this.callback));
                    CoreLog.info("PartialDownloadStrategy", " SingleDownloadTask offset :" + offset);
                } else {
                    tasks.add(new PartialDownloadTask(this.taskParams, this.threadInfoDao, remainingSegment, this.callback, null));
                    CoreLog.info("PartialDownloadStrategy", " PartialDownloadTask offset :" + offset);
                }
            }
        }
        return tasks;
    }
}
