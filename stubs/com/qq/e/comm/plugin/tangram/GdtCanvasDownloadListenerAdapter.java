// Stand-in for the ad SDK's canvas download listener adapter of the Tangram library (the SDK engine, not part of this source): the library stand-in asks it nothing.
package com.qq.e.comm.plugin.tangram;

import com.tencent.ad.tangram.views.canvas.AdCanvasDownloadListenerAdapter;

public class GdtCanvasDownloadListenerAdapter extends AdCanvasDownloadListenerAdapter {
}
