/*
 * Fetches a playable anti-stealing result for a music item and reports it to a FinishListener.
 * startRequest cancels any earlier request and stamps a new activeVersion from the static
 * requestSeq. It then either replays a result already attached to the music, reuses a cached
 * result younger than 30 minutes, or sends an HTTP request whose reply arrives through the
 * HttpCallback methods. Replies are parsed by the Loader, failures may be retried twice through
 * the proxy host, and successes go into the shared static resultCache. setWorkerThread must be
 * called before any request, because its handler runs the posted tasks and the HTTP callbacks.
 */
package com.lordaren.push.antistealing;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.Quality;
import cn.zenrevik.service.remote.downloader.antistealing.AntiStealingResult;
import cn.zenrevik.service.remote.kwplayer.PlayManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.cache.CacheRequest;
import com.lordaren.push.http.HttpCallback;
import com.lordaren.push.http.HttpSession;
import com.lordaren.push.http2.Cancelable;
import com.lordaren.push.http2.UrlUtilsKt;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.observer.ObserverBase;
import com.lordaren.push.playback2.AbstractDownloadDelegate;
import com.lordaren.push.playback2.CacheMode;
import com.lordaren.push.remote3.UserManager;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.thread.KeyProvider;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.util.ExceptionUtil;
import com.lordaren.push.util.NumberUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AntiStealingClient implements HttpCallback {

    /**
     * The in-flight session; callbacks and cancel set it to null, so cancel only acts on a session
     * that has not reported back yet.
     */
    public HttpSession httpRequest;
    public String url;
    /**
     * Reset to 0 by each startRequest that goes to the network; handleFailure retries only while
     * this is below 2, so there are at most three attempts.
     */
    public int retryCount;
    /**
     * A second URL from the Loader that adds the devId parameter; sendRequest passes it to
     * setCacheDir.
     */
    public String userAgent;
    public Loader parser;
    public HttpResult httpResult;
    public Music music;
    public CacheMode requestSource;
    /**
     * The requested bitrate; cacheResult stores only results whose parsed bitrate equals this
     * value.
     */
    public int quality;
    /**
     * Shared by all instances and created by the first constructor call.
     */
    public static ObserverBase observer;
    public FinishListener listener;
    public String logTag = "AntiStealing";
    /**
     * Each startRequest takes the next value, so a started request has a nonzero activeVersion.
     */
    public static int requestSeq = 100;
    public long requestStartTime = 0;
    public String resolvedHost;
    /**
     * 0 means idle; posted tasks capture the value and deliver nothing if it has changed since.
     */
    public int activeVersion;
    public static KeyProvider workerThread;
    /**
     * Shared by all clients; writes and pruning lock on the map itself.
     */
    public final static HashMap<String, CachedResult> resultCache = new HashMap<>();

    /**
     * timestamp is wall-clock milliseconds, and startRequest uses it for the 30-minute expiry.
     */
    public static class CachedResult {
        public AntiStealingResult result;
        public long timestamp;
    }

    /**
     * A non-empty tag is prefixed, e.g. "Prefetch" gives "Prefetch_AntiStealing"; the static
     * observer is created once and dispatched under OBSERVER_APP from a scheduled task.
     */
    public AntiStealingClient(FinishListener listener, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            logTag = tag + "_" + logTag;
        }
        this.listener = listener;
        if (observer == null) {
            observer = new ObserverBase() {
            };

            TaskScheduler.runTask(new TaskScheduler.Task() {
                @Override
                public void call() {
                    TaskScheduler.dispatch(EventKey.OBSERVER_APP, getObserver());
                }
            });
        }
    }

    /**
     * These static helpers let the anonymous tasks in startRequest read this client's state and
     * finish its request.
     */
    public static String getLogTag(AntiStealingClient client) {
        return client.logTag;
    }

    public static int getActiveVersion(AntiStealingClient client) {
        return client.activeVersion;
    }

    public static void finishRequest(AntiStealingClient client, AntiStealingResult result, boolean uploadCgi) {
        client.finishWithResult(result, uploadCgi);
    }

    public static ObserverBase getObserver() {
        return observer;
    }

    /**
     * Keys are rid and quality joined by a dash, e.g. rid 123 at quality 320 gives "123-320"; a
     * null music gives "".
     */
    public static String buildCacheKey(Music music) {
        if (music == null) {
            return "";
        }
        return music.rid + "-" + music.playQuality;
    }

    public static void setWorkerThread(KeyProvider thread) {
        workerThread = thread;
    }

    /**
     * Drops the result when the bitrate it reports differs from the requested quality.
     */
    private void cacheResult(AntiStealingResult result) {
        int quality = NumberUtil.parseInt(result.bitrate);
        if (this.quality != quality) {
            return;
        }

        CachedResult r = new CachedResult();
        r.timestamp = System.currentTimeMillis();
        r.result = result;

        String key = buildCacheKey(music);

        synchronized (resultCache) {
            resultCache.put(key, r);
        }
    }

    public static AntiStealingResult getCachedResult(Music music) {
        CachedResult c = getCacheEntry(music);
        if (c != null) {
            return c.result;
        }
        return null;
    }

    /**
     * In backing-track mode, the quality levels are tried in the order of Quality.QUALITY_LEVELS,
     * and the first cached entry with bcData wins; otherwise there is one lookup on the music's
     * own key. Returns null when nothing matches.
     */
    public static CachedResult getCacheEntry(Music music) {
        if (music != null && music.isBackingTrackModeOpen()) {
            // 按音质依次在缓存中查找带伴唱信息的结果
            for (int q : Quality.QUALITY_LEVELS) {
                String key = music.rid + "-" + q;

                CachedResult cr = resultCache.get(key);

                if (cr == null) {
                    continue;
                }

                if (cr.result.bcData != null) {
                    return cr;
                }
            }
        } else {
            String key = buildCacheKey(music);
            return resultCache.get(key);
        }
        return null;
    }

    private boolean handleOverseasNoCopyright(AntiStealingResult result) {
        if (result.isOverseasNoCopyright()) {
            PushLog.warn(logTag, requestSource + " isCopyrightFailed " + (music == null ? "" : music.getName()) + " url=" + result.audioHttpsUrl + " ,ekey:" + (result.ekey != null ? Integer.valueOf(result.ekey.length()) : ""));
            HttpResult httpResult = this.httpResult;
            if (httpResult != null) {
                httpResult.errorCode = PlayDelegate.PlayErrorCode.OVERSEAS_NOCOPYRIGHT.ordinal();
                this.httpResult.errorDescribe += ":" + result.code;
            }
            notifyListener(result, false, true);
            return true;
        }
        return false;
    }

    /**
     * A null result, from a transport or parse failure, may be retried. The listed codes and the
     * range from AI_MOCK.code up to 5999 are not retried.
     */
    private boolean isRetryable(AntiStealingResult result) {
        if (result == null) {
            return true;
        }
        int errorCode = result.code;
        if (errorCode == 20012
                || errorCode == 20018
                || errorCode == 20028
                || errorCode == 407
                || (AbstractDownloadDelegate.DownloadResultCode.AI_MOCK.code <= errorCode && errorCode < 6000)) {
            return false;
        }
        return true;
    }

    /**
     * When uploadCgi is set and an HTTP result exists, the time since requestStartTime is
     * uploaded. The net state is the HTTP response code, or, when a result is present, -1 for code
     * -1 and 0 for any other code. activeVersion is cleared after the listener runs.
     */
    private void notifyListener(AntiStealingResult result, boolean success, boolean uploadCgi) {
        if (this.httpResult != null && uploadCgi) {
            long costTime = SystemClock.elapsedRealtime() - this.requestStartTime;
            int netState = this.httpResult.responseCode;
            if (result != null) {
                netState = (result.code == -1) ? -1 : 0;
            }
            PlayManager.getInstance().uploadCgi(netState, costTime);
        }
        this.listener.onAntiStealingFinished(result, this.httpResult, success);
        this.activeVersion = 0;
    }

    private void handleFailureWithoutResult() {
        handleFailure(null);
    }

    /**
     * A retry needs a retryable result, a connection and retryCount below 2. For example, the
     * first failure moves the count from 0 to 1 and the second from 1 to 2, and the third failure
     * notifies the listener. Every retry uses the proxy host.
     */
    private void handleFailure(AntiStealingResult result) {
        if (isRetryable(result) && NetworkUtils.isConnected() && this.retryCount < 2) {
            PushLog.warn(this.logTag, this.requestSource + " failed retry " + (this.music == null ? "" : this.music.getName()) + "retry:" + this.retryCount + (result == null ? "" : " code:" + result.code));
            this.retryCount++;
            sendRequest(true);
            return;
        }
        PushLog.warn(this.logTag, this.requestSource + " failed " + (this.music == null ? "" : this.music.getName()) + ":" + this.activeVersion + " result:" + (result == null ? "" : Integer.valueOf(result.code)) + " url:" + UrlUtilsKt.mask(this.url));
        if (result != null && this.httpResult != null) {
            this.httpResult.errorDescribe += ":" + result.code;
        }
        notifyListener(result, false, true);
    }

    private void finishWithResult(AntiStealingResult result, boolean uploadCgi) {
        boolean success = result.isSuccess();
        notifyListener(result, success, uploadCgi);
    }

    /**
     * After cancel, url is null, so a late retry returns here without sending a request or
     * notifying the listener.
     */
    private void sendRequest(boolean useNewUrl) {
        if (TextUtils.isEmpty(this.url)) {
            return;
        }

        this.requestStartTime = SystemClock.elapsedRealtime();
        logDebug("sendHTTPRequest:" + UrlUtilsKt.mask(this.url));
        this.httpRequest = new HttpSession();
        this.httpRequest.setTimeout(6000L);
        this.httpRequest.setCacheDir(this.userAgent);

        String urlString = this.url;
        // For a retry, the URL's host is replaced by the configured dnsproxy_server (or the
        // built-in default). The original host goes into the Host header so the server still sees
        // the intended site.
        if (useNewUrl) {
            String host = ExceptionUtil.extractHost(urlString);
            String newHost = FlutterPrefs.getString("dnsproxy_server", "203.0.113.52");
            urlString = urlString.replace(host, newHost);
            this.httpRequest.setHeader("Host", host);
            logDebug("[AntiStealing] urlString:" + UrlUtilsKt.mask(urlString));
        }
        UserManager.attachUser(this.httpRequest);
        this.httpRequest.setHandler(workerThread.getHandler());
        // Stored so both callbacks can copy it into httpResult.url.
        this.resolvedHost = ExceptionUtil.resolveIp(urlString);
        this.httpRequest.sendRequest(urlString, this);
    }


    /**
     * Prefetch requests are not logged.
     */
    private void logDebug(String message) {
        if (requestSource == CacheMode.PREFETCH) {
            return;
        }

        PushLog.infoWithPrefix(logTag, message, 1);
    }

    @Override
    public void IHttpNotifyStart(Cancelable request, int totalLen, HttpResult result) {
    }

    @Override
    public void IHttpNotifyFinish(Cancelable request, HttpResult result) {
        httpRequest = null;
        this.httpResult = result;
        if (this.httpResult != null) {
            this.httpResult.url = resolvedHost;
        }

        if (!result.isOk() || result.body == null) {
            handleFailureWithoutResult();
            return;
        }

        AntiStealingResult antiStealingResult = this.parser.parseResult(new String(result.body));
        if (antiStealingResult == null) {
            handleFailureWithoutResult();
            return;
        }

        if (handleOverseasNoCopyright(antiStealingResult)) {
            return;
        }

        if (!antiStealingResult.isSuccess()) {
            handleFailure(antiStealingResult);
            return;
        }

        if (music != null) {
            AntiStealingResult itemToLog = antiStealingResult;
            // In backing-track mode the log shows the backing track's URL and ekey length.
            if (music.isBackingTrackModeOpen() && antiStealingResult.bcData != null) {
                itemToLog = antiStealingResult.bcData;
            }
            logDebug("防盗链地址: " + music.getName() + " " + (music.isBackingTrackModeOpen() ? (antiStealingResult.bcData != null ? " 播放伴唱 " : "错误的伴唱") : "") + UrlUtilsKt.mask(itemToLog.audioHttpsUrl) + " ,ekey:" + (itemToLog.ekey != null ? Integer.valueOf(itemToLog.ekey.length()) : ""));
        }

        // Caching happens before delivery, so a request started from inside the listener can
        // already reuse this result.
        cacheResult(antiStealingResult);
        finishWithResult(antiStealingResult, true);
    }

    /**
     * A transport-level failure has no parsed result and so takes the retryable path.
     */
    @Override
    public void IHttpNotifyFailed(Cancelable request, HttpResult result) {
        httpRequest = null;
        this.httpResult = result;
        if (this.httpResult != null) {
            this.httpResult.url = resolvedHost;
        }
        PushLog.warn(logTag, requestSource + " 防盗链地址获取失败 " + (music == null ? "" : music.getName()) + ":" + (result != null ? result.errorDescribe : "re=null " + UrlUtilsKt.mask(url)));
        handleFailureWithoutResult();
    }

    @Override
    public void IHttpNotifyProgress(Cancelable request, int len, int percent, byte[] data, int progress) {

    }

    /**
     * Clearing activeVersion makes pending posted tasks drop their delivery. Clearing url makes
     * any later sendRequest return early.
     */
    public void cancel() {
        if (requestSource != null) {
            logDebug("cancel:" + UrlUtilsKt.mask(url));
        }
        activeVersion = 0;

        if (httpRequest != null) {
            httpRequest.cancel();
            httpRequest = null;
        }
        requestSource = null;
        url = null;
    }

    public boolean isActive() {
        return activeVersion != 0;
    }

    /**
     * The cache is pruned only on the paths below the preset-result early return.
     */
    public void startRequest(CacheRequest request) {
        cancel();

        // For example, requestSeq 100 gives activeVersion 100 and leaves requestSeq at 101.
        activeVersion = requestSeq++;
        requestSource = request.cacheMode;
        music = request.music;
        quality = request.bitrate;
        // A result already attached to the music is delivered as is, on the worker handler, with
        // no cache lookup, no network call and no upload.
        if (this.music != null && this.music.antiStealingResult != null) {
            logDebug("use flutter result musicName:" + this.music.getName() + " " + UrlUtilsKt.mask(this.music.antiStealingResult.audioHttpsUrl));
            TaskScheduler.post(workerThread.getHandler(), new TaskScheduler.Task(activeVersion) {
                @Override
                public void call() {

                    // A mismatch means cancel or a newer startRequest ran first, so only a warning
                    // is logged.
                    if (callVersion == getActiveVersion(AntiStealingClient.this)) {
                        finishRequest(AntiStealingClient.this, AntiStealingClient.this.music.antiStealingResult, false);
                    } else {
                        PushLog.warn(getLogTag(AntiStealingClient.this), "canled" + callVersion + " musicName:" + (AntiStealingClient.this.music == null ? "" : AntiStealingClient.this.music.getName()));
                    }
                }
            });
            return;
        }
        logDebug("request name:" + (music == null ? "" : music.getName()));

        retryCount = 0;

        parser = request.strategy.createLoader(request);
        url = parser.makeUrl(request, null);
        userAgent = parser.makeUrl(request, PairMap.singletonMap("devId", UserManager.getUserInfo().getDevId()));

        CachedResult cr = getCacheEntry(music);

        // 30 * 60 * 1000 is 1,800,000 ms. A fresh entry is delivered asynchronously through the
        // same version check, without an upload.
        if (cr != null && (System.currentTimeMillis() - cr.timestamp) < 30 * 60 * 1000) {
            if (music != null) {
                logDebug("防盗链复用 cacheSize :" + resultCache.size() + " isBacking:" + music.isBackingTrackModeOpen() + " name:" + music.getName());
            }

            TaskScheduler.post(workerThread.getHandler(), new TaskScheduler.Task(activeVersion) {
                @Override
                public void call() {
                    // 版本已经发生变化表明请求已经被取消，此时只记录日志
                    if (callVersion == getActiveVersion(AntiStealingClient.this)) {
                        finishRequest(AntiStealingClient.this, cr.result, false);
                    } else {
                        PushLog.warn(getLogTag(AntiStealingClient.this), "canled" + callVersion);
                    }
                }
            });

        } else {
            sendRequest(false);
        }

        // Expired entries are removed on every cache-hit or network start. The task above already
        // holds cr, so pruning cannot take that entry away from it.
        synchronized (resultCache) {
            Iterator<Map.Entry<String, CachedResult>> it = resultCache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, CachedResult> item = it.next();
                CachedResult r = item.getValue();
                if ((System.currentTimeMillis() - r.timestamp) > 30 * 60 * 1000) {
                    it.remove();
                }
            }
        }
    }

    /**
     * cgiResult is null when no reply could be parsed; success is the result's own isSuccess, or
     * false on every failure path.
     */
    public interface FinishListener {
        void onAntiStealingFinished(AntiStealingResult cgiResult, HttpResult httpResult, boolean success);
    }
}
