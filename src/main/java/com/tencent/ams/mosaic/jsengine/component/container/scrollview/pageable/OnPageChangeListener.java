package com.tencent.ams.mosaic.jsengine.component.container.scrollview.pageable;

/**
 * Told how a paged scroll view moves: finger moves, each page's visible share, the scroll offset and the
 * page that ends up selected.
 */
public interface OnPageChangeListener {
    void onPageTouchMove(boolean vertical, float distance);

    void onPageScrolled(int page, float shownFraction, int offsetPx);

    void onPageScrolling(int scrollY);

    void onPageSelected(int oldPage, int newPage);
}
