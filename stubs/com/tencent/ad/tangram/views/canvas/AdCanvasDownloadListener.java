// Stand-in for the outside SDK class com.tencent.ad.tangram.views.canvas.AdCanvasDownloadListener (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.views.canvas;

public class AdCanvasDownloadListener {
    public static com.tencent.ad.tangram.views.canvas.AdCanvasDownloadListener getInstance() { return null; }
    public java.lang.ref.WeakReference<com.tencent.ad.tangram.image.AdImageViewAdapter> setAdapter(java.lang.ref.WeakReference<com.tencent.ad.tangram.views.canvas.AdCanvasDownloadListenerAdapter> p0) { return null; }
}
