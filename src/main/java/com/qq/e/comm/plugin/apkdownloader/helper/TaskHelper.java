package com.qq.e.comm.plugin.apkdownloader.helper;

public class TaskHelper {
    public void addDownloadListener(java.lang.String p0, com.qq.e.comm.plugin.apkstatus.ApkStatusListener p1) {}
    public void addGlobalListener(com.qq.e.comm.plugin.apkstatus.ApkStatusListener p0) {}
    public void addTaskListener(java.lang.String p0, com.qq.e.comm.plugin.apkdownloader.core.download.listener.TaskListener p1) {}
    public void cancelDownload(java.lang.String p0) {}
    public void deleteTask(java.lang.String p0) {}
    public int getDownloadVersion(android.content.Context p0, java.lang.String p1) { return 0; }
    public int getInstalledVersion(android.content.Context p0, java.lang.String p1) { return 0; }
    public com.qq.e.comm.plugin.apkdownloader.model.TaskCallbackInfo getTask(java.lang.String p0) { return null; }
    public java.lang.String getTaskPath(java.lang.String p0) { return null; }
    public long getTaskProgress(java.lang.String p0) { return 0L; }
    public int getTaskStatus(android.content.Context p0, java.lang.String p1) { return 0; }
    public boolean isDownloading(java.lang.String p0) { return false; }
    public void loadTasks() {}
    public void pauseDownload(java.lang.String p0) {}
    public void registerTask(com.qq.e.comm.plugin.apkdownloader.model.TaskCallbackInfo p0) {}
    public void removeTaskFile(java.lang.String p0) {}
    public void resumeDownload(java.lang.String p0) {}
    public void updateTask(java.lang.Object p0, java.lang.String p1, int p2, long p3) {}
    public void updateTask(java.lang.String p0, java.lang.String p1, int p2, long p3) {}
    public void updateTaskState(java.lang.String p0, int p1) {}
}
