package com.tencent.ams.mosaic.jsengine.component.container.scrollview;

/**
 * Told of each scroll step and when scrolling has been quiet for a moment.
 */
public interface MOScrollChangeListener {
    void onScrollChange(IMOScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    void onScrollStop(IMOScrollView scrollView);
}
