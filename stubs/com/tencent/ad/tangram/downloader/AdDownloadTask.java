// Stand-in for the Tangram ad library's AdDownloadTask (outside code, not part of this source): one shared instance holding the host's adapter.
package com.tencent.ad.tangram.downloader;

import java.lang.ref.WeakReference;

public class AdDownloadTask {
    private static final AdDownloadTask INSTANCE = new AdDownloadTask();
    private volatile WeakReference<AdDownloadTaskAdapter> adapter;

    public static AdDownloadTask getInstance() {
        return INSTANCE;
    }

    public void setAdapter(WeakReference<AdDownloadTaskAdapter> adapter) {
        this.adapter = adapter;
    }

    /** The task the host's adapter holds, or null without one. */
    public Object getDownloadTask() {
        WeakReference<AdDownloadTaskAdapter> ref = adapter;
        AdDownloadTaskAdapter a = ref == null ? null : ref.get();
        return a == null ? null : a.getDownloadTask();
    }
}
