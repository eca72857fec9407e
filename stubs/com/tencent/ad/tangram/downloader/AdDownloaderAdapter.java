// Stand-in for the outside SDK class com.tencent.ad.tangram.downloader.AdDownloaderAdapter (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.downloader;

public interface AdDownloaderAdapter extends IAdDownloader {
    void doDownloadAction(android.app.Activity p0, android.os.Bundle p1, java.lang.String p2, int p3);
    int getCurrentPkgDownloadProgress(android.content.Context p0, java.lang.String p1, java.lang.String p2);
    java.lang.Object getDownloadInfoByUrl(java.lang.String p0);
    com.tencent.ad.tangram.downloader.IAdDownloader getDownloader();
    default java.lang.Object getProgress(android.content.Context p0, java.lang.String p1) { return null; }
    int getProgress(java.lang.Object p0);
    void installDownload(java.lang.Object p0);
    boolean isCurrentPkgTask(android.util.Pair<java.lang.String,java.lang.String> p0, java.lang.Object p1);
    int isPkgDownloadPaused(android.content.Context p0, java.lang.String p1, java.lang.String p2);
    int isPkgDownloading(android.content.Context p0, java.lang.String p1, java.lang.String p2);
    boolean isPkgExist(android.content.Context p0, java.lang.String p1, java.lang.String p2);
    void pauseDownload(java.lang.String p0, java.lang.String p1);
    void registerListener(com.tencent.ad.tangram.downloader.IAdDownloader.Callback p0);
    void unregisterListener(com.tencent.ad.tangram.downloader.IAdDownloader.Callback p0);
}
