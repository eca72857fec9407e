/*
 * Downloads one byte range of a task over HTTP into the task's ".temp" file, keeping the range's
 * progress in a SQLite thread-info table and in the owning downloader. run() stores the range row,
 * marks the snapshot downloading and calls downloadData, which opens the connection and hands it
 * to transferData, which in turn passes the body stream to writeStream. Success goes through
 * finishDownload, which completes the range or renames the temp file; failure goes through
 * resetState and handleDownloadException, which translate the error code into a paused, canceled
 * or error state. pause() and cancel() only set pendingCommand, which the write loop polls from
 * another thread. The downloader object is the lock for progress and state changes. In
 * multi-network mode a second connection on a held Network writes the same range into the same
 * file, and networkStarted and waitingCount decide which of the two outcomes gets reported.
 */
package com.norratra.ad.download3;

import android.database.sqlite.SQLiteDatabase;
import android.net.Network;
import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.RequiresApi;

import com.norratra.ad.appcontext.AppUtils2;
import com.norratra.ad.concurrent.ExecutorType;
import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.config.TmeConfigManager;
import com.norratra.ad.download4.DownloadException;
import com.norratra.ad.download4.DownloadTask;
import com.norratra.ad.downloadapi.DownloadTask.DownloadTaskListener;
import com.norratra.ad.downloaddb.DownloadDatabase;
import com.norratra.ad.downloaddb.DownloadThreadInfo;
import com.norratra.ad.downloaddb.ThreadInfoDao;
import com.norratra.ad.textutil.ExceptionLogger;
import com.norratra.ad.http.NetSpeedManager;
import com.norratra.ad.io.IoUtils;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.logging.LogUtil2;
import com.norratra.ad.connectivity.NetworkHolder;
import com.norratra.ad.util.NetworkUtils2;
import com.norratra.ad.util.RedirectUtils;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses supply getExpectedResponseCode and three hooks: initRun is called first in run,
 * prepare at the start of finishDownload, and resetState after a failure and before it is handled.
 * They may also override buildRangeHeaders and openRandomAccessFile.
 */
public abstract class DownloadSnapshot implements com.norratra.ad.downloadapi.DownloadTask {
    public final DownloadTask taskInfo;
    public final DownloadThreadInfo threadInfo;
    public final DownloadTaskListener downloader;
    public final DownloadDatabase threadDao;
    /**
     * Holds 104 while downloading, 105 when completed, 106 when paused, 107 when canceled, 108 on
     * error and 109 when one range is done. It is written by the run thread and by the
     * second-connection thread, so it is volatile.
     */
    public volatile int state;
    /**
     * Set by pause (106) or cancel (107) from any thread. writeStream reads it before every chunk,
     * so a request takes effect only once a transfer is in its read loop.
     */
    public volatile int pendingCommand;
    /**
     * Not assigned in this class. When true, finishDownload completes only this range, unless the
     * range reaches the end of the content, and a canceled task closes just the input stream
     * instead of disconnecting.
     */
    public boolean isPartialDownload = false;
    /**
     * Flipped once by startDownloadByCellNetwork, so at most one second connection starts per
     * snapshot. It also tells finishDownload and handleDownloadException that two outcomes may
     * arrive.
     */
    public final AtomicBoolean networkStarted = new AtomicBoolean(false);
    /**
     * Counts settled outcomes of the two racing connections and is changed only under the
     * downloader lock. A success adds one, and so does a first failure, which is then swallowed.
     * Any failure that arrives while the count is already above 0 goes on to be handled.
     */
    public volatile int waitingCount = 0;
    /**
     * Ensures that one performance report is sent per snapshot, whichever of the success path, the
     * failure path or the second connection gets there first.
     */
    public final AtomicBoolean exceptionReported = new AtomicBoolean(false);
    /**
     * elapsedRealtime base set by run. The reported durations subtract it, including those
     * reported from the second-connection thread.
     */
    public volatile long startTimeMillis = 0L;

    /**
     * threadDao and threadInfo may be null, and run and updateThreadInfo check for that.
     * downloadData, transferData and writeStream use threadInfo directly, so a download needs it
     * non-null.
     */
    public DownloadSnapshot(DownloadTask downloadTask, DownloadDatabase downloadDatabase, DownloadThreadInfo downloadThreadInfo, DownloadTaskListener downloadTaskListener) {
        this.taskInfo = downloadTask;
        this.threadInfo = downloadThreadInfo;
        this.downloader = downloadTaskListener;
        this.threadDao = downloadDatabase;
    }

    @Override
    public final boolean isDownloading() {
        return this.state == 104;
    }

    @Override
    public final boolean isCompleted() {
        return this.state == 105;
    }

    @Override
    public final void cancel() {
        // Only records the request. State stays as it is until writeStream sees 107 and throws,
        // and handleDownloadException then sets 107.
        this.pendingCommand = 107;
    }

    /**
     * Reached from run after downloadData returns, and from the second connection after its
     * transfer. Both calls go through the downloader lock, so the state checks and the rename
     * happen once per outcome.
     */
    public final void finishDownload() {
        prepare();
        // The check is made before the lock, so a caller that arrives after completion returns
        // without waiting. The state is checked again inside the lock.
        if (this.state == 105) {
            CoreLog.info("BaseDownloadTask", "afterDownloadAndCallbackEvent, already callback completed");
            return;
        }
        synchronized (this.downloader) {
            CoreLog.info("BaseDownloadTask", "after download, isPartialDownload = " + this.isPartialDownload);
            if (this.isPartialDownload) {
                DownloadThreadInfo currentInfo = this.threadInfo;
                CoreLog.info("BaseDownloadTask", "onPartialCompleted :" + (currentInfo != null ? currentInfo.end : -1L));
                // Moving to 109 only from a state other than 105 or 109 means completeDownload is
                // told at most once per range, even if both connections finish.
                if (this.state != 105 && this.state != 109) {
                    this.state = 109;
                    DownloadThreadInfo threadInfo = this.threadInfo;
                    long j = threadInfo != null ? threadInfo.end : 0L;
                    ((Downloader) this.downloader).completeDownload(j);
                }
                DownloadThreadInfo downloadThreadInfo = this.threadInfo;
                // The last range also completes the whole task. For example, with contentLength
                // 1000 and end 999, 999 >= 999 holds.
                if (downloadThreadInfo != null && downloadThreadInfo.end >= this.taskInfo.contentLength - 1L) {
                    CoreLog.info("BaseDownloadTask", "is partial download, but task is finish");
                    if (this.state != 105) {
                        this.state = 105;
                        ((Downloader) this.downloader).renameTempToFinal();
                    }
                }
            } else if (this.state != 105) {
                // A non-partial snapshot covers the whole file, so its success renames the temp
                // file straight away.
                this.state = 105;
                ((Downloader) this.downloader).renameTempToFinal();
            }
            // Records this success as one settled outcome, so that a later failure of the other
            // connection is not swallowed as the first of two. handleDownloadException then
            // ignores that failure because the state is 105 or 109.
            if (this.networkStarted.get() && (this.state == 105 || this.state == 109)) {
                this.waitingCount++;
            }
        }
    }

    /**
     * Maps failures to DownloadException codes: 1000 for a bad URL, 1001 for a protocol error,
     * 1002 for other I/O errors, 999 for anything else, and the HTTP status itself when it differs
     * from the expected one. A DownloadException thrown by transferData passes through unchanged.
     */
    public final void downloadData() {
        try {
            URL url;
            HttpURLConnection httpURLConnection = null;
            try {
                String uri = this.threadInfo.uri;
                Intrinsics.checkNotNullParameter(uri, "url");
                String proxyQuery = "&proxy_a=0";
                if (!uri.contains("?")) {
                    proxyQuery = "?proxy_a=0";
                }
                url = new URL(uri + proxyQuery);
            } catch (MalformedURLException e) {
                throw new DownloadException(1000, e);
            }
            try {
                Network network = NetworkHolder.network;
                // 0 or less, or no held network, uses the default route. 1 uses only the held
                // network. Above 1, a second request also runs on the held network while this one
                // uses the default route.
                int multiNetworkMode = this.taskInfo.multiNetworkMode;
                CoreLog.info("BaseDownloadTask", "download, multiNetworkEnable = " + multiNetworkMode);
                if (multiNetworkMode <= 0 || network == null) {
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                } else if (multiNetworkMode == 1) {
                    httpURLConnection = (HttpURLConnection) network.openConnection(url);
                } else {
                    // The second request starts before this one connects. Because
                    // startDownloadByCellNetwork uses compareAndSet, a repeated run of the same
                    // snapshot does not start it again.
                    startDownloadByCellNetwork(network, url, this);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                }
                // Connect and read each time out after 10000 ms. A stalled read surfaces as an
                // IOException, which becomes 1002 here or 1005 inside writeStream.
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setRequestMethod("GET");
                // The Range header starts at start plus finished, so a resumed range asks only for
                // its missing bytes.
                HashMap buildRangeHeaders = buildRangeHeaders(this.threadInfo);
                if (buildRangeHeaders != null) {
                    for (String headerName : (Set<String>) buildRangeHeaders.keySet()) {
                        httpURLConnection.setRequestProperty(headerName, (String) buildRangeHeaders.get(headerName));
                    }
                }
                // The returned connection replaces the local one, so the finally block closes the
                // connection that was actually read.
                httpURLConnection = RedirectUtils.followRedirects(httpURLConnection);
                int responseCode = httpURLConnection.getResponseCode();
                CoreLog.debug("BaseDownloadTask", "DownloadTask responseCode :" + responseCode);
                CoreLog.debug("BaseDownloadTask", "DownloadTask response threadInfo :" + this.threadInfo);
                // Wall-clock start of the transfer, which recordNetSpeed uses to measure its
                // duration.
                long currentTimeMillis = System.currentTimeMillis();
                int expectedResponseCode = getExpectedResponseCode();
                // On a match the whole body is written before recordNetSpeed runs. On a mismatch
                // nothing is written.
                if (responseCode == expectedResponseCode) {
                    Intrinsics.checkNotNullParameter("BaseDownloadTask", "tag");
                    Intrinsics.checkNotNullParameter("download task run: transferData", "msg");
                    if (AppUtils2.isDebugMode()) {
                        CoreLog.info("ReflectProxyLogger", "BaseDownloadTask" + " >> " + "download task run: transferData");
                    }
                    transferData(httpURLConnection);
                    recordNetSpeed(currentTimeMillis);
                    return;
                }
                CoreLog.error("BaseDownloadTask", "download error, responseCode:" + responseCode + ", realResponseCode:" + expectedResponseCode);
                throw new DownloadException(responseCode);
            } catch (ProtocolException e) {
                throw new DownloadException(1001, e);
            } catch (IOException e) {
                throw new DownloadException(1002, e);
            } catch (Exception e) {
                if (e instanceof DownloadException) {
                    throw (DownloadException) e;
                }
                throw new DownloadException(999, e);
            } finally {
                DownloadTask downloadTask = this.taskInfo;
                // A canceled partial download closes only the response stream; every other exit
                // disconnects. NetworkHolder.release runs on every exit, and in multi-network mode
                // the second connection calls it as well.
                if (downloadTask != null && downloadTask.canceled && this.isPartialDownload) {
                    NetworkUtils2.closeInputStream(httpURLConnection);
                } else {
                    NetworkUtils2.safeDisconnect(httpURLConnection);
                }
                NetworkHolder.release();
            }
        } catch (Throwable th) {
            // Lets the checked exceptions escape without being declared, so a DownloadException
            // reaches the catch in run.
            throw rethrow(th);
        }
    }

    @Override
    public final void pause() {
        this.pendingCommand = 106;
    }

    /**
     * The order is: subclass init, background thread priority, storing the range row, timestamp,
     * state 104, transfer, report and then either completion or failure handling.
     */
    @Override
    public final void run() {
        if (com.norratra.ad.player.PlayerSupportChecker.isFeatureEnabled("BaseDownloadTask", "tag", "download task run: start", "msg")) {
            CoreLog.info("ReflectProxyLogger", "BaseDownloadTask >> download task run: start");
        }
        initRun();
        CoreLog.debug("BaseDownloadTask", "DownloadTask run threadInfo:" + this.threadInfo);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Intrinsics.checkNotNullParameter("BaseDownloadTask", "tag");
        Intrinsics.checkNotNullParameter("download task run: insert db", "msg");
        if (AppUtils2.isDebugMode()) {
            CoreLog.info("ReflectProxyLogger", "BaseDownloadTask >> download task run: insert db");
        }
        DownloadThreadInfo downloadThreadInfo = this.threadInfo;
        if (downloadThreadInfo != null) {
            DownloadDatabase downloadDatabase = this.threadDao;
            if (downloadDatabase != null) {
                String tag = downloadThreadInfo.tag;
                // The row is inserted only when no row with this id and tag exists, so running a
                // stored range again does not add a duplicate.
                if (!downloadDatabase.hasThreadInfo(downloadThreadInfo.id, tag)) {
                    ThreadInfoDao threadInfoDao = this.threadDao.threadInfoDao;
                    // All thread-info writes share the static ThreadInfoDao.lock. An insert error
                    // is only logged, and the download goes on without a stored row.
                    synchronized (ThreadInfoDao.lock) {
                        try {
                            SQLiteDatabase writableDatabase = threadInfoDao.database.getWritableDatabase();
                            Integer id = downloadThreadInfo.id;
                            String tagValue = downloadThreadInfo.tag;
                            String uri = downloadThreadInfo.uri;
                            Long start = downloadThreadInfo.start;
                            Long end = downloadThreadInfo.end;
                            writableDatabase.execSQL("insert into downloadThreadInfoDao(id, tag, uri, start, d_end, finished) values(?, ?, ?, ?, ?, ?)", new Object[]{id, tagValue, uri, start, end, Long.valueOf(downloadThreadInfo.finished)});
                        } catch (Throwable th) {
                            CoreLog.errorWithThrowable("DownloadThreadInfoDao", "insert error", th);
                        }
                    }
                }
            }
        }
        // Taken before the state becomes 104, so the reported duration covers the whole transfer.
        this.startTimeMillis = SystemClock.elapsedRealtime();
        try {
            // downloadData() throws DownloadException without declaring it
            if (false) {
                throw (DownloadException) null;
            }
            this.state = 104;
            String startMsg = "download task run: download start:" + this.threadInfo.start;
            Intrinsics.checkNotNullParameter("BaseDownloadTask", "tag");
            Intrinsics.checkNotNullParameter(startMsg, "msg");
            if (AppUtils2.isDebugMode()) {
                CoreLog.info("ReflectProxyLogger", "BaseDownloadTask >> " + startMsg);
            }
            downloadData();
            String endMsg = "download task run: download end:" + this.threadInfo.end;
            Intrinsics.checkNotNullParameter("BaseDownloadTask", "tag");
            Intrinsics.checkNotNullParameter(endMsg, "msg");
            if (AppUtils2.isDebugMode()) {
                CoreLog.info("ReflectProxyLogger", "BaseDownloadTask >> " + endMsg);
            }
            long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTimeMillis;
            // Whether success or failure is reported depends on which path wins this
            // compareAndSet. If the second connection has already reported, this report is
            // skipped.
            if (this.exceptionReported.compareAndSet(false, true)) {
                com.norratra.ad.performance.report.PerformanceReporter.report(new PerformanceReporter(this, elapsedRealtime, true));
            }
            // Called only after downloadData returned normally, which means the stream reached
            // end-of-data rather than being paused or canceled.
            finishDownload();
        } catch (DownloadException e) {
            long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTimeMillis;
            if (this.exceptionReported.compareAndSet(false, true)) {
                com.norratra.ad.performance.report.PerformanceReporter.report(new PerformanceReporter(this, elapsedRealtime, false));
            }
            // The subclass hook runs before the error is turned into a state, so it sees the error
            // before the downloader is notified.
            resetState();
            handleDownloadException(e);
        }
    }

    public final void handleDownloadException(DownloadException downloadException) {
        // The first failure of two racing connections is swallowed, and the other connection
        // reports the result. The zero check is done under the lock.
        if (this.networkStarted.get()) {
            synchronized (this.downloader) {
                if (this.waitingCount == 0) {
                    this.waitingCount++;
                    CoreLog.info("BaseDownloadTask", "handleDownloadException, wait another task finish");
                    return;
                }
            }
        }
        // Once the task is completed (105) or its range is done (109), later errors are only
        // logged.
        if (this.state != 105 && this.state != 109) {
            switch (downloadException.errorCode) {
                // Pause thrown by writeStream. The downloader is marked paused, notified and
                // destroyed only when hasNoRunningTask holds, so sibling ranges still running keep
                // it alive.
                case 106:
                    synchronized (this.downloader) {
                        this.state = 106;
                        Downloader downloaderImpl = (Downloader) this.downloader;
                        if (downloaderImpl.hasNoRunningTask()) {
                            downloaderImpl.state = 106;
                            downloaderImpl.notifyListener();
                            downloaderImpl.destroy();
                        }
                    }
                    break;
                // Cancel thrown by writeStream. When the downloader reports isIdle, its thread
                // info is deleted before it is notified and destroyed.
                case 107:
                    synchronized (this.downloader) {
                        this.state = 107;
                        Downloader downloaderImpl = (Downloader) this.downloader;
                        if (downloaderImpl.isIdle()) {
                            downloaderImpl.deleteThreadInfo();
                            downloaderImpl.state = 107;
                            downloaderImpl.notifyListener();
                            downloaderImpl.destroy();
                        }
                    }
                    break;
                // Exactly 108 is handled like the default case but returns normally.
                case 108:
                    synchronized (this.downloader) {
                        this.state = 108;
                        Downloader downloaderImpl = (Downloader) this.downloader;
                        if (downloaderImpl.isNotDownloading()) {
                            downloaderImpl.state = 108;
                            downloaderImpl.errorCode = downloadException;
                            downloaderImpl.notifyListener();
                            downloaderImpl.destroy();
                        }
                    }
                    break;
                // Every other code, such as 1002 or an HTTP status, marks this snapshot and, when
                // isNotDownloading holds, the downloader as errored with the exception attached.
                // It then throws IllegalArgumentException to the caller.
                default:
                    synchronized (this.downloader) {
                        this.state = 108;
                        Downloader downloaderImpl = (Downloader) this.downloader;
                        if (downloaderImpl.isNotDownloading()) {
                            downloaderImpl.state = 108;
                            downloaderImpl.errorCode = downloadException;
                            downloaderImpl.notifyListener();
                            downloaderImpl.destroy();
                        }
                    }
                    throw new IllegalArgumentException("Unknown state");
            }
        } else {
            CoreLog.info("BaseDownloadTask", "handleDownloadException, task has complete");
        }
    }

    public abstract int getExpectedResponseCode();

    public abstract void initRun();

    public abstract void prepare();

    public abstract void resetState();

    /**
     * Saves only the finished count of the row matching tag and id. It is called when a pause is
     * seen, so a later resume can build its Range header from the stored count. A null database or
     * null info does nothing, and an update error is only logged.
     */
    public final void updateThreadInfo(DownloadThreadInfo downloadThreadInfo) {
        DownloadDatabase downloadDatabase = this.threadDao;
        if (downloadDatabase != null && downloadThreadInfo != null) {
            String tag = downloadThreadInfo.tag;
            int id = downloadThreadInfo.id;
            long finished = downloadThreadInfo.finished;
            ThreadInfoDao threadInfoDao = downloadDatabase.threadInfoDao;
            synchronized (ThreadInfoDao.lock) {
                try {
                    threadInfoDao.database.getWritableDatabase().execSQL("update downloadThreadInfoDao set finished = ? where tag = ? and id = ? ", new Object[]{Long.valueOf(finished), tag, Integer.valueOf(id)});
                } catch (Throwable th) {
                    CoreLog.errorWithThrowable("DownloadThreadInfoDao", "update error", th);
                }
            }
        }
    }

    /**
     * Runs the same ranged request on the given Network in the DOWNLOAD executor. It shares
     * threadInfo, the temp file and the downloader lock with the main connection, and it reports
     * its own outcome through finishDownload or handleDownloadException. The only call passes this
     * as downloadSnapshot.
     */
    public final void startDownloadByCellNetwork(final Network network, final URL url, final DownloadSnapshot downloadSnapshot) {
        if (this.networkStarted.compareAndSet(false, true)) {
            ExecutorUtils.execute(ExecutorType.DOWNLOAD, new Runnable() {
                @Override
                @RequiresApi(api = 21)
                public final void run() {
                    HttpURLConnection httpURLConnection = null;
                    try {
                        // Opening the connection through the Network object binds the request to
                        // that network instead of the default route.
                        httpURLConnection = (HttpURLConnection) network.openConnection(url);
                        httpURLConnection.setConnectTimeout(10000);
                        httpURLConnection.setReadTimeout(10000);
                        httpURLConnection.setRequestMethod("GET");
                        DownloadSnapshot outer = DownloadSnapshot.this;
                        HashMap buildRangeHeaders = outer.buildRangeHeaders(outer.threadInfo);
                        if (buildRangeHeaders != null) {
                            for (String str : (Set<String>) buildRangeHeaders.keySet()) {
                                httpURLConnection.setRequestProperty(str, (String) buildRangeHeaders.get(str));
                            }
                        }
                        httpURLConnection = RedirectUtils.followRedirects(httpURLConnection);
                        int responseCode = httpURLConnection.getResponseCode();
                        CoreLog.debug("BaseDownloadTask", "startDownloadByCellNetwork responseCode :" + responseCode);
                        CoreLog.debug("BaseDownloadTask", "startDownloadByCellNetwork response threadInfo :" + DownloadSnapshot.this.threadInfo);
                        int expectedResponseCode = DownloadSnapshot.this.getExpectedResponseCode();
                        if (responseCode == expectedResponseCode) {
                            Intrinsics.checkNotNullParameter("BaseDownloadTask", "tag");
                            Intrinsics.checkNotNullParameter("startDownloadByCellNetwork task run: transferData", "msg");
                            if (AppUtils2.isDebugMode()) {
                                CoreLog.info("ReflectProxyLogger", "BaseDownloadTask" + " >> " + "startDownloadByCellNetwork task run: transferData");
                            }
                            // Writes through its own RandomAccessFile, seeked from this response's
                            // own Content-Range, so both connections write matching bytes to the
                            // same positions.
                            DownloadSnapshot.this.transferData(httpURLConnection);
                            downloadSnapshot.finishDownload();
                        } else {
                            CoreLog.error("BaseDownloadTask", "startDownloadByCellNetwork error, responseCode:" + responseCode + ", realResponseCode:" + expectedResponseCode);
                            long elapsedRealtime = SystemClock.elapsedRealtime() - DownloadSnapshot.this.startTimeMillis;
                            if (DownloadSnapshot.this.exceptionReported.compareAndSet(false, true)) {
                                com.norratra.ad.performance.report.PerformanceReporter.report(new PerformanceReporter(DownloadSnapshot.this, elapsedRealtime, false));
                            }
                            downloadSnapshot.handleDownloadException(new DownloadException(responseCode));
                        }
                    } catch (Throwable th) {
                        CoreLog.errorWithThrowable("BaseDownloadTask", "startDownloadByCellNetwork", th);
                        // Uses the same code mapping as downloadData: the DownloadException's own
                        // code, 1001 for a protocol error, 1002 for other I/O errors and 999 for
                        // anything else.
                        int errorCode = th instanceof DownloadException ? ((DownloadException) th).errorCode : th instanceof ProtocolException ? 1001 : th instanceof IOException ? 1002 : 999;
                        long elapsedRealtime = SystemClock.elapsedRealtime() - DownloadSnapshot.this.startTimeMillis;
                        if (DownloadSnapshot.this.exceptionReported.compareAndSet(false, true)) {
                            com.norratra.ad.performance.report.PerformanceReporter.report(new PerformanceReporter(DownloadSnapshot.this, elapsedRealtime, false));
                        }
                        downloadSnapshot.handleDownloadException(new DownloadException(errorCode));
                    } finally {
                        DownloadTask downloadTask = downloadSnapshot.taskInfo;
                        // Uses the same close rule as downloadData: only a canceled partial
                        // download keeps the connection and closes just its stream.
                        if (downloadTask == null || !downloadTask.canceled || !DownloadSnapshot.this.isPartialDownload) {
                            NetworkUtils2.safeDisconnect(httpURLConnection);
                        } else {
                            NetworkUtils2.closeInputStream(httpURLConnection);
                        }
                        NetworkHolder.release();
                    }
                }
            });
        }
    }

    /**
     * finished counts every byte of the range, including bytes from earlier runs, while the
     * duration covers only this transfer. For example, 2,048,000 bytes in 4000 ms gives
     * 2048000/1024 = 2000, then 2000/4000 = 0.5, then 0.5/1000 = 0.0005. Because the division is
     * done in double, a zero duration gives Infinity, or NaN when finished is also 0.
     */
    public final void recordNetSpeed(long transferStartMillis) {
        long finishedBytes = this.threadInfo.finished;
        long currentTimeMillis = System.currentTimeMillis();
        long durationMillis = currentTimeMillis - transferStartMillis;
        NetSpeedManager.NetSpeedModel netSpeedModel = new NetSpeedManager.NetSpeedModel(finishedBytes, transferStartMillis, currentTimeMillis, durationMillis, (((((double) finishedBytes) / 1024.0d) / ((double) durationMillis)) / 1000.0d) * 1.0d, (long) this.threadInfo.id, true, this.threadInfo.uri);
        // Kept only when weak-net detection is on; a change of speed level is told and reported.
        NetSpeedRecords.addNetSpeedModel(netSpeedModel);
    }

    /**
     * Throws 1003 when the body stream cannot be opened and 1004 when the temp file cannot be
     * opened. Errors from writeStream pass through unchanged.
     */
    public final void transferData(HttpURLConnection httpURLConnection) {
        try {
            InputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            try {
                try {
                    inputStream = httpURLConnection.getInputStream();
                } catch (IOException e) {
                    throw new DownloadException(1003, e);
                }
                // Must equal the start of the Range header, so the response body lands where it
                // belongs. For example, start 1000 and finished 500 both seek to and request from
                // 1500. The answer's Content-Range tells that start, as the other connection of a
                // multi-network download may have moved finished on since this request went out.
                String contentRange = httpURLConnection.getHeaderField("Content-Range");
                // Takes the text between the first space and the first '-'. For example, "bytes
                // 1500-2999/5000" yields "1500". Without the header, start plus finished is used,
                // for example 1000 + 500 = 1500.
                long offset = contentRange == null ? this.threadInfo.start + this.threadInfo.finished
                        : Long.parseLong(contentRange.substring(contentRange.indexOf(' ') + 1, contentRange.indexOf('-')).trim());
                try {
                    // openRandomAccessFile() throws IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    // The temp file is the task's file name plus ".temp" inside taskInfo.file.
                    // finishDownload's renameTempToFinal is the step that moves past it.
                    randomAccessFile = openRandomAccessFile(this.taskInfo.file, this.taskInfo.fileName + ".temp", offset);
                } catch (IOException e) {
                    throw new DownloadException(1004, e);
                }
                CoreLog.debug("BaseDownloadTask", "transferData raf offset: " + offset + ", isPartialDownload = " + this.isPartialDownload);
                // Returns normally only when the stream reaches end-of-data. Pause and cancel
                // leave by exception.
                writeStream(inputStream, randomAccessFile);
            } finally {
                try {
                    // closing may throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    // Both are closed even when the transfer failed. A close failure is only
                    // logged, so it never replaces the exception being thrown.
                    IoUtils.close(inputStream);
                    IoUtils.close(randomAccessFile);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("error: "), "BaseDownloadTask");
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Loops one chunk at a time. It throws 1005 for a read failure, 1006 for a write or progress
     * failure, 106 on pause after saving progress, and 107 once cancel is seen before a read.
     */
    public final void writeStream(InputStream inputStream, RandomAccessFile randomAccessFile) {
        try {
            // The 16384-byte buffer caps how many bytes are written between checks of
            // pendingCommand.
            byte[] bArr = new byte[16384];
            while (this.pendingCommand != 107) {
                if (this.pendingCommand == 106) {
                    // Progress is stored before the pause is thrown, so the row's finished count
                    // matches the bytes already written.
                    updateThreadInfo(this.threadInfo);
                    throw new DownloadException(106, "Download paused");
                }
                int read;
                try {
                    read = inputStream.read(bArr);
                } catch (Throwable th) {
                    throw new DownloadException(1005, th);
                }
                // End of the body ends the range normally. Whether it completes the task is
                // decided later by finishDownload.
                if (read == -1) {
                    return;
                }
                int progress = 0;
                try {
                    randomAccessFile.write(bArr, 0, read);
                    // totalBytes is shared by all ranges, and finished by the two connections of
                    // a multi-network download, which write the same bytes, so both are advanced
                    // under the downloader lock and only by what this connection wrote past the
                    // furthest point reached. This keeps the resume offset in step with the file.
                    synchronized (this.downloader) {
                        DownloadThreadInfo downloadThreadInfo = this.threadInfo;
                        // For example, with start 1000 and finished 500, writing 16384 bytes from
                        // 1500 moves the pointer to 17884, so added is 17884 - 1000 - 500 = 16384.
                        // If the other connection has already pushed finished to 20000, added is
                        // max(0, -3116) = 0.
                        long added = Math.max(0L, randomAccessFile.getFilePointer() - downloadThreadInfo.start - downloadThreadInfo.finished);
                        downloadThreadInfo.finished += added;
                        DownloadTask downloadTask = this.taskInfo;
                        long bytes = downloadTask.totalBytes + added;
                        downloadTask.totalBytes = bytes;
                        long length = downloadTask.contentLength;
                        Downloader downloaderImpl = (Downloader) this.downloader;
                        // Marks the downloader as downloading on every chunk, so a chunk written
                        // after a sibling range paused the downloader sets it back to 104.
                        downloaderImpl.state = 104;
                        if (length == 0L) {
                            CoreLog.info("DownloaderImpl", "onDownloadProgress, length is 0");
                        } else {
                            // For example, 512,000 of 2,048,000 gives 25. A zero length leaves progress at 0.
                            progress = (int) (100L * bytes / length);
                        }
                        // The downloader's downloadInfo mirrors the totals, and the listener is
                        // notified under the lock after every chunk.
                        DownloadTask downloadInfo = downloaderImpl.downloadInfo;
                        downloadInfo.totalBytes = bytes;
                        downloadInfo.contentLength = length;
                        downloadInfo.progress = progress;
                        downloaderImpl.notifyListener();
                    }
                } catch (Throwable th) {
                    throw new DownloadException(1006, th);
                }
            }
            throw new DownloadException(107, "Download canceled");
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The end is inclusive, as HTTP ranges are. For example, start 1000, finished 500 and end 4999
     * give "bytes=1500-4999". A null info gives null, so no header is set.
     */
    public HashMap buildRangeHeaders(DownloadThreadInfo downloadThreadInfo) {
        if (downloadThreadInfo == null) {
            return null;
        }
        HashMap headers = new HashMap();
        long rangeStart = downloadThreadInfo.start + downloadThreadInfo.finished;
        long rangeEnd = downloadThreadInfo.end;
        CoreLog.debug("BaseDownloadTask", "start = " + rangeStart + ", end = " + rangeEnd);
        headers.put("Range", "bytes=" + rangeStart + "-" + rangeEnd);
        return headers;
    }

    /**
     * Creates missing parent directories first. Mode "rwd" makes every write to the file content
     * reach the storage device synchronously. Seeking past the current end does not grow the file
     * until bytes are written there.
     */
    public RandomAccessFile openRandomAccessFile(File file, String fileName, long offset) {
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            File target = new File(file, fileName);
            RandomAccessFile randomAccessFile = new RandomAccessFile(target, "rwd");
            randomAccessFile.seek(offset);
            return randomAccessFile;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original throwable is thrown unchanged. The return type lets callers write "throw
        // rethrow(th)" so the compiler treats the call as ending the path.
        throw (T) thrown;
    }
}
