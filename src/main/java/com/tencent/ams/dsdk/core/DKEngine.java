package com.tencent.ams.dsdk.core;

public interface DKEngine {
    default void addEventHandler(com.tencent.ams.dsdk.event.DKEventHandler p0) {}
    default boolean createEngine(android.content.Context p0, java.util.Map<java.lang.String,java.lang.String> p1, com.tencent.ams.dsdk.core.DKEngine.OnCreateEngineListener p2) { return false; }
    default void createView(android.content.Context p0, java.util.Map<java.lang.String,java.lang.String> p1, com.tencent.ams.dsdk.core.DKEngine.OnViewCreateListener p2) {}
    default void createView(java.lang.Object p0) {}
    static java.lang.String getBundlePath(java.lang.String p0) { return null; }
    static java.lang.String getBundlePathRealTime(java.lang.String p0, int p1) { return null; }
    static java.lang.String getBundlePathRealTime(java.lang.String p0, long p1) { return null; }
    default int getEngineId() { return 0; }
    static com.tencent.ams.dsdk.core.DKEngine getEnginePreWarmed(java.lang.String p0) { return null; }
    static java.util.Map<java.lang.String,java.lang.String> getGlobalParams() { return null; }
    default void onDestroy() {}
    default void onResume() {}
    default void onStop() {}
    static void preloadFrontEndSrc() {}
    default void registerMethodHandler(com.qq.e.comm.plugin.base.ad.jsbridge.AdCommonMethodHandler p0) {}
    default boolean registerMethodHandler(com.qq.e.comm.plugin.base.ad.jsbridge.CommonMethodHandler p0) { return false; }
    default void registerMethodHandler(com.qq.e.comm.plugin.base.ad.jsbridge.RewardAdMethodHandler p0) {}
    default void registerMethodHandler(com.qq.e.comm.plugin.base.ad.jsbridge.VideoPlayerMethodHandler p0) {}
    default void registerMethodHandler(com.qq.e.comm.plugin.h.handler.AdCommonMethodHandler p0) {}
    default void registerMethodHandler(com.qq.e.comm.plugin.h.handler.CommonMethodHandler p0) {}
    default void registerMethodHandler(com.qq.e.comm.plugin.h.handler.UnifiedNativeMethodHandler p0) {}
    default void registerMethodHandler(com.qq.e.comm.plugin.h.handler.VideoPlayerMethodHandler p0) {}
    default void registerMethodHandler(com.qq.e.comm.plugin.tangramrewardvideo.handler.AdCommonMethodHandler p0) {}
    default void registerMethodHandler(com.qq.e.comm.plugin.tangramrewardvideo.handler.RewardCloseHandler p0) {}
    default void registerMethodHandler(com.qq.e.comm.plugin.tangramrewardvideo.handler.RewardPageHandler p0) {}
    default void sendEvent(java.lang.String p0, com.tencent.mtt.hippy.common.HippyMap p1) {}
    static void setDebug(boolean p0) {}
    static boolean setDeviceInfoGetter(java.lang.Object p0) { return false; }
    static void setGlobalInitParams(java.lang.Object p0) {}
    static void setGlobalParams(android.content.Context p0, java.util.Map<java.lang.String,java.lang.String> p1) {}
    default void unregisterMethodHandler(com.qq.e.comm.plugin.base.ad.jsbridge.AdCommonMethodHandler p0) {}
    default void unregisterMethodHandler(com.qq.e.comm.plugin.base.ad.jsbridge.CommonMethodHandler p0) {}
    default void unregisterMethodHandler(com.qq.e.comm.plugin.base.ad.jsbridge.RewardAdMethodHandler p0) {}
    default void unregisterMethodHandler(com.qq.e.comm.plugin.base.ad.jsbridge.VideoPlayerMethodHandler p0) {}
    default void unregisterMethodHandler(com.qq.e.comm.plugin.h.handler.AdCommonMethodHandler p0) {}
    default void unregisterMethodHandler(com.qq.e.comm.plugin.h.handler.UnifiedNativeMethodHandler p0) {}
    default void unregisterMethodHandler(com.qq.e.comm.plugin.h.handler.VideoPlayerMethodHandler p0) {}
    default void unregisterMethodHandler(com.qq.e.comm.plugin.tangramrewardvideo.handler.AdCommonMethodHandler p0) {}
    default void unregisterMethodHandler(com.qq.e.comm.plugin.tangramrewardvideo.handler.RewardCloseHandler p0) {}
    default void unregisterMethodHandler(com.qq.e.comm.plugin.tangramrewardvideo.handler.RewardPageHandler p0) {}
    public static class CreateViewInfo {
        public android.view.ViewGroup container;
        public android.content.Context context;
        public com.tencent.ams.dsdk.core.DKEngine.OnViewCreateListener onViewCreateListener;
        public java.util.Map<java.lang.String,java.lang.String> params;
    }
    public static class DeviceInfoGetter {
        public java.lang.String getGuid() { return null; }
        public java.lang.String getOaid() { return null; }
        public java.lang.String getQimei36() { return null; }
        public java.lang.String getTaid() { return null; }
    }
    public interface OnCreateEngineListener {
        default void onEngineInitializeError(int p0) {}
        default void onEngineInitialized() {}
        default void onWillCreateEngine() {}
    }
    public interface OnViewCreateListener {
        default boolean onInterceptViewCreate(android.view.View p0, int p1, java.lang.Runnable p2) { return false; }
        default void onViewCreate(android.view.View p0, int p1) {}
        default void onViewCreateStart() {}
        default void onViewInitializeError(int p0) {}
        default void onViewInitialized() {}
        default void onViewLoadComplete() {}
    }
}
