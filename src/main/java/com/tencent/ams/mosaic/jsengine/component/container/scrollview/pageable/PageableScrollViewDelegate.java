package com.tencent.ams.mosaic.jsengine.component.container.scrollview.pageable;

import android.view.MotionEvent;

/**
 * The scroll view a PageableScrollViewHandler drives: its size and scroll position, and its own (super)
 * touch, fling and over-scroll handling.
 */
public interface PageableScrollViewDelegate {
    int getHeight();

    int getScrollY();

    void smoothScrollTo(int x, int y);

    boolean superDispatchTouchEvent(MotionEvent ev);

    void superFling(int velocityY);

    boolean superOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
}
