package com.tencent.ams.dsdk.download;

public class DefaultDownloadManager {
    public com.qq.e.comm.plugin.base.dynamic.IDownloader download(com.tencent.ams.dsdk.download.DownloadRequest p0, com.qq.e.comm.plugin.tangramrewardvideo.Callback p1) { return null; }
}
