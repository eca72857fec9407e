package com.qq.e.comm.plugin.apkdownloader;

public class DownloaderFacade {
    public void addStatusListener(com.qq.e.comm.plugin.apkstatus.ApkStatusListener p0) {}
    public void addStatusListener(java.lang.String p0, com.qq.e.comm.plugin.apkstatus.ApkStatusListener p1) {}
    public long getAPKTotalSize(java.lang.String p0) { return 0L; }
    public java.util.List<com.qq.e.comm.plugin.base.ad.model.DownloadTask> getDownloadingOrPausedTasks() { return null; }
    public static com.qq.e.comm.plugin.apkdownloader.DownloaderFacade getInstance() { return null; }
    public int getProgress(android.content.Context p0, java.lang.String p1) { return 0; }
    public int getProgress(java.lang.String p0) { return 0; }
    public int getStatus(java.lang.Object p0) { return 0; }
    public int getStatus(java.lang.String p0) { return 0; }
    public com.qq.e.comm.plugin.base.ad.model.DownloadTask getTask(java.lang.String p0) { return null; }
    public boolean pauseTask(int p0, com.qq.e.comm.plugin.base.ad.model.DownloadOptions p1) { return false; }
    public boolean pauseTask(java.lang.String p0, com.qq.e.comm.plugin.base.ad.model.DownloadOptions p1) { return false; }
    public void removeStatusListener(com.qq.e.comm.plugin.apkstatus.ApkStatusListener p0) {}
    public void removeStatusListener(java.lang.String p0, com.qq.e.comm.plugin.apkstatus.ApkStatusListener p1) {}
    public void repairDownloadingTasks() {}
    public boolean resumeTask(int p0, com.qq.e.comm.plugin.base.ad.model.DownloadOptions p1) { return false; }
    public boolean resumeTask(java.lang.String p0, com.qq.e.comm.plugin.base.ad.model.DownloadOptions p1) { return false; }
    public boolean rmTask(int p0, java.lang.String p1, int p2) { return false; }
    public void start(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) {}
    public boolean updateProgress(int p0, int p1, long p2) { return false; }
}
