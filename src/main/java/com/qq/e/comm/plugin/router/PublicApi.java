package com.qq.e.comm.plugin.router;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.model.DownloadOptions;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;
import com.qq.e.comm.plugin.device.DeviceParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

/**
 * The APIs modules offer through the router (PublicApiHelper.getModuleApi(PublicApi.XApi.class)).
 */
public interface PublicApi {
    /** Canvas (full-screen landing page) ads. */
    interface CanvasApi extends ModuleApi {
        boolean dealCanvasAd(Context context, JSONObject adData, boolean fromProtected);
        FrameLayout getCanvasView(Activity activity, JSONObject adData, boolean enableParallaxEffect, boolean withBar);
        int getPageViewScrollY(View adCanvasView);
        void initForCanvas(Context context, JSONObject pagespec, String pkgName, boolean isDownloaderEnable);
        void initForGdtManager(Context appContext);
        boolean isCanvas(JSONObject adData);
        void onActivityDestroy(View adCanvasView);
        void onActivityPause(View adCanvasView);
        void onActivityResume(View adCanvasView);
        void onBackPressed(View adCanvasView);
        void preload(JSONArray pagespecs, String pkgName);
    }

    /** Device information the ad requests carry. */
    interface DeviceInfoApi extends ModuleApi {
        JSONObject get(int posType, DeviceParams params) throws JSONException;
        Future<JSONObject> getFuture(int posType, DeviceParams params);
        JSONObject getOnlyCache(int posType, DeviceParams params) throws JSONException;
        String getAndroidId();
        String getBrand();
        String getManufacturer();
        String getBuildModel();
        String getDevice();
        int getCarrier();
        String getDeviceId();
        String getHashDeviceId();
        Pair<Integer, Integer> getHeightAndWidth();
        String getImei();
        int getNetWorkType();
        String getOsVersion();
        String getQImei36();
        Pair<String, String> getTaidAndOaidTicket();
    }

    /** APK downloads: tasks by package name or id, their status and progress, installing. */
    interface DownloadManagerApi extends ModuleApi {
        void addStatusListener(ApkStatusListener l);
        void addStatusListener(String packageName, ApkStatusListener l);
        void removeStatusListener(ApkStatusListener l);
        void removeStatusListener(String packageName, ApkStatusListener l);
        void deleteApk(int taskId);
        long getAPKTotalSize(String url);
        List<JSONObject> getDownloadedPackage();
        List<DownloadTask> getDownloadedTasks();
        List<DownloadTask> getDownloadingOrPausedTasks();
        int getProgress(Context context, String packageName);
        int getProgress(String packageName);
        int getStatus(String packageName);
        Object getTangramDownloaderConfigure();
        DownloadTask getTask(String packageName);
        DownloadTask getTaskById(int taskID);
        void installApp(Context context, int taskID);
        void installApp(Context context, File apkFile, DownloadTask task);
        boolean isSetMediaCustomDownloader();
        boolean pauseTask(String packageName, DownloadOptions options);
        boolean pauseTask(int taskId, DownloadOptions options);
        void removeTaskAndDeleteFile(int taskId);
        void repairDownloadingTasks();
        boolean resumeTask(int taskId, DownloadOptions options);
        boolean resumeTask(String packageName, DownloadOptions options);
        boolean rmTask(int taskId, String notifyTag, int notifyId);
        int rmTask(DownloadTask task);
        void start(DownloadTask task);
        boolean startInstallApk(Context context, File apkFile);
        void startInstallChecker(DownloadTask task);
        void traceCheckingPhaseStatus(DownloadTask task, int status, String msg);
        boolean updateProgress(int taskId, int progress, long current);
        void updateTaskInDb(DownloadTask task);
    }

    /** Reward video ads: the JS handler service of the reward pages. */
    interface RewardVideoApi extends ModuleApi {
        String getTGRewardVideoHandlerServiceName();
        Object getTangramRewardVideoHandler();
    }

    /** Offline resources of landing pages. */
    interface VelenApi extends ModuleApi {
        void init(Context context);
        String getVelenPreloadUrl(JSONObject adData);
        void preloadAdFileSource(JSONObject adData);
        void cancelPendingTask();

        /** Loads the given page resources into memory ahead of the page. */
        void preloadResourcesToRam(java.util.List<String> resources);

        /** The url of the preloaded copy of the page, null or "" when it was not preloaded. */
        String getVelenPreloadPageUrl(String pageUrl);
    }

    /** Local caching proxy of ad videos. */
    interface VideoCacheApi extends ModuleApi {
    }

    /** The SDK's own web view for landing pages. */
    interface WebViewApi extends ModuleApi {
        /** An inner web view for a page of the ad (adModel), carrying passThroughData to its clicks; null when none can be built. */
        com.qq.e.comm.plugin.webview.inner.IInnerWebView buildInnerWebView(Context context, JSONObject adModel,
                com.qq.e.comm.plugin.click.ClickInfo2 passThroughData,
                com.qq.e.comm.plugin.webview.inner.InnerWebViewScrollListener scrollListener);
    }
}
