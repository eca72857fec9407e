package com.qq.e.comm.plugin.download.core;

public class Downloader {
    public boolean allowPartialDownload() { return false; }
    public java.util.List<com.qq.e.comm.plugin.download.DownloadPart> getParts() { return null; }
    public boolean isCompleted() { return false; }
    public boolean isForbidden() { return false; }
    public boolean isPreparing() { return false; }
    public boolean isStopped() { return false; }
    public interface Callback {
    }
    public interface DownloadManagerApi {
    }
}
