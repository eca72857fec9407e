// Stand-in for the outside SDK class com.tencent.ad.tangram.downloader.AdDownloadTaskAdapter (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.downloader;

public interface AdDownloadTaskAdapter {
    java.lang.Object getDownloadTask();
    void setDownloadTask(java.lang.Object task);
    void setDownloadUrl(java.lang.String downloadUrl);
}
