package com.qq.e.comm.plugin.videocache;

public class DataSource {
    public java.lang.Object getCacheDir() { return null; }
    public java.lang.Object getFileName() { return null; }
    public java.lang.String getMimeType() { return null; }
    public java.lang.Object getUrl() { return null; }
    public long length() { return 0L; }
    public void setEnabled(boolean p0) {}
}
