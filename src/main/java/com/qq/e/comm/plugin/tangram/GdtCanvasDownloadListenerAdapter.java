package com.qq.e.comm.plugin.tangram;

public class GdtCanvasDownloadListenerAdapter extends com.tencent.ad.tangram.views.canvas.AdCanvasDownloadListenerAdapter {
}
