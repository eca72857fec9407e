// Stand-in for the Tangram ad library's canvas page view (outside code, not part of this source): an empty page; it keeps the data and start time it is given and has no inner pages to go back through.
package com.tencent.ad.tangram.views.canvas.framework;

import android.app.Activity;
import android.widget.FrameLayout;

import com.tencent.ad.tangram.views.canvas.AdCanvasData;

public class AdCanvasView extends FrameLayout {
    private AdCanvasData data;
    private long startTimeMillis;

    public AdCanvasView(Activity activity) {
        super(activity);
    }

    public void setData(AdCanvasData data) {
        this.data = data;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public int getPageViewScrollY() {
        return getScrollY();
    }

    public void back() {
    }

    public void hideBar() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
        removeAllViews();
    }
}
