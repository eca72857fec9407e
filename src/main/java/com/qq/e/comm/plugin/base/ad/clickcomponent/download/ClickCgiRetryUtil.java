/*
 * Stores click report requests that need resending as serialized RetryInfo files in a private
 * directory and resends them later. Saving writes one file per trace id and timestamp and, when
 * offline, registers NetworkChangeReceiver, whose onReceive calls triggerRetry; that method
 * throttles calls and runs retryAll on the IO executor. A retry pass loads the files, drops
 * expired ones, resends up to 10 and hands each reply to handleResponse. That handler deletes the
 * file on success or on the third failure and otherwise rewrites it with a higher count. One
 * read/write lock with one-second waits guards the files.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.clickcomponent.request.ClickCgiRequest;
import com.qq.e.comm.plugin.base.ad.clickcomponent.report.ClickEventReporter;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.AppUtil;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.plugin.util.UrlValidator;
import com.qq.e.comm.util.GDTExecutors;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * 点击CGI重试工具类
 */
public class ClickCgiRetryUtil {

    private static final String TAG = "ClickCGIRetryUtil";

    /**
     * Shared by every read and write of retry files; each acquisition waits at most one second,
     * and callers skip the file work when it fails.
     */
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * A single instance, so the same object that is registered can later be unregistered.
     */
    private static final NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();
    /**
     * Registration only happens while this is false and unregistering only while it is true.
     */
    private static volatile boolean receiverRegistered = false;
    /**
     * 0 means no trigger has been accepted yet, which lets the first triggerRetry through.
     */
    private static volatile long lastTriggerTime = 0L; // 上次触发重试的时间

    /**
     * 处理CGI请求回调
     *
     */
    public static void onResponse(final int statusCode, final RetryInfo info, final long startTime) {
        handleResponse(statusCode, info, startTime);
    }

    private static void handleResponse(final int code, final RetryInfo info, final long startTime) {
        if (info == null) {
            GDTLogger.d(String.format("%s handleResponse fail, retryInfo is null", TAG));
            return;
        }
        int event = 0;
        // HTTP 200 or 302 counts as success, recording report type 413 and the elapsed time before
        // reporting. Any other code, including the 0 passed from onError, is a failure, and only
        // the failure that brings the count to 3 is reported; for example, retryCount 2 gives 2+1
        // >= 3.
        if (code == 200 || code == 302) {
            event = 4000003;
            info.setReportType(413);
            info.setCostTime(System.currentTimeMillis() - startTime);
        } else {
            if (info.getRetryCount() + 1 >= 3) {
                event = 4000002;
            }
        }
        if (event != 0) {
            ClickEventReporter.reportRetryEvent(event, info);
        }

        // If the lock is not obtained within a second, the file is left unchanged, so this attempt
        // does not raise the stored count.
        if (tryWriteLock()) {
            try {
                String retryFilePath = buildRetryFilePath(info.getTraceId(), info.getTimestamp());
                if (event != 0) { // 上报成功或达到最大重试次数，清除文件
                    CacheFileUtil.deleteFile(retryFilePath);
                } else { // 上报失败，更新本地存储的重试信息
                    // For example, a first failure writes the file back with retryCount 1 at the
                    // same path, since the path depends only on the trace id and timestamp.
                    info.setRetryCount(info.getRetryCount() + 1);
                    CacheFileUtil.writeObject(info, retryFilePath);
                }
            } catch (Throwable t) {
                GDTLogger.e(t.getMessage());
            } finally {
                releaseWriteLock();
            }
        }
    }

    /**
     * Waits up to 1000 ms for the write lock; interruption or any other throwable yields false. A
     * true result must be paired with releaseWriteLock.
     */
    public static boolean tryWriteLock() {
        boolean success = false;
        try {
            success = lock.writeLock().tryLock(1000, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            GDTLogger.e(String.format("%s tryWriteLock fail, %s", TAG, t.getMessage()));
            success = false;
        }
        return success;
    }

    /**
     * Errors from unlocking, such as the current thread not holding the lock, are logged rather
     * than thrown.
     */
    public static void releaseWriteLock() {
        try {
            lock.writeLock().unlock();
        } catch (Throwable t) {
            GDTLogger.e(String.format("%s releaseWriteLock fail, %s", TAG, t.getMessage()));
        }
    }

    /**
     * Read counterpart with the same one-second wait; several readers may hold it together, but
     * not while a writer does.
     */
    public static boolean tryReadLock() {
        boolean success = false;
        try {
            success = lock.readLock().tryLock(1000, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            GDTLogger.e(String.format("%s tryWriteLock fail, %s", TAG, t.getMessage()));
            success = false;
        }
        return success;
    }

    public static void releaseReadLock() {
        try {
            lock.readLock().unlock();
        } catch (Throwable t) {
            GDTLogger.e(String.format("%s releaseWriteLock fail, %s", TAG, t.getMessage()));
        }
    }

    /**
     * 重试
     */
    public static void retryAll() {
        retryPendingRequests();
    }

    private static void retryPendingRequests() {
        // 加载点击重试数据
        List<RetryInfo> allInfos = loadRetryInfos();
        // With nothing stored there is nothing left to resend, so the network receiver is
        // unregistered.
        if (ListUtil.isEmpty(allInfos)) {
            // 无待重试数据，移除监听器
            if (receiverRegistered) {
                try {
                    GDTADManager.getInstance().getAppContext().unregisterReceiver(networkReceiver);
                    receiverRegistered = false;
                } catch (Throwable t) {
                    GDTLogger.e(t.getMessage());
                }
            }
            return;
        }
        // 网络不可用时不重试
        if (!AppUtil.isNetworkAvailable(GDTADManager.getInstance().getAppContext())) {
            return;
        }

        List<RetryInfo> infos = new ArrayList<>();
        for (RetryInfo info : allInfos) {
            if (info == null) {
                continue;
            }
            // Entries that are expired or already at 3 retries are deleted and reported as given
            // up, and the finally releases the lock before continue moves on. If the lock cannot
            // be taken in time, the entry is not discarded and goes on to the batch check.
            if ((info.isExpired() || info.getRetryCount() >= 3) && tryWriteLock()) {
                try {
                    String path = buildRetryFilePath(info.getTraceId(), info.getTimestamp());
                    CacheFileUtil.deleteFile(path);
                    ClickEventReporter.reportRetryEvent(4000002, info);
                    continue;
                } catch (Throwable t) {
                    GDTLogger.e(t.getMessage());
                } finally {
                    releaseWriteLock();
                }
            }
            // At most 10 requests are sent per pass; the rest stay on disk for a later trigger.
            if (infos.size() < 10) {
                infos.add(info);
            }
        }

        for (RetryInfo info : infos) {
            if (info == null) {
                continue;
            }
            String url = info.getUrl();
            // Entries with an invalid URL are skipped, and their files stay in place.
            if (!ClickValidator.isValidUrl(url)) {
                continue;
            }
            // Only the outgoing URL carries redo_report=1; the stored RetryInfo keeps its original
            // URL.
            url = UrlValidator.appendParam(url, "redo_report", "1");
            ClickCgiRequest r = new ClickCgiRequest(url);
            // Each request gets its own start time, so each reply's cost time is measured from its
            // own send.
            final long startTime = System.currentTimeMillis();
            r.setCallback(new ClickCgiRequest.ResponseCallback() {
                @Override
                public void onResponse(int code, JSONObject retJson) {
                    ClickCgiRetryUtil.onResponse(code, info, startTime);
                }

                @Override
                public void onError(Exception e) {
                    // Network errors are passed on as code 0 so they take the failure path.
                    ClickCgiRetryUtil.onResponse(0, info, startTime);
                }
            });
            r.send();
        }
    }

    /**
     * Returns the private cgi_retry directory, or null when it is missing and cannot be created.
     */
    private static File getRetryDir() {
        File dir = GDTADManager.getInstance().getAppContext()
                .getDir("cgi_retry", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            if (!dir.mkdir()) {
                return null;
            }
        }
        return dir;
    }

    /**
     * Reads traceid and aid from the link report JSON; an empty traceid stops the save, while aid
     * is not checked.
     */
    public static void saveClickInfoFromJson(String url, JSONObject obj, long startTime, int clickType, int reportType, int loadType) {
        if (!SwitchConfig
                .isSwitchOn("enable_click_cgi_retry", 0, 1)) {
            GDTLogger.d(String.format("%s saveClickInfo fail, switch is not opened", TAG));
            return;
        }
        if (TextUtils.isEmpty(url) || JsonUtil.isEmpty(obj)) {
            GDTLogger.d(String.format("%s saveClickInfo fail, empty url or linkReportInfo", TAG));
            return;
        }
        String traceId = JsonUtil.getString(obj, "traceid");
        String aid = JsonUtil.getString(obj, "aid");
        if (TextUtils.isEmpty(traceId)) {
            GDTLogger.d(String.format("%s saveClickInfo fail, empty traceId", TAG));
            return;
        }
        saveClickInfo(url, traceId, aid, startTime, clickType, reportType, loadType);
    }

    /**
     * Builds a RetryInfo whose timestamp is the click start time and whose cost time is the time
     * elapsed until this save; retryCount starts at 0.
     */
    public static void saveClickInfo(String url, String traceId, String aid, long startTime, int clickType, int reportType, int loadType) {
        if (!SwitchConfig
                .isSwitchOn("enable_click_cgi_retry", 0, 1)) {
            GDTLogger.d(String.format("%s saveClickInfo fail, switch is not opened", TAG));
            return;
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(traceId)) {
            GDTLogger.d(String.format("%s saveClickInfo fail, empty url or linkReportInfo", TAG));
            return;
        }
        RetryInfo info = new RetryInfo(traceId, url);
        info.setTimestamp(startTime);
        info.setAid(aid);
        info.setCostTime(System.currentTimeMillis() - startTime);
        info.setLoadType(loadType);
        info.setClickType(clickType);
        info.setReportType(reportType);
        saveRetryInfo(info);
    }

    /**
     * Reads every file in the retry directory under the read lock. Returns null when the directory
     * or its files are missing; otherwise the list may hold null entries for files that could not
     * be read. Those files are deleted only after the read lock is released, because
     * deleteRetryFile needs the write lock, which a read-lock holder cannot get.
     */
    public static List<RetryInfo> loadRetryInfos() {
        List<RetryInfo> infos = new ArrayList<>();
        List<File> unreadableFiles = new ArrayList<>();
        if (tryReadLock()) {
            try {
                File dir = getRetryDir();
                if (dir == null
                        || TextUtils.isEmpty(dir.getAbsolutePath())
                        || !dir.isDirectory()) {
                    return null;
                }
                File[] files = dir.listFiles();
                if (files == null || files.length < 1) {
                    return null;
                }

                for (File file : files) {
                    if (file == null || !file.exists()) {
                        continue;
                    }
                    RetryInfo retryInfo = (RetryInfo) CacheFileUtil
                            .readObject(file.getAbsolutePath());
                    if (retryInfo == null) {
                        unreadableFiles.add(file);
                    }

                    infos.add(retryInfo);
                }

            } catch (Throwable t) {
                GDTLogger.e(t.getMessage());
            } finally {
                releaseReadLock();
            }
        }
        for (File file : unreadableFiles) {
            deleteRetryFile(file);
        }
        return infos;
    }

    /**
     * Needs the switch, a non-empty trace id and a valid URL. A save with the same trace id and
     * timestamp overwrites the earlier file.
     */
    public static void saveRetryInfo(RetryInfo info) {
        if (!SwitchConfig
                .isSwitchOn("enable_click_cgi_retry", 0, 1)) {
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getTraceId()) || !ClickValidator.isValidUrl(info.getUrl())) {
            GDTLogger.d(String.format("%s saveClickInfo fail, invalid info", TAG));
            return;
        }
        String path = null;
        try {
            path = buildRetryFilePath(info.getTraceId(), info.getTimestamp());
            if (TextUtils.isEmpty(path)) {
                return;
            }
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        }
        // If the write lock times out, nothing is written, but the receiver check below still
        // runs.
        if (tryWriteLock()) {
            try {
                CacheFileUtil.writeObject(info, path);
            } catch (Throwable t) {
                GDTLogger.e(t.getMessage());
                return;
            } finally {
                releaseWriteLock();
            }

        }

        // The receiver is registered only when the device is offline at save time and no
        // registration is recorded.
        if (!receiverRegistered
                && !AppUtil.isNetworkAvailable(GDTADManager.getInstance().getAppContext())) {
            // 网络不可用时注册网络变化监听
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            try {
                GDTADManager.getInstance().getAppContext().registerReceiver(networkReceiver, filter);
                receiverRegistered = true;
            } catch (Throwable t) {
                GDTLogger.e(t.getMessage());
            }
        }
    }

    /**
     * 广播接收器：监听网络变化
     */
    public static class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Private, so only the enclosing class creates the single shared instance.
         */
        private NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks connectivity directly rather than reading the intent, so any connectivity
            // broadcast while online leads to a throttled retry.
            if (AppUtil.isNetworkAvailable(GDTADManager.getInstance().getAppContext())) {
                triggerRetry(); // 网络恢复，触发重试
            }
        }
    }

    /**
     * 触发重试逻辑
     */
    public static void triggerRetry() {
        if (!SwitchConfig
                .isSwitchOn("enable_click_cgi_retry", 0, 1)) {
            return;
        }
        long now = System.currentTimeMillis();
        // A call within getClickRetryInterval() ms of the last accepted one is dropped and
        // counted; for example, with an interval of 60000, calls at t and t+30000 run the retry
        // once.
        if (lastTriggerTime != 0L) {
            if (now - lastTriggerTime <= SwitchConfig.getClickRetryInterval()) {
                StatTracer.trackEvent(30585, 0, null);
                return;
            }
        }
        // Only accepted calls move the timestamp, so dropped calls do not extend the wait; the
        // retry itself runs on the IO executor, off the caller's thread.
        lastTriggerTime = now;
        GDTExecutors.getIO().submit(new Runnable() {
            @Override
            public void run() {
                ClickCgiRetryUtil.retryAll();
            }
        });
    }


    /**
     * Names the file by the MD5 of traceId followed by the decimal timestamp; for example, trace
     * id abc at time 1700 hashes abc1700, so the same pair always maps to the same file. Returns
     * null for an empty trace id or an unusable directory.
     */
    public static String buildRetryFilePath(String traceId, long curTime) {
        if (TextUtils.isEmpty(traceId)) {
            return null;
        }
        File dir = getRetryDir();
        if (dir == null || !dir.isDirectory() || TextUtils.isEmpty(dir.getAbsolutePath())) {
            return null;
        }
        String filename = Md5Util
                .encode(String.format(Locale.getDefault(), "%s%d", traceId, curTime));
        return String.format("%s%s%s", dir.getAbsolutePath(),
                File.separator, filename);
    }

    /**
     * Skips deletion silently when the write lock cannot be taken within a second.
     */
    private static void deleteRetryFile(File f) {
        if (f == null || !f.exists() || !tryWriteLock()) {
            return;
        }
        try {
            f.delete();
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        } finally {
            releaseWriteLock();
        }
    }

}
