package com.qq.e.comm.plugin.videocache.cache;

public class CacheFile {
    public java.lang.Object file;
    public void close() {}
    public void complete() {}
    public boolean exists() { return false; }
    public boolean isCompleted() { return false; }
    public long length() { return 0L; }
    public java.lang.Object read(byte[] p0, long p1, int p2) { return null; }
    public void setEnabled(boolean p0) {}
}
