package com.qq.e.comm.plugin.router;

public interface PublicApi {
    public interface CanvasApi extends com.qq.e.comm.plugin.router.ModuleApi {
        default int canvasPageNodeHandle(java.lang.Object p0) { return 0; }
        default boolean dealCanvasAd(android.content.Context p0, org.json.JSONObject p1, boolean p2) { return false; }
        default android.widget.FrameLayout getCanvasView(android.app.Activity p0, org.json.JSONObject p1, boolean p2, boolean p3) { return null; }
        default int getPageViewScrollY(android.view.View p0) { return 0; }
        default void initForCanvas(android.content.Context p0, org.json.JSONObject p1, java.lang.String p2, boolean p3) {}
        default void initForGdtManager(android.content.Context p0) {}
        default boolean isCanvas(org.json.JSONObject p0) { return false; }
        default void onActivityDestroy(android.view.View p0) {}
        default void onActivityPause(android.view.View p0) {}
        default void onActivityResume(android.view.View p0) {}
        default void onBackPressed(android.view.View p0) {}
        default void preload(org.json.JSONArray p0, java.lang.String p1) {}
    }
    public interface DeviceInfoApi extends com.qq.e.comm.plugin.router.ModuleApi {
        default org.json.JSONObject get(int p0, com.qq.e.comm.plugin.device.DeviceParams p1) { return null; }
        default java.lang.String getAndroidId() { return null; }
        default java.lang.String getBrand() { return null; }
        default java.lang.String getBuildModel() { return null; }
        default int getCarrier() { return 0; }
        default java.lang.String getDevice() { return null; }
        default java.lang.String getDeviceId() { return null; }
        default void getFuture(int p0, com.qq.e.comm.plugin.device.DeviceParams p1) {}
        default java.lang.String getHashDeviceId() { return null; }
        default android.util.Pair getHeightAndWidth() { return null; }
        default java.lang.String getImei() { return null; }
        default int getNetWorkType() { return 0; }
        default org.json.JSONObject getOnlyCache(int p0, com.qq.e.comm.plugin.device.DeviceParams p1) { return null; }
        default java.lang.String getOsVersion() { return null; }
        default java.lang.String getQImei36() { return null; }
        default android.util.Pair<java.lang.String,java.lang.String> getTaidAndOaidTicket() { return null; }
    }
    public interface DownloadManagerApi extends com.qq.e.comm.plugin.router.ModuleApi {
        default void addStatusListener(com.qq.e.comm.plugin.apkstatus.ApkStatusListener p0) {}
        default void addStatusListener(com.qq.e.comm.plugin.download.core.Downloader p0) {}
        default void addStatusListener(java.lang.String p0, com.qq.e.comm.plugin.apkstatus.ApkStatusListener p1) {}
        default void deleteApk(int p0) {}
        default long getAPKTotalSize(java.lang.String p0) { return 0L; }
        default java.util.List<org.json.JSONObject> getDownloadedPackage() { return null; }
        default java.util.List<com.qq.e.comm.plugin.base.ad.model.DownloadTask> getDownloadedTasks() { return null; }
        default java.util.List<com.qq.e.comm.plugin.base.ad.model.DownloadTask> getDownloadingOrPausedTasks() { return null; }
        default int getProgress(android.content.Context p0, java.lang.String p1) { return 0; }
        default int getProgress(java.lang.String p0) { return 0; }
        default int getStatus(java.lang.String p0) { return 0; }
        default java.lang.Object getTangramDownloaderConfigure() { return null; }
        default com.qq.e.comm.plugin.base.ad.model.DownloadTask getTask(java.lang.String p0) { return null; }
        default com.qq.e.comm.plugin.base.ad.model.DownloadTask getTaskById(int p0) { return null; }
        default void installApp(android.content.Context p0, int p1) {}
        default void installApp(android.content.Context p0, java.io.File p1, com.qq.e.comm.plugin.base.ad.model.DownloadTask p2) {}
        default boolean isSetMediaCustomDownloader() { return false; }
        default boolean pauseTask(int p0, com.qq.e.comm.plugin.base.ad.model.DownloadOptions p1) { return false; }
        default boolean pauseTask(java.lang.String p0, com.qq.e.comm.plugin.base.ad.model.DownloadOptions p1) { return false; }
        default void removeStatusListener(com.qq.e.comm.plugin.apkstatus.ApkStatusListener p0) {}
        default void removeStatusListener(com.qq.e.comm.plugin.download.core.Downloader p0) {}
        default void removeStatusListener(java.lang.String p0, com.qq.e.comm.plugin.apkstatus.ApkStatusListener p1) {}
        default void removeTaskAndDeleteFile(com.qq.e.comm.plugin.base.ad.model.AdData p0) {}
        default void removeTaskAndDeleteFile(int p0) {}
        default void repairDownloadingTasks() {}
        default boolean resumeTask(int p0, com.qq.e.comm.plugin.base.ad.model.DownloadOptions p1) { return false; }
        default boolean resumeTask(java.lang.String p0, com.qq.e.comm.plugin.base.ad.model.DownloadOptions p1) { return false; }
        default int rmTask(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) { return 0; }
        default boolean rmTask(int p0, java.lang.String p1, int p2) { return false; }
        default void start(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) {}
        default boolean startInstallApk(android.content.Context p0, java.io.File p1) { return false; }
        default void startInstallChecker(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) {}
        default void traceCheckingPhaseStatus(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0, int p1, java.lang.String p2) {}
        default boolean updateProgress(int p0, int p1, long p2) { return false; }
        default void updateTaskInDb(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) {}
    }
    public interface RewardVideoApi extends com.qq.e.comm.plugin.router.ModuleApi {
        default java.lang.String getTGRewardVideoHandlerServiceName() { return null; }
        default java.lang.Object getTangramRewardVideoHandler() { return null; }
    }
    public interface VelenApi extends com.qq.e.comm.plugin.router.ModuleApi {
        default void cancelPendingTask() {}
        default java.lang.Object getVelenPreloadUrl(org.json.JSONObject p0) { return null; }
        default com.tencent.smtt.sdk.WebViewClient init(android.content.Context p0) { return null; }
        default void preloadAdFileSource(org.json.JSONObject p0) {}
    }
    public interface VideoCacheApi extends com.qq.e.comm.plugin.router.ModuleApi {
    }
    public interface WebViewApi extends com.qq.e.comm.plugin.router.ModuleApi {
        default com.qq.e.comm.plugin.webview.inner.IInnerWebView buildInnerWebView(android.app.Activity p0, org.json.JSONObject p1, com.qq.e.comm.plugin.webcheck.WebViewCheckerConfig p2) { return null; }
        default com.qq.e.comm.plugin.webview.inner.IInnerWebView buildInnerWebView(android.content.Context p0, java.lang.Object p1, com.qq.e.comm.plugin.click.ClickInfo2 p2, com.qq.e.comm.plugin.webview.inner.InnerWebViewScrollListener p3) { return null; }
    }
}
