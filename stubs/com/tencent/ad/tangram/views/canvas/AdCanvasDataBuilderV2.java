// Stand-in for the outside SDK class com.tencent.ad.tangram.views.canvas.AdCanvasDataBuilderV2 (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.views.canvas;

public class AdCanvasDataBuilderV2 {
    public static com.tencent.ad.tangram.views.canvas.AdCanvasData build(android.content.Context p0, com.qq.e.comm.plugin.canvas.model.CanvasAd p1, java.lang.Object p2, boolean p3) { return null; }
}
