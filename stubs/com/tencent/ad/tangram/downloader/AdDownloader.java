// Stand-in for the outside SDK class com.tencent.ad.tangram.downloader.AdDownloader (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.downloader;

public class AdDownloader {
    public static com.tencent.ad.tangram.downloader.AdDownloader getInstance() { return null; }
    public java.lang.ref.WeakReference<com.tencent.ad.tangram.image.AdImageViewAdapter> setAdapter(java.lang.ref.WeakReference<com.tencent.ad.tangram.downloader.AdDownloaderAdapter> p0) { return null; }
}
