// Stand-in for the Tangram ad library's AdCanvasDownloadListener (outside code, not part of this source): one shared instance holding the host's adapter.
package com.tencent.ad.tangram.views.canvas;

import java.lang.ref.WeakReference;

public class AdCanvasDownloadListener {
    private static final AdCanvasDownloadListener INSTANCE = new AdCanvasDownloadListener();
    private volatile WeakReference<AdCanvasDownloadListenerAdapter> adapter;

    public static AdCanvasDownloadListener getInstance() {
        return INSTANCE;
    }

    public void setAdapter(WeakReference<AdCanvasDownloadListenerAdapter> adapter) {
        this.adapter = adapter;
    }
}
