package com.qq.e.comm.plugin.base.ad.model;

public class AppInfo {
    public java.lang.String getAppName() { return null; }
    public long getDownloadCount() { return 0L; }
    public java.lang.String getDownloadId() { return null; }
    public java.lang.String getIconUrl() { return null; }
    public java.lang.String getPackageName() { return null; }
    public double getPrice() { return 0d; }
    public int getScore() { return 0; }
    public int getStatus() { return 0; }
}
