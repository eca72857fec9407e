package com.qq.e.comm.plugin.preload;

public class ResourcePreloadManager {
    public void cancelPendingTask() {}
    public static com.qq.e.comm.plugin.preload.ResourcePreloadManager getInstance() { return null; }
    public static boolean isEnabled() { return false; }
    public void preloadResourcesToRam(java.lang.Object p0) {}
}
