package com.qq.e.comm.plugin.base.ad.clickcomponent.download2;

public interface DownloadManagerApi extends com.qq.e.comm.plugin.router.PublicApi.DownloadManagerApi {
    default void addStatusListener(com.qq.e.comm.plugin.apkstatus.ApkStatusListener p0) {}
    default void addStatusListener(java.lang.String p0, com.qq.e.comm.plugin.nativeexpress.nativead.NativeAdData p1) {}
    default void addStatusListener(java.lang.String p0, com.qq.e.comm.plugin.tangramrewardvideo.RewardPicActivityDelegate p1) {}
    default void addStatusListener(java.lang.String p0, com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoActivityDelegate p1) {}
    default void buildInnerWebView(android.app.Activity p0, org.json.JSONObject p1, com.qq.e.comm.plugin.webcheck.WebViewCheckerConfig p2) {}
    default com.qq.e.comm.plugin.webview.inner.IInnerWebView buildInnerWebView(android.content.Context p0, java.lang.Object p1, com.qq.e.comm.plugin.click.ClickInfo2 p2, com.qq.e.comm.plugin.webview.inner.InnerWebViewScrollListener p3) { return null; }
    default boolean get(int p0, com.qq.e.comm.plugin.device.DeviceParams p1) { return false; }
    default java.lang.Object getAndroidId() { return null; }
    default java.lang.Object getBrand() { return null; }
    default java.lang.Object getBuildModel() { return null; }
    default java.lang.Object getCarrier() { return null; }
    default java.lang.Object getDeviceId() { return null; }
    default java.util.List<com.qq.e.comm.plugin.base.ad.model.DownloadTask> getDownloadingOrPausedTasks() { return null; }
    default void getFuture(int p0, com.qq.e.comm.plugin.device.DeviceParams p1) {}
    default java.lang.Object getHashDeviceId() { return null; }
    default android.util.Pair getHeightAndWidth() { return null; }
    default java.lang.Object getImei() { return null; }
    default java.lang.Object getNetWorkType() { return null; }
    default java.lang.Object getOnlyCache(int p0, com.qq.e.comm.plugin.device.DeviceParams p1) { return null; }
    default java.lang.Object getOsVersion() { return null; }
    default int getProgress(android.content.Context p0, java.lang.String p1) { return 0; }
    default int getProgress(java.lang.String p0) { return 0; }
    default java.lang.Object getQImei36() { return null; }
    default int getStatus(java.lang.String p0) { return 0; }
    default android.util.Pair<java.lang.String,java.lang.String> getTaidAndOaidTicket() { return null; }
    default com.qq.e.comm.plugin.base.ad.model.DownloadTask getTask(java.lang.String p0) { return null; }
    default void installApp(android.content.Context p0, java.io.File p1, com.qq.e.comm.plugin.base.ad.model.DownloadTask p2) {}
    default void pauseTask(java.lang.String p0, com.qq.e.comm.plugin.base.ad.model.DownloadOptions p1) {}
    default void removeStatusListener(com.qq.e.comm.plugin.apkstatus.ApkStatusListener p0) {}
    default void removeStatusListener(java.lang.String p0, com.qq.e.comm.plugin.tangramrewardvideo.RewardPicActivityDelegate p1) {}
    default void removeStatusListener(java.lang.String p0, com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoActivityDelegate p1) {}
    default void resumeTask(java.lang.String p0, com.qq.e.comm.plugin.base.ad.model.DownloadOptions p1) {}
    default void start(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) {}
    default void updateProgress(int p0, int p1, long p2) {}
    default void updateTaskInDb(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) {}
}
