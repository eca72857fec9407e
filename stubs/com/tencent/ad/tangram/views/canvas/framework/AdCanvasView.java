// Stand-in for the outside SDK class com.tencent.ad.tangram.views.canvas.framework.AdCanvasView (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.views.canvas.framework;

public class AdCanvasView extends android.widget.FrameLayout {
    public AdCanvasView() { super((android.content.Context) null); }
    public AdCanvasView(android.app.Activity p0) { super(p0); }
    public void back() {}
    public int getPageViewScrollY() { return 0; }
    public void hideBar() {}
    public void onActivityDestroy() {}
    public void onActivityPause() {}
    public void onActivityResume() {}
    public void setData(com.tencent.ad.tangram.views.canvas.AdCanvasData p0) {}
    public void setStartTimeMillis(long p0) {}
}
