package com.qq.e.comm.plugin.apkdownloader;

public class DownloadTaskStore {
    public java.lang.Object queryTask(java.lang.String p0) { return null; }
    public com.qq.e.comm.plugin.base.ad.model.DownloadTask queryTaskById(int p0) { return null; }
}
