// Stand-in for the outside SDK class com.tencent.ad.tangram.downloader.AdDownloadTask (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.downloader;

public class AdDownloadTask {
    public java.lang.Object getDownloadTask() { return null; }
    public static com.tencent.ad.tangram.downloader.AdDownloadTask getInstance() { return null; }
    public void setAdapter(java.lang.ref.WeakReference<com.tencent.ad.tangram.image.AdImageViewAdapter> p0) {}
}
