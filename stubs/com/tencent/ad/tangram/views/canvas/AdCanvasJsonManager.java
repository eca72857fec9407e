// Stand-in for the outside SDK class com.tencent.ad.tangram.views.canvas.AdCanvasJsonManager (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.views.canvas;

public class AdCanvasJsonManager {
    public static com.tencent.ad.tangram.views.canvas.AdCanvasJsonManager getInstance() { return null; }
    public void init(android.content.Context p0) {}
    public void preloadCanvasJson(com.qq.e.comm.plugin.adinfo.AdJsonData p0, java.lang.String p1, java.lang.String p2) {}
}
