package com.qq.e.comm.plugin.apkdownloader.core.task.db;

public class DownloadTaskDao {
    public int delete(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) { return 0; }
    public static com.qq.e.comm.plugin.apkdownloader.core.task.db.DownloadTaskDao getInstance() { return null; }
    public java.util.List<com.qq.e.comm.plugin.base.ad.model.DownloadTask> queryAll() { return null; }
    public com.qq.e.comm.plugin.base.ad.model.DownloadTask queryById(int p0) { return null; }
    public void update(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) {}
}
