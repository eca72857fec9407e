package com.qq.e.comm.plugin.apkdownloader.core.download.store;

public class TaskStore {
    public java.util.List<com.qq.e.comm.plugin.base.ad.model.DownloadTask> getAllTasks() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.DownloadTask getDownloadingTask(int p0) { return null; }
    public java.util.List<com.qq.e.comm.plugin.base.ad.model.DownloadTask> getDownloadingTasks() { return null; }
    public static com.qq.e.comm.plugin.apkdownloader.core.download.store.TaskStore getInstance() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.DownloadTask getPausedTask(int p0) { return null; }
    public java.util.List<com.qq.e.comm.plugin.base.ad.model.DownloadTask> getPendingTasks() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.DownloadTask getTaskById(int p0) { return null; }
    public void updateTask(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) {}
}
