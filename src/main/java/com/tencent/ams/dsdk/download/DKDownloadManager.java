package com.tencent.ams.dsdk.download;

public interface DKDownloadManager {
    default com.qq.e.comm.plugin.base.dynamic.IDownloader download(com.tencent.ams.dsdk.download.DownloadRequest p0, com.qq.e.comm.plugin.tangramrewardvideo.Callback p1) { return null; }
    default com.qq.e.comm.plugin.base.dynamic.IDownloader download(com.tencent.ams.dsdk.download.DownloadRequest p0, java.lang.Object p1) { return null; }
    public interface Callback extends com.qq.e.comm.plugin.tangramrewardvideo.Callback {
    }
    public interface DownloadManagerApi {
    }
    public interface IDownloader {
    }
}
