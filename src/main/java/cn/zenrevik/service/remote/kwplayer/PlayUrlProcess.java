/*
 * Resolves a playable address, decryption key and response details for a Music item, and reports
 * them through a single callback. start clears earlier state and builds a CacheRequest. It then
 * uses the request's own URL if present; otherwise it tries a cached anti-stealing result, then a
 * local P2P cache entry, and finally a network anti-stealing lookup whose finish callback fills
 * the request. realUrl checks storage and network, then picks a P2P, proxy or direct URL based on
 * the retry count. Player failures come back through notifyFailed, which retries realUrl up to a
 * limit. P2P download events are reposted to the play thread and matched by task id against the
 * shared task.
 */
package cn.zenrevik.service.remote.kwplayer;

import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.service.remote.RemoteService;
import cn.zenrevik.service.remote.downloader.antistealing.AntiStealingResult;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.tencent.libtp2p.qmdl_wrapper.IDownloadEvent2;
import com.lordaren.push.antistealing.AntiStealingClient;
import com.lordaren.push.antistealing.AntiStealingUrlProcess;
import com.lordaren.push.cache.CacheEntry;
import com.lordaren.push.cache.CacheRequest;
import com.lordaren.push.cache.DownloadCacheManager;
import com.lordaren.push.cache.P2PDownloadManager;
import com.lordaren.push.cache.Tp2pCacheManager;
import com.lordaren.push.cache2.CacheStrategyFactory;
import com.lordaren.push.http2.UrlUtilsKt;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.playback2.CacheMode;
import com.lordaren.push.media.CacheResult;
import com.lordaren.push.media.MediaType;
import com.lordaren.push.remote3.UserManager;
import com.lordaren.push.thread.KeyProvider;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.util.ExceptionUtil;
import com.lordaren.push.util.FileUtils;
import com.lordaren.push.util.NumberUtil;

/**
 * One instance serves as both the anti-stealing listener and the P2P download event sink, so all
 * results come back to the same shared fields.
 */
class PlayUrlProcess implements AntiStealingClient.FinishListener, IDownloadEvent2 {
    private static final String TAG = "PlayUrlProcess";
    /**
     * The request in progress; clear sets it to null, and most handlers return early on null, so
     * callbacks that arrive late after a clear are dropped.
     */
    public CacheRequest task;

    /**
     * Registered with this instance as its listener; clear cancels any lookup still pending.
     */
    final AntiStealingUrlProcess antiStealing = new AntiStealingUrlProcess(this);

    /**
     * One slot per media type, but getInstance only ever fills the MUSIC slot.
     */
    private static PlayUrlProcess[] managers = new PlayUrlProcess[MediaType.values().length];

    /**
     * Created lazily by several paths and sent out inside PlayUrlInfo; url holds the chosen
     * playing address and extraC holds the original request URL.
     */
    HttpResult httpResult;
    PlayUrlCallback playUrlCallback;

    /**
     * Reset to 0 by start and raised by notifyFailed; realUrl chooses the URL source from this
     * value.
     */
    private int playRetryTimes;

    public PlayUrlProcess() {
    }

    /**
     * P2P counts as open only when the manager is available and the mode is PLAY or PREFETCH; any
     * other mode gives false.
     */
    private boolean IsOpenP2P() {
        boolean isOpen = P2PDownloadManager.getInstance().isAvailable();
        if (task.cacheMode != CacheMode.PLAY && task.cacheMode != CacheMode.PREFETCH) {
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * A request whose url is empty tells startRequest that an anti-stealing lookup or a cache hit
     * must supply the address.
     */
    private CacheRequest createDownloadTask(Music music, CacheMode cacheMode) {
        CacheRequest downloadTask = new CacheRequest();
        downloadTask.full = music.isFull();
        downloadTask.url = music.getUrl();
        downloadTask.bitrate = music.getBitrate();
        downloadTask.fileSizes = music.getFileSizes();
        downloadTask.music = music;
        downloadTask.cacheMode = cacheMode;
        downloadTask.strategy = CacheStrategyFactory.create(cacheMode);
        return downloadTask;
    }

    public static PlayUrlProcess getInstance() {
        int key = MediaType.MUSIC.ordinal();
        if (managers[key] == null) {
            managers[key] = new PlayUrlProcess();
        }
        return managers[key];
    }

    /**
     * Returns "" for a null URL. If a proxy path is found in the URL, everything up to the end of
     * its first occurrence is replaced by the fixed proxy base. On any exception the original URL
     * is returned unchanged.
     */
    private String getProxyUrl() {
        String url = task.url;
        if (url == null) {
            return "";
        }

        try {
            String proxyPath = ExceptionUtil.extractProxyPath(task.url);
            if (!TextUtils.isEmpty(proxyPath) && task != null) {
                int position = task.url.indexOf(proxyPath) + proxyPath.length();
                String resuaProxyUrl = "http://resua.media.example";
                url = resuaProxyUrl + task.url.substring(position);
                PushLog.info(TAG, "getResuaProxyUrl:" + url);
            }
        } catch (Exception e) {
            PushLog.warn(TAG, "getProxyUrl error: " + task.url);
        }

        return url;
    }

    //判断剩余磁盘空间是否小于指定大小
    private boolean isNoSpace(int needSpace) {
        // The comparison is strict, so exactly needSpace available still counts as enough.
        return FileUtils.getAvailableSpace() < needSpace;
    }

    /**
     * Failure and success both come through here. When there is no callback or no task the result
     * is dropped silently, and format and bitrate are always taken from the current task.
     */
    private void notifyComplete(CacheResult.ResultCode ret, String realUrl, String ekey, CacheResult.CacheSource dataSrc) {
        if (playUrlCallback == null || this.task == null) {
            return;
        }

        String proxyUrl = null;
        // A URL rewritten to the proxy host makes notifyComplete parse the original URL (kept in
        // extraC by realUrl) again to recover the proxy path, which is sent as PlayUrlInfo.host.
        if (realUrl != null && realUrl.contains("resua.media.example")) {
            proxyUrl = ExceptionUtil.extractProxyPath(httpResult.extraC);
        }

        playUrlCallback.onSuccess(ret, new PlayUrlInfo(realUrl, ekey, httpResult, task.format, task.bitrate, dataSrc, proxyUrl));
    }

    private void onSuccess(String realUrl, String ekey, CacheResult.CacheSource dataSrc) {
        notifyComplete(CacheResult.ResultCode.SUCCESS, realUrl, ekey, dataSrc);
    }

    /**
     * Only runs when anti-stealing supplied a P2P source id. It records the completed download
     * under rid and bitrate so that a later startRequest can find it through queryBestEntry.
     */
    private void saveP2PCache() {
        if (task == null || TextUtils.isEmpty(task.p2pSourceId)) {
            return;
        }
        String path = P2PDownloadManager.getInstance().getCompletedResourcePath(task.p2pSourceId);
        if (!TextUtils.isEmpty(path) && FileUtils.isPathExists(path)) {
            Tp2pCacheManager.getInstance().saveEntry(task.music.rid, task.bitrate, path, task.ekey, task.p2pSourceId);
        }
    }

    private void setError(CacheResult.ResultCode error) {
        PushLog.warn(TAG, "setError:" + error + getMusicLogStr());
        // These are the task's current values; a null task never reaches the callback because
        // notifyComplete returns first.
        String url = task != null ? task.url : "";
        String ekey = task != null ? task.ekey : "";
        notifyComplete(error, url, ekey, null);
    }

    private void startPrefetchTask() {
        // The URL returned by startTask is ignored here; the prefetch outcome arrives through
        // OnDownloadFinish or OnDownloadError.
        P2PDownloadManager.getInstance().startTask(task, 0, 0, this);
    }

    /**
     * Tried in order: an explicit URL, then a cached anti-stealing result, then a local P2P cache
     * entry, then the network anti-stealing lookup. Each earlier hit returns before the later
     * steps.
     */
    private void startRequest(Music music, Handler handler, CacheMode cache_mode) {
        task = createDownloadTask(music, cache_mode);
        if (!TextUtils.isEmpty(task.url)) {
            realUrl();
            return;
        }

        AntiStealingResult result = AntiStealingClient.getCachedResult(task.music);
        if (result != null) {
            // In backing track mode a cached result is used only if it carries bcData; otherwise
            // the code falls through to the cache query.
            if (!music.isBackingTrackModeOpen() || result.bcData != null) {
                onAntiStealingFinished(result, null, true);
                return;
            }
        }
        //查询可用的本地p2p缓存
        int bitrate = music.getBitrate();
        if (music.isBackingTrackModeOpen()) {
            // Backing track lookups use the fixed bitrate 22000 instead of the item's own bitrate.
            bitrate = 22000;
        }
        CacheEntry entry = Tp2pCacheManager.getInstance().queryBestEntry(music.rid, bitrate, music.isEffect());
        if (entry != null && FileUtils.isPathExists(entry.path)) {
            PushLog.info(TAG, "使用p2p缓存 " + getMusicLogStr() + " p2pAudioSourceId:" + entry.p2pAudioSourceId);
            if (entry.ekey != null) {
                task.music.setEKey(entry.ekey);
            }
            task.ekey = entry.ekey;
            task.bitrate = entry.bitrate;
            // This branch runs only when task.url was empty, so the HttpResult built here carries
            // that empty URL in both fields.
            if (httpResult == null) {
                httpResult = new HttpResult();
                httpResult.url = task.url;
                httpResult.extraC = task.url;
            }
            // The entry source is mapped to CacheSource by ordinal, so both enums must keep the
            // same constant order.
            onSuccess(entry.path, entry.ekey, CacheResult.CacheSource.values()[entry.source.ordinal()]);
            return;
        }
        antiStealing.start(task, handler);
    }

    @Override
    public void OnDownloadError(int taskID, int error_type, int error_code) {
        PushLog.info(TAG, "OnDownloadError taskID :" + taskID + " error_code " + error_code);
        // The P2P task is stopped at once on the calling thread; the state checks happen after
        // reposting.
        P2PDownloadManager.getInstance().stopTask(taskID, "DownloadError");

        if (this.task == null) {
            return;
        }

        // The work is moved to the play thread's handler, and task is checked again there because
        // clear may run between the post and its execution.
        TaskScheduler.post(RemoteService.playThread.getHandler(), new TaskScheduler.Task() {
            @Override
            public void call() {
                if (task == null) {
                    return;
                }

                Music music = task.music;
                // Events for a task id other than the current music's P2P task are stale and are
                // ignored.
                if (music == null || music.getP2pTaskId() != taskID) {
                    return;
                }

                // Only prefetches report the failure here; a PLAY-mode download error causes no
                // report from this method.
                if (task.cacheMode == CacheMode.PREFETCH) {//下载失败
                    reportError(PlayUrlProcess.this, CacheResult.ResultCode.NET_ERROR);
                }
            }
        });

    }

    @Override
    public void OnDownloadFinish(int taskID) {
        PushLog.info(TAG, "OnDownloadFinish taskID:" + taskID + " Thread:" + Thread.currentThread().getName());
        P2PDownloadManager.getInstance().stopTask(taskID, "DownloadError");
        if (this.task == null) {
            return;
        }

        TaskScheduler.post(RemoteService.playThread.getHandler(), new TaskScheduler.Task() {
            @Override
            public void call() {
                if (task == null) {
                    return;
                }

                Music music = task.music;
                if (music == null || music.getP2pTaskId() != taskID) {
                    return;
                }

                // The completed file is saved in every mode, but only a prefetch is reported as a
                // success, with the task's URL and key and no data source.
                persistP2PCache(PlayUrlProcess.this);
                if (task.cacheMode == CacheMode.PREFETCH) {//下载成功
                    dispatchSuccess(PlayUrlProcess.this, task.url, task.ekey, null);
                }
            }
        });
    }

    /**
     * Does not reset playRetryTimes; start does that after calling clear.
     */
    public void clear() {
        antiStealing.cancel();

        httpResult = null;
        task = null;
        playUrlCallback = null;
    }

    public String getMusicLogStr() {
        if (task == null || task.music == null) {
            return "";
        }
        return " type:" + task.cacheMode + " name:" + task.music.getName() + " rid:" + task.music.rid + " aq:" + task.music.playQuality;
    }

    /**
     * Called with a player error code. It stores that code in httpResult, maps known codes to
     * names, and formats any other code as "DECODE_FAILE:" plus the code.
     */
    public void notifyFailed(int errorCode) {
        if (task == null) {
            return;
        }

        if (httpResult == null) {
            httpResult = new HttpResult();
        }
        httpResult.extraC = task.url;
        httpResult.errorDescribe = "ijk response not Successful";
        httpResult.responseCode = errorCode;

        String errorInfo;
        switch(errorCode) {
            case 1:
                errorInfo = "0peration not permitted";
                break;
            case 2:
                errorInfo = "MEDIA_ERROR_ENOENT";
                break;
            case 5:
                errorInfo = "MEDIA_ERROR_EIO";
                break;
            case 111:
                errorInfo = "MEDIA_ERROR_CONNECTION_REFUSED";
                break;
            case 22:
                errorInfo = "MEDIA_ERROR_PORT_MISSING";
                break;
            case 100:
                errorInfo = "MEDIA_ERROR_SERVER_DIED";
                break;
            case 101:
                errorInfo = "MEDIA_ERROR_NETWORK_UNREACHABLE";
                break;
            default:
                errorInfo = "DECODE_FAILE:" + errorCode;
                break;
        }

        // Retries while space is not below 16*1024 and the limit is not reached. Example with a
        // limit of 2: the first failure sets the count to 1 and replays task.url directly, the
        // second sets it to 2 and replays through getProxyUrl, and the third ends with
        // NET_CDN_ERROR.
        boolean isNoSpace = isNoSpace(16 * 1024);
        if (!isNoSpace && playRetryTimes < UserManager.maxPlayRetryTimes) {
            playRetryTimes++;
            PushLog.warn(TAG, "notifyFailed:" + errorInfo + getMusicLogStr() + " playRetryTimes:" + playRetryTimes);
            realUrl();
            return;
        }

        httpResult.errorInfo = errorInfo;
        if (isNoSpace) {
            setError(CacheResult.ResultCode.NOSPACE);
        } else {
            setError(CacheResult.ResultCode.NET_CDN_ERROR);
        }
    }

    /**
     * Also called straight from startRequest with a cached result and a null httpResult, in which
     * case the httpResult already held is kept.
     */
    @Override
    public void onAntiStealingFinished(AntiStealingResult result, HttpResult httpResult, boolean ret) {
        PushLog.info(TAG, "AntiStealing Finished" + getMusicLogStr());
        if (task == null || task.music == null) return;

        if (httpResult != null) {
            this.httpResult = httpResult;
        }

        if (ret && result != null) {

            if (task.music.isBackingTrackModeOpen()) {
                if (result.bcData == null) {
                    setError(CacheResult.ResultCode.NO_BACKING_TRACK);
                    return;
                }
                // In backing track mode the backing-track result replaces the main one before any
                // fields are copied, so the task takes the backing track's URL, key and bitrate.
                result = result.bcData;
            }

            task.antiStealingResult = result;
            task.url = result.audioUrl;
            if (result.ekey != null) {
                task.music.setEKey(result.ekey);
            }
            task.ekey = result.ekey;
            task.p2pSourceId = result.p2pAudioSourceId;
            task.format = result.format;
            task.bitrate = NumberUtil.parseInt(result.bitrate);

            //查询可用的p2p缓存
            CacheEntry entry = DownloadCacheManager.buildP2pCache(task.music.rid, result);
            if (entry != null && !TextUtils.isEmpty(entry.path)) {
                PushLog.info(TAG, "AntiStealing 使用p2p缓存 " + getMusicLogStr() + UrlUtilsKt.mask(entry.path));
                task.finalPath = entry.path;
                task.bitrate = entry.bitrate;
                if (this.httpResult == null) {
                    this.httpResult = new HttpResult();
                    this.httpResult.url = task.url;
                    this.httpResult.extraC = task.url;
                }
                onSuccess(entry.path, entry.ekey, CacheResult.CacheSource.values()[entry.source.ordinal()]);
                return;
            }
            realUrl();
        } else {
            PushLog.warn(TAG, "AntiStealing failed");
            // Defaults to ANTISTEALING_FAILED and is refined by the result's flags. A result code
            // at or above AI_MOCK.codeBase and below 6000 maps to AI_MOCK.
            CacheResult.ResultCode code = CacheResult.ResultCode.ANTISTEALING_FAILED;
            if (result != null) {
                if (result.isOverseasNoCopyright()) {
                    code = CacheResult.ResultCode.OVERSEAS_NOCOPYRIGHT;
                } else if (result.isOffline()) {
                    code = CacheResult.ResultCode.SONG_OFFLINE;
                } else if (result.code >= CacheResult.ResultCode.AI_MOCK.codeBase && result.code < 6000) {
                    code = CacheResult.ResultCode.AI_MOCK;
                }
            }
            setError(code);
        }
    }

    /**
     * Network, SD card and a 1024*1024 free-space check run first, in that order, and each failure
     * ends the request. notifyFailed calls this method again for every retry.
     */
    public void realUrl() {
        if (task == null) {
            return;
        }

        if (!NetworkUtils.isConnected()) {
            setError(CacheResult.ResultCode.NO_NET);
            return;
        }

        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            setError(CacheResult.ResultCode.NO_SDCARD);
            return;
        }

        if (isNoSpace(1024 * 1024)) {
            setError(CacheResult.ResultCode.NOSPACE);
            return;
        }

        if (task.cacheMode == CacheMode.PREFETCH) {
            startPrefetchTask();
            return;
        }

        String real_url = task.url;
        String e_key = task.ekey;
        boolean isOpen = IsOpenP2P();
        // With a retry count of 0 and P2P open, the P2P manager supplies the URL and the music is
        // flagged isPlayUserUrl. A count of 0 without P2P, or any count of 2 or more, uses
        // getProxyUrl. A count of 1 keeps task.url unchanged.
        if (playRetryTimes != 1) {
            if (isOpen && playRetryTimes == 0) {
                if (task.music != null) task.music.isPlayUserUrl = true;
                real_url = P2PDownloadManager.getInstance().startTask(task, 0, 0, this);
            } else {
                real_url = getProxyUrl();
            }
        }

        if (httpResult == null) {
            httpResult = new HttpResult();
        }
        httpResult.url = real_url;
        httpResult.extraC = task.url;
        PushLog.info(TAG, "realUrl" + getMusicLogStr() + " playRetryTimes:" + playRetryTimes);
        // The key always comes from the task, even when the URL was rewritten to P2P or the proxy.
        onSuccess(real_url, e_key, CacheResult.CacheSource.NET);
    }

    public void start(Music music, KeyProvider playThread, PlayUrlCallback playUrlCallback, CacheMode identifier) {
        // Clearing first cancels the previous lookup, so callbacks for the earlier request find no
        // task and stop.
        clear();
        playRetryTimes = 0;
        this.playUrlCallback = playUrlCallback;
        startRequest(music, playThread.getHandler(), identifier);
    }

    /**
     * Static entry points that forward to the private instance methods, used from the reposted
     * download tasks.
     */
    public static void dispatchSuccess(PlayUrlProcess urlProcess, String realUrl, String ekey, CacheResult.CacheSource dataSrc) {
        urlProcess.onSuccess(realUrl, ekey, dataSrc);
    }

    public static void persistP2PCache(PlayUrlProcess urlProcess) {
        urlProcess.saveP2PCache();
    }

    public static void reportError(PlayUrlProcess urlProcess, CacheResult.ResultCode error) {
        urlProcess.setError(error);
    }

    /**
     * Carries both outcomes; ret tells success from failure, and on failure the data source is
     * null.
     */
    public interface PlayUrlCallback {
        void onSuccess(CacheResult.ResultCode ret, PlayUrlInfo playUrlInfo);
    }

    public static class PlayUrlInfo {
        String url;             //播放地址
        String eKey;            //解密key
        HttpResult httpResult;  //返回详情
        String formatStr;       //格式
        int bitrate;            //比特率
        CacheResult.CacheSource dataSrc;
        /**
         * Holds the proxy path parsed by notifyComplete, or null when the URL did not go through
         * the proxy.
         */
        String host;            //代理地址的host

        public PlayUrlInfo(String url, String eKey, HttpResult httpResult, String formatStr, int bitrate, CacheResult.CacheSource dataSrc, String host) {
            this.url = url;
            this.eKey = eKey;
            this.httpResult = httpResult;
            this.formatStr = formatStr;
            this.bitrate = bitrate;
            this.dataSrc = dataSrc;
            this.host = host;
        }
    }
}
