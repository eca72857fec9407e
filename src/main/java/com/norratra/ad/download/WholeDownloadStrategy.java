/*
 * Plans tasks for downloading a whole file. When the file is over 5 MiB and reporting is on, it
 * loads segments cached in the downloadThreadInfoDao table under this request's tag. If none are
 * cached, it splits the remaining bytes across up to the configured thread count, then wraps each
 * segment in a MultiThreadDownloadTask. Smaller files, or any file while reporting is off, get one
 * SingleDownloadTask from the stored offset to the last byte. The cache read runs while holding
 * ThreadInfoDao.lock.
 */
package com.norratra.ad.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norratra.ad.core.TmeAdSdk;
import com.norratra.ad.downloaddb.DownloadDatabase;
import com.norratra.ad.downloaddb.DownloadThreadInfo;
import com.norratra.ad.downloaddb.ThreadInfoDao;
import com.norratra.ad.download3.MultiThreadDownloadTask;
import com.norratra.ad.download3.SingleDownloadTask;
import com.norratra.ad.appcontext.AppUtils2;
import com.norratra.ad.downloadapi.DownloadTask.DownloadTaskListener;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.download4.DownloadOptions;
import com.norratra.ad.download4.DownloadRequest2;
import com.norratra.ad.download4.DownloadTask;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ClassName: WholeDownloadStrategy
 * Description: 完整文件下载
 */
public final class WholeDownloadStrategy extends BaseDownloadStrategy {

    public WholeDownloadStrategy(DownloadTask downloadTask, DownloadDatabase downloadDatabase, DownloadTaskListener downloadTaskListener, DownloadRequest2 downloadRequest2, DownloadOptions downloadOptions) {
        super(downloadTask, downloadDatabase, downloadTaskListener, downloadRequest2, downloadOptions);
    }

    /**
     * Files larger than 5242880 bytes (5 × 1024 × 1024) are split into multiple threads, but only
     * when reporting is enabled. All other files with a positive length get one single task
     * starting at offset. A length of 0 or less yields an empty list.
     */
    public final ArrayList buildWholeTasks() {
        ArrayList tasks = new ArrayList();
        if (this.contentLength > 5242880) {
            if (TmeAdSdk.reportEnabled) {
                DownloadRequest2 downloadRequest2 = this.fileInfo;
                SQLiteDatabase database = null;
                ArrayList<DownloadThreadInfo> multiThreadInfos = null;
                // Once the multi-thread branch is entered it never falls back to a single task.
                // With no request, database or options, the list stays empty and is returned as
                // is.
                if (downloadRequest2 != null) {
                    DownloadDatabase downloadDatabase = this.threadInfoDao;
                    if (downloadDatabase != null && this.config != null) {
                        String tag = this.tag;
                        ThreadInfoDao dao = downloadDatabase.threadInfoDao;
                        // Load the thread segments cached for this tag
                        synchronized (ThreadInfoDao.lock) {
                            multiThreadInfos = new ArrayList<>();
                            try {
                                database = dao.helper.getReadableDatabase();
                            } catch (Throwable e) {
                                CoreLog.error("DownloadThreadInfoDao", "getReadableDatabase error: " + e);
                            }
                            try {
                                Cursor cursor = database.rawQuery("select * from downloadThreadInfoDao where tag = ?",
                                        new String[]{tag});
                                // Each row with this tag becomes one segment, with d_end read into
                                // end and id, start and finished copied as stored.
                                while (cursor.moveToNext()) {
                                    DownloadThreadInfo cachedInfo = new DownloadThreadInfo();
                                    cachedInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
                                    cachedInfo.tag = cursor.getString(cursor.getColumnIndex("tag"));
                                    cachedInfo.uri = cursor.getString(cursor.getColumnIndex("uri"));
                                    cachedInfo.end = cursor.getLong(cursor.getColumnIndex("d_end"));
                                    cachedInfo.start = cursor.getLong(cursor.getColumnIndex("start"));
                                    cachedInfo.finished = cursor.getLong(cursor.getColumnIndex("finished"));
                                    multiThreadInfos.add(cachedInfo);
                                }
                                cursor.close();
                            } catch (Throwable e) {
                                CoreLog.debug("DownloadThreadInfoDao", "get download thread info error", e);
                            }
                        }
                        // Fresh segments start at offset, so the multi-thread split only
                        // covers the bytes still remaining.
                        long offset = this.fileInfo.offset;
                        // Without cached rows, a fresh split is made from the offset. Cached rows
                        // are used as they are and are only printed in debug mode.
                        if (multiThreadInfos.isEmpty()) {
                            CoreLog.debug("DownloadStrategy", "getMultiThreadInfos local infos is empty");
                            int maxThreadCount = this.config.threadCount;
                            long remaining = this.contentLength - offset;
                            // Capping the count at the remaining bytes keeps every thread at least
                            // one byte.
                            int threadCount = Math.min(maxThreadCount, (int) remaining);
                            long divisor = threadCount;
                            // Ceiling division makes the blocks cover every remaining byte. For
                            // 10,000,000 bytes from offset 0 and 3 threads, blockSize is
                            // 3,333,334. The ranges are 0–3,333,333, 3,333,334–6,666,667 and
                            // 6,666,668–9,999,999, the last clamped to contentLength - 1.
                            long blockSize = (remaining + divisor - 1) / divisor;
                            for (int i = 0; i < threadCount; i++) {
                                long start = i * blockSize + offset;
                                // Rounding up can push later starts past the end. For example, 5
                                // remaining bytes over 4 threads gives blocks of 2 and starts 0,
                                // 2, 4, 6, so the fourth block is dropped.
                                if (start >= this.contentLength) {
                                    break;
                                }
                                long end = Math.min(start + blockSize - 1, this.contentLength - 1);
                                multiThreadInfos.add(new DownloadThreadInfo(i, this.tag, this.fileInfo.url, start, end));
                            }
                        } else if (AppUtils2.isDebugMode()) {
                            for (DownloadThreadInfo cachedInfo : multiThreadInfos) {
                                CoreLog.debug("DownloadStrategy", "cached downloadThreadInfo: " + cachedInfo);
                            }
                        }
                        CoreLog.info("DownloadStrategy",
                                "getMultiThreadInfos, \u5206\u7247\u4efb\u52a1\u4e2a\u6570\uff1a" + multiThreadInfos.size());
                    }
                }
                if (multiThreadInfos != null && !multiThreadInfos.isEmpty()) {
                    CoreLog.debug("WholeDownloadStrategy", "generateTask, mLength = " + this.contentLength + ", Multi threadInfo : " + Arrays.toString(multiThreadInfos.toArray()));
                    this.taskParams.totalBytes = 0;
                    DownloadThreadInfo lastThreadInfo = multiThreadInfos.get(multiThreadInfos.size() - 1);
                    // The last segment is stretched or cut to end at contentLength - 1. Cached
                    // rows saved for a different length therefore still finish at the current last
                    // byte.
                    if (lastThreadInfo != null && lastThreadInfo.end != this.contentLength - 1) {
                        CoreLog.warn("WholeDownloadStrategy", "generateTask, the last task's end is not equals to length!");
                        lastThreadInfo.end = this.contentLength - 1;
                    }
                    // Builds one MultiThreadDownloadTask per segment, all sharing the same task
                    // parameters, database and listener.
                    for (DownloadThreadInfo threadInfo : multiThreadInfos) {
                        tasks.add(new MultiThreadDownloadTask(this.taskParams, this.threadInfoDao, threadInfo, this.callback));
                    }
                    return tasks;
                }
                return tasks;
            }
        }
        // Reached for files up to 5 MiB, or larger ones while reporting is off. The range runs
        // from the stored offset to the last byte, so offset 0 fetches the whole file.
        if (this.contentLength > 0) {
            long offset = this.fileInfo.offset;
            DownloadThreadInfo segment = createSegment(offset, this.contentLength - 1);
            tasks.add(new SingleDownloadTask(this.taskParams, this.threadInfoDao, segment, this.callback));
            CoreLog.debug("WholeDownloadStrategy", " SingleDownloadTask info url: " + (segment == null ? "" : segment.uri));
            CoreLog.debug("WholeDownloadStrategy", " SingleDownloadTask info start = " + offset + ", length: " + this.contentLength);
        }
        return tasks;
    }
}
