// Stand-in for the outside SDK class com.tencent.ad.tangram.views.canvas.AdCanvasDownloadListenerAdapter (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.views.canvas;

public class AdCanvasDownloadListenerAdapter {
}
