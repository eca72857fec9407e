/*
 * A Scroller whose scroll animations run for a duration fixed at construction, 1000 ms unless
 * another is given, with an optional interpolator handed to the base class.
 */
package com.tencent.ams.mosaic.jsengine.component.container.pager.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class PagerScroller extends Scroller {
    // 滑动动画默认时长
    private static final int DEFAULT_DURATION = 1000;

    private int mDuration;

    public PagerScroller(Context context) {
        this(context, (Interpolator) null);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Discards the caller's duration, so every scroll the pager starts takes mDuration
        // regardless of distance.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public PagerScroller(Context context, Interpolator interpolator) {
        this(context, DEFAULT_DURATION, interpolator);
    }

    public PagerScroller(Context context, int duration, Interpolator interpolator) {
        super(context, interpolator);
        mDuration = duration;
    }
}
