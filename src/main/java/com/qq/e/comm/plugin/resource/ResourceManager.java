package com.qq.e.comm.plugin.resource;

public class ResourceManager {
    public void cancelPendingTask() {}
    public static com.qq.e.comm.plugin.resource.ResourceManager getInstance() { return null; }
    public static boolean isAvailable() { return false; }
    public void preloadResourcesToRam(java.lang.Object p0) {}
}
