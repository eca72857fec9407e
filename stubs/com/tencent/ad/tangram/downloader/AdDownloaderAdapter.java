// Stand-in for the outside SDK class com.tencent.ad.tangram.downloader.AdDownloaderAdapter (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.downloader;

public interface AdDownloaderAdapter extends IAdDownloader {
    void doDownloadAction(android.app.Activity activity, android.os.Bundle extraData, java.lang.String downloadId, int currentNetworkState);
    int getCurrentPkgDownloadProgress(android.content.Context context, java.lang.String packageName, java.lang.String downloadUrl);
    java.lang.Object getDownloadInfoByUrl(java.lang.String url);
    com.tencent.ad.tangram.downloader.IAdDownloader getDownloader();
    default java.lang.Object getProgress(android.content.Context context, java.lang.String packageName) { return null; }
    int getProgress(java.lang.Object adDownloadObject);
    void installDownload(java.lang.Object object);
    boolean isCurrentPkgTask(android.util.Pair<java.lang.String,java.lang.String> appNamePkgName, java.lang.Object appBtnData);
    int isPkgDownloadPaused(android.content.Context context, java.lang.String packageName, java.lang.String downloadUrl);
    int isPkgDownloading(android.content.Context context, java.lang.String packageName, java.lang.String downloadUrl);
    boolean isPkgExist(android.content.Context context, java.lang.String packageName, java.lang.String downloadUrl);
    void pauseDownload(java.lang.String packageName, java.lang.String url);
    void registerListener(com.tencent.ad.tangram.downloader.IAdDownloader.Callback listener);
    void unregisterListener(com.tencent.ad.tangram.downloader.IAdDownloader.Callback listener);
}
