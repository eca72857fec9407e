/*
 * Manages one download, identified by a tag, from connect to finished file, and tracks its
 * lifecycle in an int state field. start() resumes existing partial tasks, or else obtains the
 * content length from the connection cache, from the request, or from a ConnectTask, and each of
 * these routes ends in onConnected(). onConnected() computes the preload rate and section size,
 * then builds the task list with a partial or whole strategy and runs the tasks. Playback
 * callbacks (updatePlayProgress, onBufferingStart) add further byte sections through
 * createNextTaskIfNeeded(). The ".temp" file is renamed to the final name once the parts are
 * complete, and the listener is notified and released.
 */
package com.norratra.ad.download3;

import com.norratra.ad.appcontext.AppUtils2;
import com.norratra.ad.base.performance.PerformanceInfo;
import com.norratra.ad.concurrent.ExecutorType;
import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.config2.PosConfigManager;
import com.norratra.ad.core.model.PosConfigBean;
import com.norratra.ad.download.PartialDownloadStrategy;
import com.norratra.ad.download.WholeDownloadStrategy;
import com.norratra.ad.downloadapi.AdDownloader;
import com.norratra.ad.downloadapi.DownloadStateful;
import com.norratra.ad.downloadapi.DownloadTask;
import com.norratra.ad.download4.DownloadException;
import com.norratra.ad.download4.DownloadListener2;
import com.norratra.ad.download4.DownloadManager;
import com.norratra.ad.download4.DownloadOptions;
import com.norratra.ad.download4.DownloadRequest2;
import com.norratra.ad.downloaddb.DownloadDatabase;
import com.norratra.ad.downloaddb.DownloadThreadInfo;
import com.norratra.ad.downloaddb.ThreadInfoDao;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.logging.LogHelper;
import com.norratra.ad.netcache.ConnectionCache;
import com.norratra.ad.performance.report.PerformanceReporter;
import com.norratra.ad.player.PlayerSupportChecker;
import com.norratra.ad.text.StringBuilderUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each state change is reported through notifyListener(), which maps codes 101–109 to started,
 * connecting, connected, progress, completed, paused, canceled, failed and partial-completed
 * callbacks.
 */
public final class Downloader implements AdDownloader, DownloadStateful, DownloadTask.DownloadTaskListener {
    /**
     * Identifies this download: it is the key for thread-info rows in the database, and it is
     * passed to the store when the download finishes.
     */
    public final String tag;
    public final DownloadDatabase database;
    public final DownloadOptions config;
    public ConnectTask connectTask;
    /**
     * Set to null by destroy(), so the store is told at most once that this download has finished.
     */
    public AdDownloader.Store store;
    /**
     * Shared record for the URL, file location, content length and progress. It is created by
     * initDownloadInfo() and updated by onConnected().
     */
    public com.norratra.ad.download4.DownloadTask downloadInfo;
    public final DownloadRequest2 request;
    /**
     * Holds one of the codes 101–109. Values 101 to 104 count as running in isRunning().
     */
    public int state;
    /**
     * Reported only when the state is 108 (failed).
     */
    public DownloadException errorCode;
    /**
     * Set to null by destroy(). After that, notifyListener() returns without dispatching anything.
     */
    public DownloadEventDispatcher listener;
    /**
     * Copy-on-write, so the iterations in cancel(), pause() and the status checks see a stable
     * snapshot even while tasks are added from playback callbacks.
     */
    public CopyOnWriteArrayList tasks;
    /**
     * Bytes per playback section. It stays 0 until onConnected() computes it, and while it is 0
     * updatePlayProgress() and onBufferingStart() do nothing.
     */
    public long sectionSize;
    /**
     * Starts at -1, so the first position reported by updatePlayProgress() never counts as a
     * repeat.
     */
    public int lastPlayPosition = -1;
    /**
     * Counts consecutive updatePlayProgress() calls that report the same position, taken as
     * playback stalls.
     */
    public int jankTimes = 0;

    public Downloader(DownloadRequest2 request, DownloadDatabase database, String tag, DownloadOptions config, AdDownloader.Store store, DownloadListener2 listener2) {
        this.request = request;
        this.database = database;
        this.tag = tag;
        this.config = config;
        this.store = store;
        this.listener = new DownloadEventDispatcher(tag, listener2);
        // Must run after request is assigned, because it reads the request's URL, file, length and
        // flags.
        initDownloadInfo();
    }

    /**
     * Adds one section task covering [start, min(start + sectionSize, length - 1)]. For example,
     * start 300, sectionSize 300 and length 1000 give end 600. Start 900 gives end 999, the last
     * byte.
     */
    public final void createNextTaskIfNeeded(long start, long length) {
        // Nothing is left to fetch when start already reaches the last byte index.
        if (start >= length - 1) {
            CoreLog.warn("DownloaderImpl", StringBuilderUtils.create("offset: ", start, ">= length: ").append(length).toString());
            return;
        }
        long min = Math.min(this.sectionSize + start, length - 1);
        CoreLog.debug("DownloaderImpl", StringBuilderUtils.create("createNextTaskIfNeeded, start = ", start, ", end = ").append(min).toString());
        // Skips creation when a task with exactly the same start and end already exists, so
        // repeated playback callbacks do not start the same range twice.
        Iterator<DownloadTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            // Each task in the list is cast to DownloadSnapshot to read its thread-info range.
            DownloadThreadInfo downloadThreadInfo = ((DownloadSnapshot) it.next()).threadInfo;
            if (downloadThreadInfo.start == start && downloadThreadInfo.end == min) {
                CoreLog.warn("DownloaderImpl", "download task is exist!, return");
                return;
            }
        }
        DownloadThreadInfo downloadThreadInfo2 = new DownloadThreadInfo(this.tag, this.request.url);
        downloadThreadInfo2.start = start;
        downloadThreadInfo2.end = min;
        PartialDownloadTask partialDownloadTask = new PartialDownloadTask(this.downloadInfo, this.database, downloadThreadInfo2, this, null);
        this.tasks.add(partialDownloadTask);
        CoreLog.info("DownloaderImpl", "createNextTaskIfNeeded, download task size is " + this.tasks.size());
        // This dispatch rule is used throughout the class: the task runs on the caller's thread
        // only when the request has both showNotification and wifiOnly set and the caller is not
        // the main thread. Otherwise it goes to the DOWNLOAD executor.
        if (!this.request.showNotification || !this.request.wifiOnly || ExecutorUtils.isMainThread()) {
            ExecutorUtils.execute(ExecutorType.DOWNLOAD, partialDownloadTask);
        } else {
            partialDownloadTask.run();
        }
    }

    @Override
    public final boolean isRunning() {
        int currentState = this.state;
        return currentState == 101 || currentState == 102 || currentState == 103 || currentState == 104;
    }

    /**
     * Removes every stored thread-info row for this tag. It holds the DAO's shared lock so the
     * delete does not interleave with other DAO access, and it logs SQL errors rather than
     * throwing them.
     */
    public final void deleteThreadInfo() {
        ThreadInfoDao threadInfoDao = this.database.threadInfoDao;
        String id = this.tag;
        synchronized (ThreadInfoDao.lock) {
            try {
                threadInfoDao.helper.getWritableDatabase().execSQL("delete from downloadThreadInfoDao where tag = ?", new Object[]{id});
            } catch (Throwable throwable) {
                CoreLog.errorWithThrowable("DownloadThreadInfoDao", "delete error", throwable);
            }
        }
    }

    /**
     * Marks a pending connect step as canceled (107) and cancels every task. This method does not
     * itself change state or notify the listener.
     */
    @Override
    public final void cancel() {
        ConnectTask connectTask = this.connectTask;
        if (connectTask != null) {
            connectTask.status = 107;
        }
        Iterator<DownloadTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            it.next().cancel();
        }
    }

    /**
     * Reports the current state once. Codes outside 101–109 are ignored.
     */
    public final void notifyListener() {
        DownloadEventDispatcher downloadEventDispatcher = this.listener;
        if (downloadEventDispatcher == null) {
            return;
        }
        switch (this.state) {
            case 101:
                downloadEventDispatcher.onStarted();
                return;
            case 102:
                downloadEventDispatcher.onConnecting();
                return;
            case 103:
                com.norratra.ad.download4.DownloadTask downloadTask = this.downloadInfo;
                // The last argument is true only when onConnected() has computed a positive
                // preload rate.
                downloadEventDispatcher.onConnected(downloadTask.contentLength, downloadTask.acceptRanges, this.request.downloadRate > 0.0d);
                return;
            case 104:
                com.norratra.ad.download4.DownloadTask downloadTask2 = this.downloadInfo;
                downloadEventDispatcher.onProgress(downloadTask2.totalBytes, downloadTask2.contentLength, downloadTask2.progress);
                return;
            case 105:
                downloadEventDispatcher.onCompleted();
                return;
            case 106:
                downloadEventDispatcher.onPaused();
                return;
            case 107:
                downloadEventDispatcher.onCanceled();
                return;
            case 108:
                downloadEventDispatcher.onFailed(this.errorCode);
                return;
            case 109:
                com.norratra.ad.download4.DownloadTask downloadTask3 = this.downloadInfo;
                downloadEventDispatcher.onPartialDownloadCompleted(downloadTask3.totalBytes, this.request.priority, downloadTask3.contentLength);
                return;
            default:
                return;
        }
    }

    /**
     * Releases references so that later notifyListener() calls become no-ops. Any failure while
     * notifying the store is logged and swallowed.
     */
    @Override
    public final void destroy() {
        try {
            AdDownloader.Store store = this.store;
            if (store != null) {
                ((DownloadManager) store).onDownloadTaskFinished(this.tag);
            }
            this.store = null;
            DownloadEventDispatcher downloadEventDispatcher = this.listener;
            if (downloadEventDispatcher != null) {
                downloadEventDispatcher.listeners.clear();
            }
            this.listener = null;
        } catch (Throwable throwable) {
            CoreLog.errorWithThrowable("DownloaderImpl", "destroy error", throwable);
        }
    }

    /**
     * Prefers the ".temp" file while the download is in progress, then the final file, and returns
     * 0 when neither exists.
     */
    public final long getDownloadedLength() {
        com.norratra.ad.download4.DownloadTask downloadTask = this.downloadInfo;
        File file = new File(downloadTask.file, downloadTask.fileName + ".temp");
        if (file.exists()) {
            return file.length();
        }
        com.norratra.ad.download4.DownloadTask downloadTask2 = this.downloadInfo;
        File finalFile = new File(downloadTask2.file, downloadTask2.fileName);
        return finalFile.exists() ? finalFile.length() : 0L;
    }

    /**
     * A positive contentLength pre-seeds the known content length. start() then skips the connect
     * step, because the task's contentLength > 0.
     */
    public final void initDownloadInfo() {
        DownloadRequest2 downloadRequest2 = this.request;
        com.norratra.ad.download4.DownloadTask downloadTask = new com.norratra.ad.download4.DownloadTask(downloadRequest2.url, downloadRequest2.fileName, downloadRequest2.file);
        this.downloadInfo = downloadTask;
        long contentLength = downloadRequest2.contentLength;
        if (contentLength > 0) {
            downloadTask.contentLength = contentLength;
        }
        downloadTask.canceled = downloadRequest2.showNotification;
        downloadTask.multiNetworkMode = downloadRequest2.multiNetworkMode;
        // The task list starts empty here. onConnected() clears and refills it.
        this.tasks = new CopyOnWriteArrayList();
    }

    /**
     * Returns true when no task reports isDownloading(). An empty list also returns true.
     */
    public final boolean isIdle() {
        Iterator<DownloadTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            if (it.next().isDownloading()) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty task list counts as all completed.
     */
    public final boolean isAllTasksCompleted() {
        Iterator<DownloadTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            if (!it.next().isCompleted()) {
                return false;
            }
        }
        return true;
    }

    public final boolean isNotDownloading() {
        Iterator<DownloadTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            if (it.next().isDownloading()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same isDownloading() test as isIdle() and isNotDownloading().
     */
    public final boolean hasNoRunningTask() {
        Iterator<DownloadTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            if (it.next().isDownloading()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Follows each PartialDownloadTask through its nextTask chain and returns false if any link is
     * not completed. Tasks of other types are not checked, and an empty list returns true.
     */
    public final boolean isAllPartsFinished() {
        Iterator<DownloadTask> it = this.tasks.iterator();
        boolean allFinished = true;
        while (it.hasNext()) {
            DownloadTask next = it.next();
            if (next instanceof PartialDownloadTask) {
                PartialDownloadTask partialDownloadTask = (PartialDownloadTask) next;
                while (true) {
                    if (allFinished && partialDownloadTask.completed) {
                        allFinished = true;
                    } else {
                        allFinished = false;
                    }
                    partialDownloadTask = partialDownloadTask.nextTask;
                    if (partialDownloadTask == null) {
                        break;
                    }
                }
            }
        }
        return allFinished;
    }

    /**
     * The rename happens only after every task reports completion. If renameTo fails, the thread
     * info is kept and the state does not change.
     */
    public final void renameTempToFinal() {
        if (isAllTasksCompleted()) {
            com.norratra.ad.download4.DownloadTask downloadTask = this.downloadInfo;
            File file = new File(downloadTask.file, downloadTask.fileName + ".temp");
            com.norratra.ad.download4.DownloadTask downloadTask2 = this.downloadInfo;
            File file2 = new File(downloadTask2.file, downloadTask2.fileName);
            CoreLog.info("DownloaderImpl", "renameTempFile: " + this.downloadInfo.fileName + ", uri = " + this.downloadInfo.url + ", to: " + file2.getAbsolutePath());
            if (file.renameTo(file2)) {
                // The stored per-thread progress is deleted only after the final file exists, so
                // an interrupted rename can still resume.
                deleteThreadInfo();
                String msg = "onDownloadCompleted";
                Intrinsics.checkNotNullParameter("DownloaderImpl", "tag");
                Intrinsics.checkNotNullParameter(msg, "msg");
                if (AppUtils2.isDebugMode()) {
                    CoreLog.info("ReflectProxyLogger", "DownloaderImpl >> " + msg);
                }
                this.state = 105;
                notifyListener();
                // The listener hears 105 first, because destroy() then clears it.
                destroy();
            }
        }
    }

    /**
     * On a playback stall, starts the section right after the last task, unless that task is still
     * downloading or already reaches the last byte.
     */
    public final void onBufferingStart() {
        if (this.sectionSize == 0) {
            CoreLog.info("DownloaderImpl", "onVideoBufferingStart, section size is 0");
            return;
        }
        if (this.tasks.isEmpty()) {
            CoreLog.error("DownloaderImpl", "onVideoBufferingStart, download task size is 0");
            return;
        }
        try {
            CopyOnWriteArrayList copyOnWriteArrayList = this.tasks;
            // Only the most recently added task is checked, because sections are appended in byte
            // order.
            DownloadTask downloadTask = (DownloadTask) copyOnWriteArrayList.get(copyOnWriteArrayList.size() - 1);
            if (downloadTask.isDownloading()) {
                CoreLog.warn("DownloaderImpl", "onVideoBufferingStart, last task is downloading");
                return;
            }
            long end = ((DownloadSnapshot) downloadTask).threadInfo.end;
            com.norratra.ad.download4.DownloadTask downloadTask2 = this.downloadInfo;
            long contentLength = downloadTask2.contentLength;
            if (end >= contentLength - 1) {
                CoreLog.warn("DownloaderImpl", "file is download complete");
                return;
            }
            createNextTaskIfNeeded(end, contentLength);
        } catch (Throwable throwable) {
            CoreLog.errorWithThrowable("DownloaderImpl", "onVideoBufferingStart", throwable);
        }
    }

    /**
     * Uses the same 107 status for a pending connect step as cancel(), and then pauses each task
     * instead of canceling it.
     */
    @Override
    public final void pause() {
        ConnectTask connectTask = this.connectTask;
        if (connectTask != null) {
            connectTask.status = 107;
        }
        Iterator<DownloadTask> it = this.tasks.iterator();
        while (it.hasNext()) {
            it.next().pause();
        }
    }

    /**
     * If the list already holds a PartialDownloadTask, only the first one found is used to resume,
     * and the method returns without touching the state or reconnecting.
     */
    @Override
    public final void start() {
        LogHelper.appendAndLog(new StringBuilder("start download, tag = "), this.tag, "DownloaderImpl");
        for (DownloadTask downloadTask : (CopyOnWriteArrayList<DownloadTask>) this.tasks) {
            if (downloadTask instanceof PartialDownloadTask) {
                PartialDownloadTask partialDownloadTask = (PartialDownloadTask) downloadTask;
                if (new File(partialDownloadTask.task.file, partialDownloadTask.task.fileName + ".temp").exists()) {
                    CoreLog.debug("DownloaderImpl", " partFile exist finished :" + partialDownloadTask.threadInfo.finished);
                    CoreLog.debug("DownloaderImpl", " partFile exist end :" + partialDownloadTask.threadInfo.end);
                    // the first part already has a temp file, so only the parts chained after it are resumed
                    while (true) {
                        partialDownloadTask = partialDownloadTask.nextTask;
                        if (partialDownloadTask == null) {
                            return;
                        }
                        com.norratra.ad.download4.DownloadTask downloadTask2 = partialDownloadTask.task;
                        // A part is skipped when the final file exists, or when it is running or
                        // completed and not failed. Only idle or failed parts are started again.
                        if (new File(downloadTask2.file, downloadTask2.fileName).exists()
                                || (partialDownloadTask.running || partialDownloadTask.completed) && !partialDownloadTask.failed) {
                            continue;
                        }
                        CoreLog.debug("DownloaderImpl", " execute PartialDownloadTask download :" + partialDownloadTask.threadInfo);
                        if (this.request.showNotification && this.request.wifiOnly && !ExecutorUtils.isMainThread()) {
                            partialDownloadTask.run();
                            continue;
                        }
                        ExecutorUtils.execute(ExecutorType.DOWNLOAD, partialDownloadTask);
                    }
                }
                // With no temp file, only this first part is considered. Its chained parts are not
                // walked here.
                com.norratra.ad.download4.DownloadTask downloadTask3 = partialDownloadTask.task;
                if (new File(downloadTask3.file, downloadTask3.fileName).exists()
                        || (partialDownloadTask.running || partialDownloadTask.completed) && !partialDownloadTask.failed) {
                    CoreLog.debug("DownloaderImpl", " can not execute PartialDownloadTask :" + partialDownloadTask.threadInfo.finished);
                } else {
                    CoreLog.debug("DownloaderImpl", " execute PartialDownloadTask download :" + partialDownloadTask.threadInfo);
                    if (!this.request.showNotification || !this.request.wifiOnly || ExecutorUtils.isMainThread()) {
                        ExecutorUtils.execute(ExecutorType.DOWNLOAD, partialDownloadTask);
                    } else {
                        partialDownloadTask.run();
                    }
                }
                return;
            }
        }
        // From here on this is a fresh start: report 101, then find the content length by the
        // cheapest route.
        this.state = 101;
        notifyListener();
        ConcurrentHashMap<String, ConnectionCache.Entry> concurrentHashMap = ConnectionCache.cache;
        String url = this.request.url;
        Intrinsics.checkNotNullParameter(url, "url");
        ConnectionCache.Entry entry = concurrentHashMap.get(url);
        // A cached entry is used only when the request has showNotification set and the cache
        // knows whether ranges are accepted. Cached range support is then narrowed by the
        // request's resumable flag: true becomes resumable, false stays false.
        if (this.request.showNotification && entry != null) {
            Boolean acceptRanges = entry.acceptRanges;
            if (acceptRanges != null) {
                if (acceptRanges.booleanValue()) {
                    acceptRanges = Boolean.valueOf(this.request.resumable);
                }
                boolean booleanValue = acceptRanges.booleanValue();
                long length = entry.length;
                onConnected(booleanValue, length);
                if (PlayerSupportChecker.isFeatureEnabled("DownloaderImpl", "tag", "download impl, skip connect", "msg")) {
                    CoreLog.info("ReflectProxyLogger", "DownloaderImpl >> download impl, skip connect");
                    return;
                }
                return;
            }
        }
        // A length pre-seeded by initDownloadInfo() is taken as range-capable without asking the
        // server.
        if (this.downloadInfo.contentLength > 0) {
            CoreLog.info("DownloaderImpl", "contentLength > 0, skip connect");
            onConnected(true, this.downloadInfo.contentLength);
        } else {
            if (PlayerSupportChecker.isFeatureEnabled("DownloaderImpl", "tag", "download impl, connect", "msg")) {
                CoreLog.info("ReflectProxyLogger", "DownloaderImpl >> download impl, connect");
            }
            this.config.getClass();
            this.config.getClass();
            // Otherwise a ConnectTask fetches the headers. It is kept in connectTask so that
            // cancel() and pause() can mark it 107.
            ConnectTask connectTask = new ConnectTask(url, this, this.request.resumable);
            this.connectTask = connectTask;
            if (!this.request.showNotification || !this.request.wifiOnly || ExecutorUtils.isMainThread()) {
                ExecutorUtils.execute(ExecutorType.DOWNLOAD, connectTask);
            } else {
                connectTask.run();
            }
        }
    }

    /**
     * Starts the next section when playback gets close to the downloaded edge, or when playback
     * appears stuck.
     */
    public final void updatePlayProgress(int currentPosition) {
        LogHelper.log("updatePlayProgress currentPosition = ", currentPosition, "DownloaderImpl");
        if (this.sectionSize == 0) {
            CoreLog.info("DownloaderImpl", "updatePlayProgress, section size is 0，不走分段下载");
            return;
        }
        int size = this.tasks.size();
        if (size == 0) {
            CoreLog.error("DownloaderImpl", "updatePlayProgress, download task size is 0，下载任务为0");
            return;
        }
        try {
            CopyOnWriteArrayList copyOnWriteArrayList = this.tasks;
            DownloadTask downloadTask = (DownloadTask) copyOnWriteArrayList.get(size - 1);
            // finishedTime is the playback position, in videoDuration units, that the downloaded
            // bytes cover. The first tenth of the file (moovSize) is not counted as media once end
            // passes it. For example, with contentLength 10,000,000, duration 60,000 and end
            // 3,000,000: (2,000,000 × 100) / 10,000,000 = 20, and 20 × 60,000 / 100 = 12,000.
            final long contentLength = this.downloadInfo.contentLength;
            final long duration = this.request.videoDuration;
            long moovSize = contentLength / 10;
            long end = ((DownloadSnapshot) downloadTask).threadInfo.end;
            long finishedTime = end > moovSize
                    ? ((end - moovSize) * 100) / contentLength * duration / 100
                    : (end * 100) / contentLength * duration / 100;
            // A repeated position means playback did not advance since the last call.
            if (currentPosition == this.lastPlayPosition) {
                this.jankTimes++;
            } else {
                this.jankTimes = 0;
            }
            if (this.jankTimes > 0) {
                // The jank report is passed to reportWithRandomFilter, and its info is built
                // lazily inside the lambda. The downloaded bytes are placed in the DownBytes field
                // and the full content length in the UploadBytes field.
                PerformanceReporter.Companion.reportWithRandomFilter(new Function0() {
                    @Override
                    public final Object invoke() {
                        return new PerformanceInfo("video_download_jank").setDownBytes(Downloader.this.getDownloadedLength()).setUploadBytes(contentLength).setCostTime((long) Downloader.this.request.videoPreloadTime).setICostTime((long) Downloader.this.request.videoSectionTime).setCompleteTime(duration);
                    }
                });
            }
            CoreLog.info("DownloaderImpl", "updatePlayProgress, currentPosition = " + currentPosition + ", jankTimes = " + this.jankTimes + ", currentFinishedTime = " + finishedTime + ", moovSize = " + moovSize);
            long position = currentPosition;
            long threshold = this.request.videoPreloadTime;
            // Fetches ahead when the position is past the preload threshold and within that
            // threshold of finishedTime, after three repeated positions, or on a stall at position
            // 0.
            if ((position > threshold && position >= finishedTime - threshold) || this.jankTimes >= 3 || (this.jankTimes > 0 && currentPosition == 0)) {
                CoreLog.info("DownloaderImpl", "start download next section, currentFinishedTime = " + finishedTime + ", jankTimes = " + this.jankTimes);
                // Returning here resets jankTimes but does not update lastPlayPosition.
                if (downloadTask.isDownloading()) {
                    CoreLog.warn("DownloaderImpl", "last task is downloading");
                    this.jankTimes = 0;
                    return;
                } else {
                    // This uses end >= contentLength, while createNextTaskIfNeeded() also rejects
                    // any start >= contentLength - 1.
                    if (end >= contentLength) {
                        CoreLog.warn("DownloaderImpl", "file is download complete");
                        this.jankTimes = 0;
                        return;
                    }
                    createNextTaskIfNeeded(end, contentLength);
                }
            }
            this.lastPlayPosition = currentPosition;
        } catch (Throwable throwable) {
            CoreLog.errorWithThrowable("DownloaderImpl", "updatePlayProgress", throwable);
        }
    }

    /**
     * Shared end point of every connect route: it records the server facts, computes the preload
     * rate and section size, then rebuilds and runs the task list.
     */
    public final void onConnected(boolean acceptRanges, long length) {
        StringBuilder sb = new StringBuilder("onConnected, isAcceptRanges = ").append(acceptRanges).append(", length = ").append(length).append(", uri: ");
        CoreLog.info("DownloaderImpl", sb.append(this.request != null ? this.request.url : "").toString());
        Intrinsics.checkNotNullParameter("DownloaderImpl", "tag");
        Intrinsics.checkNotNullParameter("prepareData, try download: download connected", "msg");
        if (AppUtils2.isDebugMode()) {
            CoreLog.info("ReflectProxyLogger", "DownloaderImpl >> prepareData, try download: download connected");
        }
        this.state = 103;
        com.norratra.ad.download4.DownloadTask downloadTask = this.downloadInfo;
        downloadTask.acceptRanges = acceptRanges;
        downloadTask.contentLength = length;
        DownloadRequest2 preloadRequest = this.request;
        // The preload rate, a fraction of the file, is computed only for requests with ignoreCache
        // set. videoDuration and preloadDuration are divided by 1000 before use.
        if (preloadRequest.ignoreCache) {
            long durationSeconds = preloadRequest.videoDuration / 1000L;
            long preloadSeconds = preloadRequest.preloadDuration / 1000L;
            PosConfigBean posConfig = PosConfigManager.getPosConfig(preloadRequest.md5, false);
            boolean isEnable;
            if (posConfig != null && posConfig.getUseNewPartPreload().intValue() == 1) {
                isEnable = true;
            } else {
                isEnable = false;
            }
            DownloadRequest2 rateRequest = this.request;
            long preloadSize = rateRequest.preloadSize;
            double downloadRate;
            if (preloadSize > 0 && length > 0) {
                // A fixed preload size wins. For example, preloadSize 2,000,000 and length
                // 10,000,000 gives 0.2, and priority 3 marks this path.
                downloadRate = (double) preloadSize / length;
                rateRequest.priority = 3;
                CoreLog.debug("DownloaderImpl", "calculatePreloadPercent, use mad part pre-download strategy");
            } else if (durationSeconds > 0) {
                if (isEnable && length > 0) {
                    // bitrate in kbit/s, at least 1124
                    long bitrate = 8L * length / (1024L * durationSeconds);
                    long headSize;
                    if (bitrate <= 1124L) {
                        headSize = durationSeconds * 1124L;
                    } else {
                        headSize = bitrate * durationSeconds;
                    }
                    downloadRate = (double) ((length - headSize) * preloadSeconds / durationSeconds + headSize) / length;
                    rateRequest.priority = 2;
                } else {
                    // Plain ratio, for example 6 / 60 = 0.1. The cast on preloadSeconds makes this
                    // a floating-point division.
                    downloadRate = (double) preloadSeconds / durationSeconds;
                    rateRequest.priority = 1;
                }
            } else {
                // When the duration rounds down to 0 seconds, a flat 10% is used and priority is
                // left unchanged.
                downloadRate = 0.1d;
            }
            CoreLog.debug("DownloaderImpl", "useNewPartPreDownload switch= " + isEnable + ", calculate downloadRate = " + downloadRate + ", calculate size = " + (length * downloadRate) + ", video duration = " + durationSeconds + ", preloadMs = " + preloadSeconds + ", length = " + length);
            // Clamps the fraction to the range (0, 1]. A zero or negative result becomes 1%, so a
            // later downloadRate > 0 test holds.
            if (downloadRate > 1.0d) {
                downloadRate = 1.0d;
            }
            if (downloadRate <= 0.0d) {
                downloadRate = 0.01d;
            }
            this.request.downloadRate = downloadRate;
        }
        // Reports 103 with the length and range support that were just stored.
        notifyListener();
        // Section size is the number of bytes per section: videoSectionTime times bytes per unit of
        // videoDuration. For example, 3 × (10,000,000 bytes / 100,000) = 300 bytes per section. It
        // stays 0 when either factor is 0, and then playback-driven sectioning is switched off.
        DownloadRequest2 sectionRequest = this.request;
        int sectionCount = sectionRequest.videoSectionTime;
        if (sectionCount > 0) {
            long duration = sectionRequest.videoDuration;
            if (duration > 0) {
                // The per-unit rate uses integer division before the multiplication, so any
                // remainder of contentLength / duration is dropped.
                this.sectionSize = sectionCount * (this.downloadInfo.contentLength / duration);
                CoreLog.debug("DownloaderImpl", "initSectionDownloadInfo, sectionSize = " + this.sectionSize);
            }
        }
        if (PlayerSupportChecker.isFeatureEnabled("DownloaderImpl", "tag", "prepareData, try download: download impl", "msg")) {
            CoreLog.info("ReflectProxyLogger", "DownloaderImpl >> prepareData, try download: download impl");
        }
        // Rebuilds the list from scratch, because onConnected() can be reached again for the same
        // download.
        this.tasks.clear();
        com.norratra.ad.download4.DownloadTask taskInfo = this.downloadInfo;
        DownloadDatabase downloadDatabase = this.database;
        DownloadRequest2 taskRequest = this.request;
        DownloadOptions downloadOptions = this.config;
        ArrayList list = null;
        if (taskInfo != null && downloadDatabase != null && taskRequest != null && downloadOptions != null) {
            try {
                // Resumable requests are split into range parts by PartialDownloadStrategy, and
                // the rest are fetched whole. A strategy failure is logged and leaves the list
                // empty.
                if (taskRequest.resumable) {
                    PartialDownloadStrategy partialStrategy = new PartialDownloadStrategy(taskInfo, downloadDatabase, this, taskRequest, downloadOptions);
                    CoreLog.info("DownloadTaskFactory", "downloadRate = " + taskRequest.downloadRate + ", return PartialDownloadStrategy");
                    list = partialStrategy.buildPartialTasks();
                } else {
                    WholeDownloadStrategy wholeStrategy = new WholeDownloadStrategy(taskInfo, downloadDatabase, this, taskRequest, downloadOptions);
                    CoreLog.info("DownloadTaskFactory", "not support range download, return WholeDownloadStrategy");
                    list = wholeStrategy.buildWholeTasks();
                }
            } catch (Throwable throwable) {
                CoreLog.errorWithThrowable("DownloadTaskFactory", " getDownloadTask :", throwable);
            }
        } else {
            CoreLog.error("DownloadTaskFactory", " getDownloadTask params invalid !");
        }
        if (list != null) {
            this.tasks.addAll(list);
        }
        String msg = "download, tasks:" + this.tasks.size();
        Intrinsics.checkNotNullParameter("DownloaderImpl", "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (AppUtils2.isDebugMode()) {
            LogHelper.log("DownloaderImpl >> ", msg, "ReflectProxyLogger");
        }
        for (int index = 0; index < this.tasks.size(); index++) {
            DownloadTask downloadTask2 = (DownloadTask) this.tasks.get(index);
            // Same dispatch rule as elsewhere, but a task runs inline only when it is the sole
            // task. With several tasks, each goes to the executor so they run in parallel.
            if (this.tasks.size() != 1 || !this.request.showNotification || !this.request.wifiOnly || ExecutorUtils.isMainThread()) {
                ExecutorUtils.execute(ExecutorType.DOWNLOAD, downloadTask2);
            } else {
                downloadTask2.run();
            }
        }
    }

    /**
     * Finishes the download only when the reported length equals the content length, every chained
     * part is finished, and the temp file renames successfully. Otherwise the state becomes 109
     * and the temp file remains.
     */
    public final void completeDownload(long length) {
        if (length == this.downloadInfo.contentLength && isAllPartsFinished()
                && new File(this.downloadInfo.file, this.downloadInfo.fileName + ".temp").renameTo(new File(this.downloadInfo.file, this.downloadInfo.fileName))) {
            LogHelper.appendAndLog(new StringBuilder(" RealComplete :"), this.request.url, "DownloaderImpl");
            this.state = 105;
        } else {
            this.state = 109;
        }
        notifyListener();
        // Only a real completion releases the store and listener. After 109, more sections can
        // still be added.
        if (this.state == 105) {
            destroy();
        }
    }

    @Override
    public final boolean isIgnoreCache() {
        return this.request.ignoreCache;
    }
}
