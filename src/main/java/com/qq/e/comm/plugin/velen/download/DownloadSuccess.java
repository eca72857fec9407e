package com.qq.e.comm.plugin.velen.download;

public class DownloadSuccess {
    public DownloadSuccess() {}
    public DownloadSuccess(long p0, long p1) {}
}
