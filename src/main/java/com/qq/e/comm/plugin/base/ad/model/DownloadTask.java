package com.qq.e.comm.plugin.base.ad.model;

public class DownloadTask extends com.qq.e.comm.plugin.apkdownloader.StoredDownloadTask {
    public DownloadTask() {}
    public DownloadTask(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6, java.lang.Object p7, int p8, java.lang.String p9) {}
    public void addDuration(long p0) {}
    public java.lang.CharSequence getAdId() { return null; }
    public java.lang.String getApkName() { return null; }
    public com.qq.e.comm.plugin.base.ad.AdType getAppId() { return null; }
    public java.lang.String getAppName() { return null; }
    public java.lang.Object getAppVersion() { return null; }
    public java.lang.String getClickId() { return null; }
    public long getCreateTime() { return 0L; }
    public java.lang.Object getDownloadFlags() { return null; }
    public int getDownloaderType() { return 0; }
    public int getFilePath() { return 0; }
    public java.lang.String getIconUrl() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.AdData getId() { return null; }
    public int getInt(java.lang.String p0) { return 0; }
    public int getIntParam(java.lang.String p0) { return 0; }
    public java.lang.Object getLaunchData() { return null; }
    public int getLong(java.lang.String p0) { return 0; }
    public int getNotificationId() { return 0; }
    public long getOffset() { return 0L; }
    public java.lang.String getPackageName() { return null; }
    public java.lang.String getPkgName() { return null; }
    public java.lang.Object getSerializable() { return null; }
    public java.lang.Object getSourceId() { return null; }
    public int getStartType() { return 0; }
    public boolean getState() { return false; }
    public java.lang.String getString(java.lang.String p0) { return null; }
    public java.lang.String getStringParam(java.lang.String p0) { return null; }
    public java.lang.String getTargetUrl() { return null; }
    public java.lang.CharSequence getTaskId() { return null; }
    public java.lang.String getTitle() { return null; }
    public java.lang.String getTraceId() { return null; }
    public void put(java.lang.String p0, int p1) {}
    public void put(java.lang.String p0, long p1) {}
    public void putExtra(java.lang.String p0, boolean p1) {}
    public void putExtra(java.lang.String p0, int p1) {}
    public void putExtra(java.lang.String p0, java.lang.String p1) {}
    public void putIntExtra(java.lang.String p0, int p1) {}
    public void putIntParam(java.lang.String p0, int p1) {}
    public void putStringExtra(java.lang.String p0, java.lang.String p1) {}
    public void putStringParam(java.lang.String p0, java.lang.String p1) {}
    public void setClickId(java.lang.String p0) {}
    public void setDownloadUrl(java.lang.String p0) {}
    public void setDownloaderFlag(int p0) {}
    public void setDownloaderType(int p0) {}
    public void setParam(java.lang.String p0, int p1) {}
    public void setState(int p0) {}
    public void setStatus(int p0) {}
    public void setTaskId(java.lang.Object p0) {}
    public void setTraceId(java.lang.String p0) {}
}
