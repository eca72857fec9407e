package com.qq.e.comm.plugin.velen.registry;

public class CacheFileRegistry {
    public static com.qq.e.comm.plugin.velen.registry.CacheFileRegistry getInstance() { return null; }
    public void release(java.lang.String p0) {}
    public boolean tryAcquire(java.lang.String p0) { return false; }
}
