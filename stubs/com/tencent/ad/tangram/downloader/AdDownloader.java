// Stand-in for the Tangram ad library's AdDownloader (outside code, not part of this source): one shared instance holding the host's adapter.
package com.tencent.ad.tangram.downloader;

import java.lang.ref.WeakReference;

public class AdDownloader {
    private static final AdDownloader INSTANCE = new AdDownloader();
    private volatile WeakReference<AdDownloaderAdapter> adapter;

    public static AdDownloader getInstance() {
        return INSTANCE;
    }

    public void setAdapter(WeakReference<AdDownloaderAdapter> adapter) {
        this.adapter = adapter;
    }
}
