package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

/**
 * What a page hears from its LandingContainer while the user drags the landing page over the
 * video: the touch start, each vertical move, the release and an upward fling.
 */
public interface LandingDragListener {
    /** A touch on the landing page began (the MotionEvent action). */
    void onLandingTouchStart(int action);

    /** The finger moved the page by delta pixels (positive: down). */
    void onLandingDrag(int delta);

    /** The drag ended; direction 0 when the last move went down, 1 when it went up. */
    void onLandingRelease(int direction);

    /** The drag ended in a fast upward fling. */
    void onLandingSlideUp();
}
