/*
 * Runs one audio cache request at a time as a step machine on a single handler thread. startTask
 * sets the first step, and runSteps keeps executing steps until one returns WAITING. Three kinds
 * of asynchronous work resume the machine by setting step and calling runSteps again: the
 * anti-stealing lookup (onAntiStealingFinished), an HttpSession download (the IHttpNotify
 * callbacks) and a P2P task (the OnDownload callbacks). The finish and failure steps post delegate
 * callbacks to the request's handler, then AUTOSTOP hands the request to the TaskListener and
 * clears all per-task state. A timer drives speed sampling and the two stall checks, and most
 * entry points assert that they run on the thread captured at construction.
 */
package cn.zenrevik.service.remote.downloader;

import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.audio_player.utils.SendLog;
import cn.zenrevik.p2p.FileServerJNI;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.player.util.LyricTicker;
import cn.zenrevik.service.remote.downloader.antistealing.AntiStealingResult;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.tencent.libtp2p.qmdl_wrapper.IDownloadEvent2;
import com.lordaren.push.antistealing.AntiStealingClient;
import com.lordaren.push.app.AppManager;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.cache.CacheEntry;
import com.lordaren.push.cache.CacheRequest;
import com.lordaren.push.cache.DownloadCacheManager;
import com.lordaren.push.cache.P2PDownloadManager;
import com.lordaren.push.cache.Tp2pCacheManager;
import com.lordaren.push.cache2.CacheStrategyFactory;
import com.lordaren.push.http.HttpCallback;
import com.lordaren.push.http.HttpSession;
import com.lordaren.push.http2.Cancelable;
import com.lordaren.push.http2.ProxyType;
import com.lordaren.push.http2.UrlUtilsKt;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.playback2.CacheMode;
import com.lordaren.push.model.CacheModels;
import com.lordaren.push.remote3.UserManager;
import com.lordaren.push.thread.KeyProvider;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.util.ExceptionUtil;
import com.lordaren.push.util.FileUtils;
import com.lordaren.push.util.IOUtils;
import com.lordaren.push.util.NumberUtil;
import com.lordaren.push.util.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.util.Objects;

public class DownloadCore implements HttpCallback, AntiStealingClient.FinishListener,
        LyricTicker.LyricTickListener, IDownloadEvent2 {

    public String logTag;
    public KeyProvider threadHandler;
    /**
     * Id of the thread that owns the handler's looper. Callbacks and startTask/stopTask compare it
     * with the current thread, so every state change happens on that thread.
     */
    public long threadId;

    /**
     * Expected byte size of the current download. Zero means unknown, and checkDownFinish then
     * skips its truncation check.
     */
    public int totalSize;
    /**
     * Bytes present so far. It is seeded from the info file on resume, advanced by HTTP progress,
     * and, for prefetch only, set by P2P progress.
     */
    public int currentSize;

    public HttpResult httpResult;
    public CacheRequest task;
    public TaskListener taskListener;

    public AntiStealingClient antiStealing;

    /**
     * Incremented together with httpRetryTimes in the shown code; only httpRetryTimes picks the
     * download route and is compared with the retry limit.
     */
    public int retryTimes;
    public int httpRetryTimes;

    public File tempFile;
    public HttpSession httpTask;
    /**
     * Step that runSteps will execute next. After a step returns WAITING it keeps that step's
     * value, except after resetState, which sets WAITING.
     */
    public DownloadStep step;
    /**
     * Last step that was logged, so executeStep logs a step only when it changes.
     */
    public DownloadStep prevStep;
    public CacheModels.DownloadStatus lastError;
    /**
     * True once the start callback has been sent for this run; resetState clears it.
     */
    public boolean started;

    public LyricTicker progressNotifyTimer;
    public boolean useP2p;

    public int pendingCount = 0;

    public DownloadCore.ProgressCallback progressCallback = new DownloadCore.ProgressCallback();

    /**
     * Zero disables stall detection. It is set when a download starts and refreshed while speed is
     * positive.
     */
    public long lastActiveTime = 0;  //最后任务or 下载有进度的时间

    /**
     * Only logged by checkPrefetchTimeout; it holds currentSize as of the previous prefetch tick.
     */
    public int lastDownSize;  // 用来检测预加载任务的下载进度

    /**
     * Read once from preferences (default true). When false, checkProgressTimeout does nothing.
     */
    public boolean timeoutCheckEnabled = true;

    // 用于计算速度的采样数组
    public int[] speedSamples = new int[5];
    /**
     * Slot in speedSamples that the next sample overwrites; it wraps to 0 after the last slot.
     */
    public int speedIndex;
    /**
     * Last value computed by updateSpeed. checkProgressTimeout treats 0 as "no progress".
     */
    public float speed = 0;

    /**
     * Receives the request when the machine reaches AUTOSTOP, before the state is reset.
     */
    public interface TaskListener {
        void onTaskReady(CacheRequest task);
    }

    /**
     * Carries one progress snapshot to the request's delegate. update refills the fields and
     * returns this, so the object can be passed straight to postToHandler.
     */
    public static final class ProgressCallback extends TaskScheduler.Task {
        public int totalSize;
        public int currentSize;
        public float speed;
        public CacheRequest task;

        public DownloadCore.ProgressCallback update(CacheRequest task, int totalSize, int currentSize, float speed) {
            this.task = task;
            this.totalSize = totalSize;
            this.currentSize = currentSize;
            this.speed = speed;
            return this;
        }

        @Override
        public void call() {
            // Skips the delegate during app shutdown; an exception from the delegate is printed
            // and swallowed.
            if (AppManager.isShuttingDown()) {
                return;
            }
            try {
                task.delegate.DownloadDelegate_Progress(task.taskId, totalSize, currentSize, speed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the core to the handler's thread. The log tag becomes tag + "_DownloadCore" when a tag
     * is given, for example "Play" gives "Play_DownloadCore".
     */
    public DownloadCore(KeyProvider handler, TaskListener taskListener, String tag) {
        this.threadHandler = handler;
        this.threadId = handler.getHandler().getLooper().getThread().getId();
        this.taskListener = taskListener;
        this.logTag = "DownloadCore";
        if (!TextUtils.isEmpty(tag)) {
            this.logTag = tag + "_" + logTag;
        }

        antiStealing = new AntiStealingClient(this,tag);
        timeoutCheckEnabled = FlutterPrefs.getBooleanWithDefault("open_download_timeout_check", true);
    }

    /**
     * Keeps the last five currentSize samples in a ring. After writing the newest slot, speedIndex
     * points at the oldest one, and speed is the growth since then: a 51200-byte gain gives 51200
     * * 10 / 5 / 1024 = 100. During the first progress phase a value under 100 is multiplied by
     * 10. A negative result, for example after currentSize drops on a restart, is clamped to 0.
     */
    public final void updateSpeed(boolean firstTime) {
        if (task == null || task.delegate == null) {
            return;
        }
        speedSamples[speedIndex] = currentSize;
        if (++speedIndex >= speedSamples.length)
            speedIndex = 0;

        speed = (currentSize - speedSamples[speedIndex]) * 10.f / speedSamples.length / 1024;
        if (speed < 100 && firstTime)
            speed *= 10;
        if (speed < 0) {
            speed = 0;
        }
        postToHandler(progressCallback.update(task, totalSize, currentSize, speed));
    }

    /**
     * Tells the delegate that the request's music data changed; called after a successful
     * anti-stealing result has updated the request.
     */
    public final void notifyMusicChanged() {
        if (task.delegate != null) {
            final CacheRequest request = task;
            postToHandler(new TaskScheduler.Task() {
                @Override
                public void call() {
                    try {
                        request.delegate.MusicChanged(request.music);
                    } catch (Throwable t) {
                        // ignore
                    }
                }
            });
        }
    }

    /**
     * Forwards an intermediate HTTP result to the delegate, first stamping it with the request's
     * audio URL in extraC when one is known.
     */
    public final void notifyResult(final HttpResult result) {
        if(task != null && task.delegate != null){
            if (!TextUtils.isEmpty(task.audioUrl)) {
                result.extraC = task.audioUrl;
            }
            // The request is captured in a final local because this.task may be cleared by
            // resetState before the posted task runs.
            final CacheRequest request = task;
            postToHandler(new TaskScheduler.Task() {
                @Override
                public void call() {
                    try {
                        request.delegate.DownloadDelegate_NotifyResult(request.taskId, result);
                    } catch (Throwable t) {
                        // ignore
                    }
                }
            });
        }
    }

    /**
     * Posts the start callback once per request. notified is set even when there is no delegate,
     * so later calls for the same request post nothing.
     */
    public void notifyStart(final int totalSize,final  int currentSize,
                     final int bitrate,final  CacheModels.CacheSource source) {
        if(!task.notified && task.delegate != null){
            final CacheRequest request = task;
            postToHandler(new TaskScheduler.Task() {
                @Override
                public void call() {
                    try{
                        request.delegate.DownloadDelegate_Start(request.taskId, request.audioUrl, request.tempPath,
                                request.ekey, totalSize, currentSize, bitrate, source.ordinal());
                    } catch (Throwable t) {
                        PushLog.error(logTag, Preconditions.stackTraceOf(t));
                    }
                }
            });
        }
        task.notified = true;
    }

    /**
     * Reports success. The saved HTTP result, or a fresh one carrying the audio URL, gets the
     * SUCCESS code. keepAlive is set when currentSize has reached the larger of expectedSize and
     * totalSize and that size is positive: expectedSize 0, totalSize 3000 and currentSize 3000 set
     * it. Always leads to AUTOSTOP.
     */
    public final DownloadCore.DownloadStep notifyFinish() {
        CacheRequest request = task;
        if(request.delegate != null) {
            if (this.httpResult == null) {
                this.httpResult = new HttpResult();
                httpResult.url = request.audioUrl;
            }
            httpResult.errorCode = CacheModels.DownloadStatus.SUCCESS.ordinal();
            final HttpResult result = this.httpResult;
            final CacheRequest task = this.task;
            int taskSize = Math.max(task.expectedSize, totalSize);
            if (currentSize >= taskSize && taskSize > 0)
                result.keepAlive = true;
            postToHandler(new TaskScheduler.Task() {
                @Override
                public void call() {
                    try {
                        task.delegate.DownloadDelegate_Finish(task.taskId, result, task.finalPath);
                    } catch (Throwable t) {
                        // ignore
                    }
                }
            });
        }
        return DownloadStep.AUTOSTOP;
    }

    /**
     * Completes the request from an existing cache entry instead of downloading. The file length
     * is read only for the log line. Format comes from the encrypted file header, or else from the
     * cache directory name, and is left untouched for P2P entries. Both sizes become the file
     * size, so checkDownFinish sees a complete file and moves it to the final path.
     */
    public final DownloadCore.DownloadStep finishWithCache(CacheEntry entry) {
        if (entry == null) {
            return DownloadStep.FAILED;
        }
        long cachedFileSize = 0;
        try {
            cachedFileSize = new File(entry.path).length();
        } catch (Exception e) {
            // ignore
        }
        logDebug(getMusicLogStr() + " 使用缓存" + UrlUtilsKt.mask(entry.path) + " size:" + cachedFileSize);
        task.tempPath = entry.path;
        task.bitrate = entry.bitrate;
        if (!entry.isP2p) {
            if (FileServerJNI.isEncrypt(task.tempPath)) {
                task.format = FileServerJNI.getMusicFormat(task.tempPath);
            } else {
                task.format = DownloadCacheManager.getCacheDirectory(task.tempPath);
            }
        }
        currentSize = totalSize = (int) FileUtils.getFileSize(task.tempPath);
        if (checkDownFinish() == DownloadStep.FAILED) {
            return DownloadStep.FAILED;
        }
        // From here on tempPath is the moved file, so anything reading tempPath later sees the
        // final location.
        task.tempPath = task.finalPath;
        // Maps the entry's source to CacheSource by ordinal, so the two enums must list their
        // values in the same order.
        notifyStart(totalSize, totalSize, task.bitrate, CacheModels.CacheSource.values()[entry.source.ordinal()]);
        logDebug(getMusicLogStr() + " onImmediatelyFinish-----Step.NOTIFYSUCCESS");
        return DownloadStep.NOTIFYSUCCESS;
    }

    /**
     * Drives the machine synchronously: each returned step becomes the current one until a step
     * returns WAITING, meaning an asynchronous callback or a new startTask must resume it.
     */
    public void runSteps() {
        while (true) {
            DownloadStep newStep = executeStep();
            if (newStep == DownloadStep.WAITING) {
                return;
            }
            step = newStep;
        }
    }

    /**
     * Dispatches the current step. WAITING has no case; reaching it fails the precondition and
     * falls back to AUTOSTOP.
     */
    public final DownloadCore.DownloadStep executeStep() {
        if (prevStep != step) {
            logDebug("Step:" + step + getMusicLogStr());
            prevStep = step;
        }
        switch (step) {
            case FIND_FINISHED_FILE:
                return findFinishedFile();
            case FIND_PART_FILE:
                return findPartFile();
            case ANTISTEALING:
                return runAntiStealing();
            case REALDOWNLOAD:
                return realDownload();
            case DOWNFINISH:
                return checkDownFinish();
            case NOTIFYSUCCESS:
                return notifyFinish();
            case FAILED:
                return finishWithError();
            case AUTOSTOP:
                return autoStop();
        }
        Preconditions.check(false);
        return DownloadStep.AUTOSTOP;
    }

    /**
     * Checks network, storage and at least 1 MiB of free space before any I/O. Prefetch requests
     * go to P2P and wait for its callbacks. Other requests resume from the value stored in the
     * info file, or start at 0.
     */
    public final DownloadCore.DownloadStep realDownload() {
        if (!NetworkUtils.isConnected()) {
            setError(CacheModels.DownloadStatus.NO_NET);
            return DownloadStep.FAILED;
        }

        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            setError(CacheModels.DownloadStatus.NO_SDCARD);
            return DownloadStep.FAILED;
        }

        if (isSpaceInsufficient(1024 * 1024)) {
            setError(CacheModels.DownloadStatus.NOSPACE);
            return DownloadStep.FAILED;
        }

        if (task.cacheMode == CacheMode.PREFETCH) {
            // 预任务用p2p下载，不用http，所以这里不能再往下执行，直接开启预任务下载
            startPrefetchTask("realDownload");
            return DownloadStep.WAITING;
        }

        int continuePos = 0;
        tempFile = DownloadCacheManager.findInfoFile(task.tempPath);
        if (tempFile != null) {
            continuePos = DownloadCacheManager.readInfoBitrate(tempFile);
            currentSize = continuePos;
            // If the stored value is positive and equals getInfoValue for the temp file, the data
            // is treated as already complete and the HTTP request is skipped.
            if (continuePos > 0 && continuePos == DownloadCacheManager.getInfoValue(task.tempPath)) {
                return DownloadStep.DOWNFINISH;
            }
        }

        String path = FileUtils.getParentPath(task.tempPath);
        if (!FileUtils.isPathExists(path)) {
            // The temp file's directory must exist before the session writes to task.tempPath.
            FileUtils.ensureDir(path);
        }

        // Arms stall detection and the 100-argument progress timer before the asynchronous request
        // starts; the call then waits for IHttpNotify callbacks.
        lastActiveTime = System.currentTimeMillis();
        if (progressNotifyTimer != null && !progressNotifyTimer.isRunning()) {
            progressNotifyTimer.start(100);
        }
        logDebug("[DownloadCore] realDownload  continuePos " + continuePos + "   bit  " + task.bitrate);
        startHttpDownload(continuePos, 0);
        return DownloadStep.WAITING;
    }

    @Override
    public void IHttpNotifyFailed(Cancelable source, HttpResult re) {
        if (httpTask != null && httpTask.getCurrentTask() == source) {
            httpTask = null;
            lastActiveTime = 0;

            saveHttpResult(re);
            if (source != null && !source.isCanceled()) {
                source.cancel();
            }

            // A status code of -6 (ipCanceled) and less than 16 KiB of free space both skip the
            // retry. Otherwise the attempt is retried while httpRetryTimes is below the limit:
            // with a limit of 3, attempts run with httpRetryTimes 0, 1, 2 and 3, and the fourth
            // failure ends in FAILED.
            boolean ipCanceled = re != null && re.statusCode == -6;
            boolean lowSpace = isSpaceInsufficient(16 * 1024);

            if (!ipCanceled && !lowSpace && httpRetryTimes < getRetryLimit()) {
                if (progressNotifyTimer != null) progressNotifyTimer.stop();
                ++retryTimes;
                ++httpRetryTimes;
                PushLog.warn(logTag, "IHttpNotifyFailed " + getMusicLogStr() + " failed retryTimes:" + retryTimes + " httpRetryTimes:" + httpRetryTimes +
                        " re:" + (re != null ? re.toLogString() : ""));
                step = DownloadStep.REALDOWNLOAD;
            } else {
                // Error priority when giving up: low space, then a data error already marked on
                // the result, then the ipCanceled status, else NET_CDN_ERROR.
                if (lowSpace) {
                    setError(CacheModels.DownloadStatus.NOSPACE);
                } else {
                    if (re != null && re.errorCode == CacheModels.DownloadStatus.NET_DATA_ERROR.ordinal()) {
                        setError(CacheModels.DownloadStatus.NET_DATA_ERROR);
                    } else if (ipCanceled) {
                        setError(CacheModels.DownloadStatus.FILE_IO_ERROR);
                    } else {
                        setError(CacheModels.DownloadStatus.NET_CDN_ERROR);
                    }
                }
                step = DownloadStep.FAILED;
            }
            runSteps();
        }
    }

    @Override
    public void IHttpNotifyFinish(Cancelable source, HttpResult re) {
        Preconditions.check(Thread.currentThread().getId() == threadId);
        Preconditions.check(httpTask != null);

        logDebug("IHttpNotifyFinish retryTimes:" + retryTimes + getMusicLogStr());
        if (task == null) {
            return;
        }

        boolean finish = true;
        if (!isDataValid()) {
            FileUtils.deleteRecursively(task.tempPath);
            if (re != null) {
                re.errorCode = CacheModels.DownloadStatus.NET_DATA_ERROR.ordinal();
                re.errorDescribe = "checkData error";
            }
            IHttpNotifyFailed(source, re);
            finish = false;
        }

        if (finish) {
            httpTask = null;
            lastActiveTime = 0;
            step = DownloadStep.DOWNFINISH;
            saveHttpResult(re);
            runSteps();
        }
    }

    @Override
    public void IHttpNotifyProgress(Cancelable source, int totalSize, int currentSize, byte[] pBuf, int leftSize) {
        if (!AppManager.isShuttingDown() && task != null) {
            DownloadCacheManager.writeInfo(tempFile, task.cacheMode, currentSize);
            this.currentSize = currentSize;
            if (currentSize * 20 <= totalSize) {
                updateSpeed(true);
            } else if (progressNotifyTimer != null && !progressNotifyTimer.isRunning() && httpTask != null) {
                progressNotifyTimer.start(100);
            }
        }
    }

    @Override
    public void IHttpNotifyStart(Cancelable source, int totalSize, HttpResult re) {
        Preconditions.check(Thread.currentThread().getId() == threadId);
        Preconditions.check(httpTask != null);
        if (null == task) {
            String message = "step=" + step + ",http=" + (httpTask == null ? "null" : httpTask) + ",anti=" + antiStealing.isActive() + ",retry=" + retryTimes + ",timer="
                    + progressNotifyTimer.isRunning();
            Preconditions.check(false, message);
            setError(CacheModels.DownloadStatus.OTHERS);
            step = DownloadStep.FAILED;
            runSteps();
            return;
        }

        logDebug(task.cacheMode + " IHttpNotifyStart " + "totalSize:" + totalSize + " task.totalSize:" + (task.expectedSize));
        notifyResult(re);
        PushLog.debug(logTag, "http down start retryTimes:" + retryTimes);
        if (isSpaceInsufficient(totalSize)) {
            setError(CacheModels.DownloadStatus.NOSPACE);
            step = DownloadStep.FAILED;
            runSteps();
            return;
        }

        // The info file that holds the resume value is created on the first start, or recreated if
        // it disappeared.
        if (tempFile == null || !tempFile.exists()) {
            tempFile = DownloadCacheManager.createInfoFile(task.tempPath, task.cacheMode, totalSize);
        }

        if (task.delegate != null && started == false) {
            // Reported as LOCAL_PART when resuming with bytes already present, else NET. The
            // bitrate is sent as 0 when no anti-stealing result exists for this request.
            CacheModels.CacheSource cacheSource = currentSize > 0 ? CacheModels.CacheSource.LOCAL_PART : CacheModels.CacheSource.NET;
            Preconditions.check(!TextUtils.isEmpty(DownloadCacheManager.getCacheDirectory(task.tempPath)), task.tempPath);
            started = true;
            notifyStart(totalSize, currentSize, task.antiStealingResult == null ? 0 : task.bitrate, cacheSource);
        }

        this.totalSize = totalSize;
        // Zeroing the samples makes the first speed readings measure from the start of this
        // response rather than from an earlier attempt.
        for (int i = 0; i < speedSamples.length; i++) {
            speedSamples[i] = 0;
        }
        speedIndex = 0;
    }

    @Override
    public void IHttpNotifyStatus(Cancelable source, HttpResult re) {
        notifyResult(re);
    }

    /**
     * Records a P2P-completed resource in the P2P cache, but only when the manager returns a path
     * that exists on disk.
     */
    public final void reportP2pInfo() {
        if (null != task && !TextUtils.isEmpty(task.p2pSourceId)) {
            String path = P2PDownloadManager.getInstance().getCompletedResourcePath(task.p2pSourceId);
            if (TextUtils.isEmpty(path) || !FileUtils.isPathExists(path)) {
                return;
            }
            Tp2pCacheManager cacheManager = Tp2pCacheManager.getInstance();
            cacheManager.saveEntry(task.music.rid, task.bitrate, path, task.ekey, task.p2pSourceId);
        }
    }

    /**
     * Prefetch tasks log nothing through this method.
     */
    public final void logDebug(String msg) {
        if (task != null && task.cacheMode == CacheMode.PREFETCH)
            return;
        PushLog.infoWithPrefix(logTag, msg, 1);
    }

    /**
     * Records the status that finishWithError will report. resetState stores SUCCESS as the
     * cleared value, and only other values are logged as failures.
     */
    public final void setError(CacheModels.DownloadStatus error) {
        this.lastError = error;
        if (CacheModels.DownloadStatus.SUCCESS != error) {
            if (task != null) {
                Objects.toString(task.cacheMode);
            }
            PushLog.warn(logTag, getMusicLogStr() + " down failed err=" + error);
        }
    }

    public final void saveHttpResult(HttpResult result) {
        httpResult = result;
    }

    /**
     * Must run on the core thread with no active task; call stopTask first. The timer is created
     * once and reused across tasks. A missing strategy is derived from the cache mode, and the
     * retry counters restart at 0 before the machine runs.
     */
    public void startTask(CacheRequest task) {
        Preconditions.check(Thread.currentThread().getId() == threadId);
        Preconditions.check(this.task == null, "没stop就start");

        if (progressNotifyTimer == null) {
            progressNotifyTimer = new LyricTicker(this);
        }
        this.task = task;
        PushLog.info(logTag, "downCore start " + getMusicLogStr());

        this.task.running = true;
        if (this.task.strategy == null) {
            this.task.strategy = CacheStrategyFactory.create(this.task.cacheMode);
        }

        if (this.task.music != null) {
            step = DownloadStep.FIND_FINISHED_FILE;
        } else {
            Preconditions.check(false);
        }

        retryTimes = 0;
        httpRetryTimes = 0;
        runSteps();
    }

    /**
     * Cancels whatever is in progress and drops the task without notifying the delegate;
     * deleteFile is passed through to resetState.
     */
    public void stopTask(boolean deleteFile) {
        Preconditions.check(Thread.currentThread().getId() == threadId);
        logDebug("stop" + getMusicLogStr());
        resetState(deleteFile);
    }

    @Override
    public void OnDownloadError(int task_id, int tracker_url_index, int error_code) {
        PushLog.warn(logTag, "OnDownloadError taskID :" + task_id + " error_code " + error_code);
        P2PDownloadManager.getInstance().stopTask(task_id, "DownloadError");
        if (task == null) {
            return;
        }
        TaskScheduler.post(threadHandler.getHandler(), new TaskScheduler.Task() {
            @Override
            public void call() {
                Preconditions.check(Thread.currentThread().getId() == threadId);
                if (task == null) {
                    return;
                }
                if (task.music == null || task.music.getP2pTaskId() != task_id) {
                    return;
                }
                // A failed prefetch is reported as a finish with a null path, then the machine
                // auto-stops.
                if (task.cacheMode == CacheMode.PREFETCH) {
                    if (task.delegate != null) {
                        final CacheRequest request = task;
                        DownloadCore.this.postToHandler(new TaskScheduler.Task() {
                            @Override
                            public void call() {
                                try {
                                    request.delegate.DownloadDelegate_Finish(request.taskId, httpResult, null);
                                } catch (Throwable t) {
                                    PushLog.errorThrowable(logTag, t);
                                }
                            }
                        });
                    }
                    step = DownloadStep.AUTOSTOP;
                    runSteps();
                    return;
                }
                // For other modes the P2P task was feeding the current HTTP session through its
                // local URL. The error is pushed through IHttpNotifyFailed, so a retry uses a
                // route with httpRetryTimes of 1 or more, which never uses P2P.
                if (DownloadCore.this.httpTask != null) {
                    if (httpResult == null) {
                        httpResult = new HttpResult();
                        httpResult.url = task.audioUrl;
                    }
                    // 这里 httpResult 是 p2p 的错误，不是真正 http 的错误
                    httpResult.errorDescribe = "p2p OnDownloadError";
                    DownloadCore.this.IHttpNotifyFailed(DownloadCore.this.httpTask.getCurrentTask(), httpResult);
                }
            }
        });
    }

    @Override
    public void OnDownloadFinish(final int task_id) {
        P2PDownloadManager.getInstance().stopTask(task_id, "DownloadFinish type:" + (task != null ? task.cacheMode : ""));
        TaskScheduler.postToLooper(threadHandler.getHandler(), new TaskScheduler.Task() {
            @Override
            public void call() {
                Preconditions.check(Thread.currentThread().getId() == threadId);
                if (task == null) {
                    return;
                }
                if (task.music == null || task.music.getP2pTaskId() != task_id) {
                    return;
                }
                DownloadCore.this.reportP2pInfo();
                if (task != null && task.cacheMode == CacheMode.PREFETCH) {
                    if (task.delegate != null) {
                        final CacheRequest request = task;
                        DownloadCore.this.postToHandler(new TaskScheduler.Task() {
                            @Override
                            public void call() {
                                try {
                                    request.delegate.DownloadDelegate_Finish(request.taskId, httpResult, null);
                                } catch (Throwable t) {
                                    PushLog.errorThrowable(logTag, t);
                                }
                            }
                        });
                    }
                    step = DownloadStep.AUTOSTOP;
                    runSteps();
                }
            }
        });
    }

    @Override
    public void OnDownloadProgressUpdate(int task_id, int tracker_url_index, long downSize, long totalSize) {
        if (task != null && task.music != null) {
            if (task.music.getP2pTaskId() == task_id && task.cacheMode == CacheMode.PREFETCH) {
                currentSize = (int)downSize;
            }
        }
    }

    public String getMusicLogStr() {
        if (this.task == null || this.task.music == null) {
            return "";
        }
        return " type:" + task.cacheMode + " name:" + task.music.getName() + " rid:" + task.music.rid + " aq:" + task.music.playQuality + " bitrate：" + task.bitrate;
    }

    /**
     * True only for PLAY or PREFETCH requests while the P2P manager reports itself available.
     */
    public final boolean isP2pEnabled() {
        boolean playOrPrefetch = isPlayOrPrefetch();
        if (!playOrPrefetch) {
            return false;
        }
        boolean p2pEnable = P2PDownloadManager.getInstance().isAvailable();

        CacheMode type = task.cacheMode;
        boolean isP2pType = type == CacheMode.PLAY || type == CacheMode.PREFETCH;
        return p2pEnable && isP2pType;
    }

    /**
     * Creates a new session for each attempt on the core handler, so its callbacks arrive on the
     * core thread. The route depends on httpRetryTimes: 0 tries P2P and downloads from the local
     * URL it returns; 1 uses the original URL with a Host header and proxying enabled; 2 or more
     * goes through the Resua proxy URL. An endPos of 0 is what realDownload passes.
     */
    public void startHttpDownload(int startPos, int endPos) {
        useP2p = isP2pEnabled();

        httpTask = new HttpSession();

        httpTask.setHandler(threadHandler.getHandler());

        logDebug("_realDownload httpRetryTimes:" + httpRetryTimes + " p2p:" + useP2p);

        String url = task.audioUrl;
        if (httpRetryTimes == 0) {
            if (useP2p) {
                url = P2PDownloadManager.getInstance().startTask(task, startPos, endPos, DownloadCore.this);
                // When P2P yields no URL the attempt uses the plain audio URL with no Host header
                // or proxy settings.
                if (TextUtils.isEmpty(url)) {
                    useP2p = false;
                    url = task.audioUrl;
                } else {
                    httpTask.configure(true, task.audioUrl);
                }
            } else {
                String host = ExceptionUtil.getHost(url);
                httpTask.setHeader("Host", host);
                httpTask.setProxyEnabled(true, url);
            }
        } else if (httpRetryTimes == 1) {
            String host = ExceptionUtil.getHost(url);
            httpTask.setHeader("Host", host);
            httpTask.setProxyEnabled(true, url);
        } else {
            // 设置host并开启Resua-proxy
            String host = ExceptionUtil.getHost(url);
            httpTask.setHeader("Host", host);

            url = getResuaProxyUrl();
            // Uses the Resua proxy type only if getResuaProxyUrl actually rewrote the host; an
            // unchanged or empty URL falls back to the DNS proxy.
            if (url != null && url.contains("proxy.example")) {
                httpTask.setProxy(host, ProxyType.RESUA_PROXY);
            } else {
                // 未能生成Resua代理地址时，fallback走dns-proxy
                httpTask.setProxy(host, ProxyType.DNS_PROXY);
            }
        }
        httpTask.startDownload(url, startPos, endPos, task.tempPath, DownloadCore.this);
    }

    public enum DownloadStep {
        FIND_FINISHED_FILE,
        FIND_PART_FILE,
        ANTISTEALING,
        REALDOWNLOAD,
        DOWNFINISH,
        NOTIFYSUCCESS,
        FAILED,
        WAITING,
        AUTOSTOP,
    }

    /**
     * Starts the asynchronous URL lookup; onAntiStealingFinished resumes the machine.
     */
    public final DownloadCore.DownloadStep runAntiStealing() {
        antiStealing.startRequest(task);
        return DownloadStep.WAITING;
    }

    /**
     * Hands the request to the listener before resetState clears task, then stops runSteps. This
     * is the final step of both success and failure.
     */
    public final DownloadCore.DownloadStep autoStop() {
        taskListener.onTaskReady(task);
        resetState(false);
        return DownloadStep.WAITING;
    }

    /**
     * Reads up to 50 leading bytes, lower-cased, and rejects content containing "html", "http" or
     * "style". Any exception, including a missing file, leaves the result true.
     */
    public final boolean isDataValid() {
        boolean valid = true;
        try {
            FileInputStream in = new FileInputStream(new File(task.tempPath));
            try {
                String head = IOUtils.readPrefix(in, Math.min(in.available(), 50)).toString().toLowerCase();
                if (head.contains("html") || head.contains("http")) {
                    valid = false;
                } else if (head.contains("style")) {
                    valid = false;
                }
            } finally {
                in.close();
            }
        } catch (Throwable t) {
            // ignore
        }
        return valid;
    }

    /**
     * Timeout check for prefetch, which gets 60000 as its timer argument. An auto-prefetch that
     * has received no bytes for at least 175000 ms since it started is stopped; with 60-second
     * ticks this first triggers on the third tick, at 180 s. The P2P task is stopped at once, and
     * the finish and AUTOSTOP run on the core thread.
     */
    public final void checkPrefetchTimeout() {
        if (null != task && null != task.music) {
            PushLog.info(logTag, "checkPrefetchTaskTimeOut lastDownSize:" + lastDownSize +
                    " currentSize:" + currentSize + " isAutoPrefetch:" + task.music.isAutoPrefetch +
                    " time:" + (System.currentTimeMillis() - lastActiveTime) + getMusicLogStr());
            if (currentSize <= 0 && task.music.isAutoPrefetch &&
                    lastActiveTime > 0 && ((System.currentTimeMillis() - lastActiveTime) >= 175000)) {
                PushLog.info(logTag, "checkPrefetchTaskTimeOut  stop and  next ");
                P2PDownloadManager.getInstance().stopMusicTask(task.music);
                TaskScheduler.postToLooper(threadHandler.getHandler(), new TaskScheduler.Task() {
                    @Override
                    public void call() {
                        Preconditions.check(Thread.currentThread().getId() == threadId);
                        if (task == null || task.music == null) {
                            return;
                        }
                        if (task.cacheMode == CacheMode.PREFETCH) {
                            if (task.delegate != null) {
                                final CacheRequest request = task;
                                DownloadCore.this.postToHandler(new TaskScheduler.Task() {
                                    @Override
                                    public void call() {
                                        try {
                                            request.delegate.DownloadDelegate_Finish(request.taskId, httpResult, null);
                                        } catch (Throwable t) {
                                            PushLog.errorThrowable(logTag, t);
                                        }
                                    }
                                });
                            }
                            step = DownloadStep.AUTOSTOP;
                            runSteps();
                        }
                    }
                });
            }
            lastDownSize = currentSize;
        }
    }

    // 非预加载任务的下载进度超时检测
    public final void checkProgressTimeout() {
        // Refreshing lastActiveTime while speed is positive makes isStalled measure time since the
        // last tick that saw progress.
        if (timeoutCheckEnabled) {
            if (speed > 0 && lastActiveTime > 0) {
                lastActiveTime = System.currentTimeMillis();
            }
            // Fires when nothing was downloaded or speed is 0 and more than 10 s passed. Zeroing
            // lastActiveTime keeps it from firing again. If the session reports it is not online,
            // it is cancelled and treated as a failed attempt, which retries or fails.
            if ((currentSize == 0 || speed == 0) && isStalled()) {
                logDebug("checkProgressTimeout:" + getMusicLogStr() + " httpRetryTimes:" + httpRetryTimes + " currentSize:" + currentSize + " speed:" + speed);
                lastActiveTime = 0;
                if (httpTask != null && !httpTask.isOnline()) {
                    PushLog.warn(logTag, "currentHttp cancel");
                    this.httpTask.cancel();
                    if (httpResult == null) {
                        httpResult = new HttpResult();
                    }
                    httpResult.errorDescribe = "checkProgressTimeout";
                    IHttpNotifyFailed(httpTask.getCurrentTask(), httpResult);
                }
            }
        }
    }

    /**
     * Clears every per-task field and leaves the machine in WAITING. The timer and session are
     * stopped first so that no further callbacks act on this task. A prefetch's P2P task is left
     * running; other modes stop it.
     */
    public final void resetState(boolean deleteFile) {
        if (progressNotifyTimer != null) progressNotifyTimer.stop();
        lastActiveTime = 0;

        if (httpTask != null) {
            httpTask.cancel();
            httpTask = null;
        }
        httpResult = null;
        antiStealing.cancel();
        if (task != null) {
            task.running = false;

            // 非预任务，才停止P2P播放任务
            if (task.cacheMode != CacheMode.PREFETCH) {
                P2PDownloadManager.getInstance().stopMusicTask(task.music);
            }
            task = null;
        }
        tempFile = null;
        setError(CacheModels.DownloadStatus.SUCCESS);
        totalSize = 0;
        currentSize = 0;
        lastDownSize = 0;
        step = DownloadStep.WAITING;
        started = false;
    }

    @Override
    public void onAntiStealingFinished(AntiStealingResult result, HttpResult httpResult,
                                       boolean success) {
        Preconditions.check(Thread.currentThread().getId() == threadId);
        if (null == task) {
            PushLog.error(logTag, "onAntiStealingFinished task==null step=" + step + ",http="
                    + (httpTask == null ? "null" : httpTask) + ",anti=" + antiStealing.isActive()
                    + ",retry=" + retryTimes + ",timer=" + progressNotifyTimer.isRunning());
            return;
        }

        if (httpResult != null) {
            saveHttpResult(httpResult);
        }
        if (success) {
            PushLog.debug(logTag, "Antistealing success");
            task.antiStealingResult = result;
            task.audioUrl = result.audioUrl;
            task.audioHttpsUrl = result.audioHttpsUrl;
            if (task.music != null && result.ekey != null) {
                task.music.setEKey(result.ekey);
            }
            task.ekey = result.ekey;
            task.p2pSourceId = result.p2pAudioSourceId;
            task.format = result.format;
            task.bitrate = NumberUtil.parseInt(result.bitrate);

            CacheEntry finishedFile = DownloadCacheManager.findCacheByRid(task.music.rid, task.bitrate, task.preferP2p, task.ekey);
            if (finishedFile == null) {
                finishedFile = DownloadCacheManager.buildP2pCache(task.music.rid, result);
                logDebug("[DownloadCore] onAntiStealingFinished finishedFile :" + (finishedFile == null));
            }
            if (finishedFile != null && !TextUtils.isEmpty(finishedFile.path)) {
                step = finishWithCache(finishedFile);
            } else {
                // The temp path comes from buildVccPath, or from the strategy when that is empty.
                // A different earlier temp path is removed asynchronously so that its partial data
                // is not left behind.
                String tempPath = DownloadCacheManager.buildVccPath(task.music.rid, task.antiStealingResult, task.cacheMode, task.preferP2p);
                if (TextUtils.isEmpty(tempPath)) {
                    tempPath = task.strategy.buildTempPath(task);
                }
                if (!TextUtils.isEmpty(task.tempPath) && !task.tempPath.equals(tempPath)) {
                    DownloadCacheManager.removeCacheAsync(task.tempPath);
                }
                task.tempPath = tempPath;
                step = DownloadStep.REALDOWNLOAD;
            }
            notifyMusicChanged();
        } else {
            PushLog.warn(logTag, "Antistealing failed");
            CacheModels.DownloadStatus error = CacheModels.DownloadStatus.ANTISTEALING_FAILED;
            if (result != null) {
                if (result.isOverseasNoCopyright()) {
                    error = CacheModels.DownloadStatus.OVERSEAS_NOCOPYRIGHT;
                } else if (result.isOffline()) {
                    error = CacheModels.DownloadStatus.SONG_OFFLINE;
                } else {
                    int code = result.code;
                    if (code >= CacheModels.DownloadStatus.AI_MOCK.value && code < 6000) {
                        error = CacheModels.DownloadStatus.AI_MOCK;
                    }
                }
                if (this.httpResult != null) {
                    // 这里 httpResult 是 anti 的错误，不是这里的 http 错误
                    this.httpResult.errorDescribe = result.msg;
                }
            }

            setError(error);
            step = DownloadStep.FAILED;
        }
        runSteps();
    }

    @Override
    public void onTimer(LyricTicker ticker) {
        if (task != null && task.cacheMode == CacheMode.PREFETCH) {
            checkPrefetchTimeout();
        } else {
            updateSpeed(false);
            checkProgressTimeout();
        }
    }

    /**
     * Reports failure with a null final path and returns AUTOSTOP. IO_ERROR becomes NOSPACE when
     * under 16 KiB is free, and a SUCCESS left in lastError becomes OTHERS, so the delegate never
     * sees the success code here. The error code sent is the status ordinal.
     */
    public final DownloadCore.DownloadStep finishWithError() {
        if (lastError == CacheModels.DownloadStatus.IO_ERROR && isSpaceInsufficient(16 * 1024)) {
            lastError = CacheModels.DownloadStatus.NOSPACE;
        }

        if (lastError == CacheModels.DownloadStatus.SUCCESS) {
            lastError = CacheModels.DownloadStatus.OTHERS;
        }
        if (task != null && task.delegate != null) {
            final CacheRequest task = this.task;
            final CacheModels.DownloadStatus lastError = this.lastError;
            if (this.httpResult == null) {
                this.httpResult = new HttpResult();
                httpResult.url = task.audioUrl;
            }
            httpResult.errorCode = lastError.ordinal();
            final HttpResult result = this.httpResult;
            if (!TextUtils.isEmpty(task.audioUrl)) {
                result.extraC = task.audioUrl;
            }
            postToHandler(new TaskScheduler.Task() {
                @Override
                public void call() {
                    try {
                        task.delegate.DownloadDelegate_Finish(task.taskId, result, null);
                    } catch (Throwable t) {
                        PushLog.errorThrowable(logTag, t);
                    }
                }
            });
        }
        return DownloadStep.AUTOSTOP;
    }

    /**
     * Validates and publishes the download. An empty temp file gives IO_ERROR, and a known
     * totalSize above the file size gives NET_DATA_ERROR (totalSize 4000 with 3990 bytes on disk
     * fails). Otherwise the file is moved to the strategy's final path.
     */
    public final DownloadCore.DownloadStep checkDownFinish() {
        long tempFileSize = FileUtils.getFileSize(task.tempPath);
        if (tempFileSize == 0) {
            PushLog.error(logTag, "downFinishError tempFileSize=0");
            setError(CacheModels.DownloadStatus.IO_ERROR);
            return DownloadStep.FAILED;
        }
        if (totalSize > 0 && totalSize > tempFileSize) {
            String msg = "download size err totalSize:" + totalSize + " temp:" + tempFileSize;
            PushLog.error(logTag, msg);
            setError(CacheModels.DownloadStatus.NET_DATA_ERROR);
            return DownloadStep.FAILED;
        }
        task.finalPath = task.strategy.buildFinalPath(task);
        String finalDir = FileUtils.getParentPath(task.finalPath);
        if (!FileUtils.isPathExists(finalDir)) {
            FileUtils.ensureDir(finalDir);
        }
        // If the move fails but a temp path exists, the file is used in place as the final path
        // rather than failing the request.
        if (!task.strategy.moveToFinal(task)) {
            boolean exists = FileUtils.isPathExists(task.tempPath);
            SendLog.always("DownFinishMoveError2", "[" + getMusicLogStr() + " tempPathIsExist:" + exists + "]");
            if (TextUtils.isEmpty(task.tempPath)) {
                setError(CacheModels.DownloadStatus.IO_ERROR);
                return DownloadStep.FAILED;
            } else {
                task.finalPath = task.tempPath;
            }
        }
        PushLog.info(logTag, "downFinish" + getMusicLogStr());
        long finalFileSize = FileUtils.getFileSize(task.finalPath);
        // A size mismatch after the move is only logged; the request still reports success.
        if (totalSize != finalFileSize || tempFileSize != totalSize || tempFileSize != finalFileSize) {
            String msg = task.finalPath + "download size err,expire:" + totalSize + " real:" + finalFileSize + " temp:" + tempFileSize;
            PushLog.error(logTag, msg);
        }
        return DownloadStep.NOTIFYSUCCESS;
    }

    /**
     * First step: a cache hit for the music and mode, with its file present, finishes at once and
     * adopts the entry's ekey.
     */
    public final DownloadCore.DownloadStep findFinishedFile() {
        CacheEntry entry = DownloadCacheManager.getCacheForMusic(task.music, task.cacheMode.name());
        if (null != entry && FileUtils.isPathExists(entry.path)) {
            task.ekey = entry.ekey;
            return finishWithCache(entry);
        }
        return DownloadStep.FIND_PART_FILE;
    }

    /**
     * Chooses which partial file to resume. When a found file differs from the current temp path,
     * each is scored as its info-file value divided by its size: current 500000/1000000 = 0.5
     * against found 900000/1000000 = 0.9 keeps the found file. Choosing the found file, or an
     * empty current file, discards the anti-stealing result.
     */
    public final DownloadCore.DownloadStep findPartFile() {
        if (!NetworkUtils.isConnected()) {
            setError(CacheModels.DownloadStatus.NO_NET);
            return DownloadStep.FAILED;
        }
        String path = DownloadCacheManager.findDatFile(task.cacheMode, task.bitrate, task.music.rid, task.preferP2p);
        if (TextUtils.isEmpty(path)) {
            path = task.tempPath;
        } else if (!TextUtils.isEmpty(task.tempPath) && !task.tempPath.equals(path)) {
            PushLog.debug(logTag, "找到缓存部分文件，继续下载" + path);
            // 比较两个部分文件的已下载比例，保留比例更高的
            long localSize = FileUtils.getFileSize(task.tempPath);
            if (localSize == 0) {
                task.antiStealingResult = null;
            } else {
                long partSize = FileUtils.getFileSize(path);
                float currentRatio = (float) DownloadCacheManager.readInfoBitrate(
                        DownloadCacheManager.findInfoFile(task.tempPath)) /
                        (float) localSize;
                float partOldRatio = (float) DownloadCacheManager.readInfoBitrate(
                        DownloadCacheManager.findInfoFile(path)) /
                        (float) partSize;
                if (currentRatio > partOldRatio) {
                    path = task.tempPath;
                } else {
                    task.antiStealingResult = null;
                }
            }
        }
        task.tempPath = path;
        if (!TextUtils.isEmpty(path)) {
            task.format = DownloadCacheManager.getCacheDirectory(task.tempPath);
            task.bitrate = DownloadCacheManager.parseBitrateFromName(task.tempPath);
        }
        // With a URL already known the lookup is skipped; otherwise the anti-stealing step must
        // supply one.
        if (!TextUtils.isEmpty(task.audioUrl)) {
            if (TextUtils.isEmpty(task.tempPath)) {
                task.tempPath = task.strategy.buildTempPath(task);
            }
            return DownloadStep.REALDOWNLOAD;
        }
        return DownloadStep.ANTISTEALING;
    }

    /**
     * Starts the P2P-only prefetch with a 60000 timer argument and arms the prefetch timeout; the
     * URL returned by the manager is not used here.
     */
    public void startPrefetchTask(String from) {
        if (task != null && task.music != null) {
            lastActiveTime = System.currentTimeMillis();
            if (progressNotifyTimer != null && !progressNotifyTimer.isRunning()) {
                progressNotifyTimer.start(60 * 1000);
            }

            String aiString = " startPrefetchTask isAutoPrefetch:" + task.music.isAutoPrefetch
                    + getMusicLogStr();
            PushLog.info(logTag, from + aiString);
            P2PDownloadManager.getInstance().startTask(task, 0, 0, DownloadCore.this);
        }
    }

    /**
     * Returns MIN when no task is active.
     */
    public CacheMode getTaskType() {
        if (task == null) {
            return CacheMode.MIN;
        }
        return task.cacheMode;
    }

    /**
     * Replaces everything up to and including the first occurrence of the URL's host with the
     * fixed proxy prefix and keeps the path and query. It returns "" for a null URL, and the URL
     * unchanged when no host is found or parsing throws.
     */
    public final String getResuaProxyUrl() {
        String url = task.audioUrl;
        if (url == null) {
            return "";
        }
        try {
            String host = ExceptionUtil.getHost(url);
            if (TextUtils.isEmpty(host)) {
                return url;
            }
            if (task != null) {
                int index = url.indexOf(host);
                url =  "http://proxy.example" + url.substring(index + host.length());
            }
            logDebug("getResuaProxyUrl:" + url);
        } catch (Exception e) {
            PushLog.warn(logTag, "getProxyUrl error: " + task.audioUrl);
        }
        return url;
    }

    public final boolean isSpaceInsufficient(int size) {
        return FileUtils.getAvailableSpace() < size;
    }

    public final boolean isPlayOrPrefetch() {
        return task != null && (task.cacheMode == CacheMode.PLAY || task.cacheMode == CacheMode.PREFETCH);
    }

    /**
     * Stalled means stall tracking is armed and more than 10000 ms passed since the last recorded
     * activity.
     */
    public final boolean isStalled() {
        return lastActiveTime > 0 && System.currentTimeMillis() - lastActiveTime > 10 * 1000;
    }

    public final int getRetryLimit() {
        return UserManager.retryLimit;
    }

    /**
     * Delegate callbacks run on the request's own handler when it has one, else on the main
     * handler, not on the core thread; this.task must be non-null when this is called.
     */
    public final void postToHandler(TaskScheduler.Task task) {
        Handler handler = this.task.handler;
        if (handler == null) {
            handler = AppManager.getMainHandler();
        }
        TaskScheduler.post(handler, task);
    }
}
