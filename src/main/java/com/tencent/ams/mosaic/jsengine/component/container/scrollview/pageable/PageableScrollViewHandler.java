/*
 * Snaps a vertical scroll view to the child "pages" of its content layout. Touch handling records
 * the raw down and up positions and, on release, schedules a short delayed task; posInPage then
 * picks the previous page, the next page, the top or bottom of the current page, or no change, and
 * scrollToPage smooth-scrolls through the delegate while updating mCurrentPage and notifying the
 * listener. MyScroller is placed into the host by reflection so that a fling records its final Y
 * as mTargetY and reschedules the task, and page scrolls last PAGE_SCROLL_TIME. onScrollChanged
 * reports each page's visible fraction and can fade pages by it. mContentLayout must be set
 * through onAddView before paging touch, scroll or page-change paths run.
 */
package com.tencent.ams.mosaic.jsengine.component.container.scrollview.pageable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.NonNull;

import com.tencent.ams.mosaic.utils.MLog;
import com.tencent.ams.mosaic.utils.MosaicUtils;
import com.tencent.ams.mosaic.utils.ReflectionUtil;

public class PageableScrollViewHandler {
    private static final String TAG = "PageableScrollViewHandler";

    /**
     * Result codes returned by posInPage and consumed by scrollByPos; getPosPageName gives their
     * log labels.
     */
    private static final int POS_PRE_PAGE = -1;

    private static final int POS_CENTER_PAGE = 0;

    private static final int POS_CENTER_PAGE_BOTTOM = 1;

    private static final int POS_NEXT_PAGE = 2;

    private static final int POS_KEEP = -2;

    // 判定距离，当手指上下移动距离小于这个判定距离的时候被认为是静止状态
    private static final int SCROLL_MIN_DISTANCE = 10;

    // 翻页滚动时长（毫秒）
    private static final int PAGE_SCROLL_TIME = 1000;

    // 翻页监听
    private OnPageChangeListener mListener;

    // 离散滚动是否使能，默认为false
    private boolean mIsPagingEnabled = false;

    // 当前页提升
    private boolean mEnableCurrentPageElevated = false;

    // 当前页
    private int mCurrentPage;

    /**
     * Raw screen coordinates of the last ACTION_DOWN and ACTION_UP; -1 until the first touch.
     */
    private int mDownX = -1;

    private int mDownY = -1;

    private int mUpX = -1;

    private int mUpY = -1;

    /**
     * -1 means no fling target is known, in which case posInPage falls back to the current
     * scrollY; ACTION_DOWN resets it.
     */
    private int mTargetY = -1;  // 惯性滑动的目标位置

    /**
     * Delay in milliseconds before pageRunnable runs, giving a fling started during the same
     * release time to replace the pending task.
     */
    private static final int SCROLL_DELAY = 20;

    // 内容View
    private ViewGroup mContentLayout;

    /**
     * Host scroll view; the super* calls reach its default behaviour.
     */
    @NonNull
    private final PageableScrollViewDelegate mDelegate;

    public PageableScrollViewHandler(PageableScrollViewDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Returns the share of the viewport (top to top+height) covered by the child, relative to the
     * viewport height. With height 1000 and a child at 0 of height 2000, top 1500 gives offset
     * 2000-1500=500, so 0.5. With the child at 1500 and top 1200, offset 1000-300=700, so 0.7.
     */
    private float computeShow(int top, int height, int childTop, int childHeight) {
        if (top > childTop + childHeight) {
            return 0;
        }
        if (top < childTop - height) {
            return 0;
        }

        if (top >= childTop) {
            int offset = childHeight - (top - childTop);
            return offset >= height ? 1.0f : (float) offset / height;
        } else {
            int offset = height - (childTop - top);
            return offset <= 0 ? 0 : (float) offset / height;
        }
    }

    private int getScrollY() {
        return mDelegate.getScrollY();
    }

    /**
     * 判断scrollView应该滑动到哪个位置
     * 返回 -1 上一页
     * 返回 0 当前页顶部
     * 返回 1 当前页底部
     * 返回 2 下一页
     * 返回 -2 保持当前页当前位置
     *
     * @param currentPage 当前页
     * @return -2 到 2
     */
    private int posInPage(int currentPage, boolean isScrollingDown) {
        // 移动距离小于判定距离的话保持当前位置静止状态
        if (Math.abs(mDownY - mUpY) < SCROLL_MIN_DISTANCE) {
            return POS_KEEP;
        }

        // Uses the fling's end position when one was recorded, so a fast swipe is judged by where
        // it would stop rather than where it was released.
        int scrollY = mDelegate.getScrollY();
        int targetY = mTargetY;
        if (targetY < 0) {
            targetY = scrollY;
        }

        final View child = mContentLayout.getChildAt(currentPage);
        if (child == null) {
            MLog.w(TAG, "posInPage failed: get child view return null");
            return POS_KEEP;
        }

        int pageY = (int) child.getY();
        MLog.d(TAG, "posInPage(" + currentPage + "," + isScrollingDown + ") - scrollY: "
                + scrollY + ", pageY: " + pageY);

        if (isScrollingDown) {
            // How far the page extends past one viewport; once scrollY-pageY reaches it, the
            // page's bottom edge is on screen. Example: page at 2000, height 1600, viewport 1000
            // gives 600. scrollY 2700 leads to the next page; scrollY 2300 with target 2400 keeps;
            // scrollY 2300 with target 2800 snaps to the bottom.
            int pageTop = child.getHeight() - mDelegate.getHeight();
            MLog.d(TAG, "posInPage: 页面剩余高度:" + pageTop + ", child.getHeight():" + child.getHeight()
                    + ", mDelegate.getHeight():" + mDelegate.getHeight());

            if (scrollY - pageY >= pageTop) {
                // 滚动到下一页
                MLog.d(TAG, "posInPage: 滑动到下一页");
                return POS_NEXT_PAGE;
            } else if (targetY - pageY < pageTop) {
                // 滑动目标位置没超出底部，自然滑动
                MLog.d(TAG, "posInPage: 滑动目标位置没超出底部，自然滑动, 页面剩余高度:" + pageTop);
                return POS_KEEP;
            } else if (scrollY - pageY <= pageTop) {
                MLog.d(TAG, "posInPage: 还没到底，先滑动到当前页底部, 页面剩余高度:" + pageTop);
                return POS_CENTER_PAGE_BOTTOM;
            }
        } else {
            // Scrolling up: reaching or passing the page's top means the previous page; a target
            // still inside the page scrolls naturally; otherwise the current page's top is
            // aligned.
            if (scrollY - pageY <= 0) {
                // 滚动到上一页
                MLog.d(TAG, "posInPage: 滑动到上一页, targetY:" + targetY + ", pageY:" + pageY);
                return POS_PRE_PAGE;
            } else if (targetY - pageY > 0) {
                // 滑动目标位置没超出顶部，自然滑动
                MLog.d(TAG, "posInPage: 滑动目标位置没超出顶部，自然滑动, targetY:" + targetY + ", pageY:" + pageY);
                return POS_KEEP;
            } else if (scrollY - pageY >= 0) {
                MLog.d(TAG, "posInPage: 还没到当前页顶部，先滑动到顶部, targetY:" + targetY + ", pageY:" + pageY);
                return POS_CENTER_PAGE;
            }
        }

        MLog.d(TAG, "posInPage: 保持状态不变，自然滑动");
        return POS_KEEP;
    }

    /**
     * Removing the pending task first leaves at most one queued. Because dispatchTouchEvent
     * schedules before passing ACTION_UP on, a fling started while the host handles that event
     * reschedules the task, and it then runs with mTargetY already set.
     */
    private void runPageTask() {
        MosaicUtils.removeUiThreadTask(pageRunnable);
        MosaicUtils.runOnUiThread(pageRunnable, SCROLL_DELAY);
    }

    // 延时换页
    private final Runnable pageRunnable = new Runnable() {
        @Override
        public void run() {
            // The finger moving up the screen (up Y less than down Y) means the content scrolls
            // toward larger scrollY.
            boolean isScrollingDown = mUpY - mDownY < 0;
            // posInPage应该每次都执行一次
            final int pos = posInPage(mCurrentPage, isScrollingDown);

            scrollByPos(pos);
            MLog.i(TAG, "pageRunnable 滑动到: " + getPosPageName(pos)
                    + ", 松手位置：" + mUpY
                    + ", 滑动位置：" + getScrollY()
                    + ", 目标位置：" + mTargetY);
        }
    };

    /**
     * Neighbour indexes are not range-checked here; scrollToPage rejects a negative page, and
     * getChildAt returns null past the last child, so both ends leave the position unchanged.
     */
    private void scrollByPos(int pos) {
        if (pos == POS_PRE_PAGE) {
            // 滚动到上一页
            MLog.d(TAG, "scrollByPos: 滑动到上一页");
            scrollToPage(mCurrentPage - 1);
        } else if (pos == POS_CENTER_PAGE_BOTTOM) {
            MLog.d(TAG, "scrollByPos: 滑动到当前页底部");
            scrollToPage(mCurrentPage, false);
        } else if (pos == POS_NEXT_PAGE) {
            MLog.d(TAG, "scrollByPos: 滑动到下一页");
            scrollToPage(mCurrentPage + 1);
        } else if (pos == POS_CENTER_PAGE) {
            MLog.d(TAG, "scrollByPos: 滑动到当前页");
            scrollToPage(mCurrentPage);
        } else {
            MLog.d(TAG, "scrollByPos: 保持状态不变，自然滑动");
        }
    }

    /**
     * Raw coordinates are used so the recorded positions do not shift with the scroll offset. The
     * event always goes on to the host's default handling, whether or not paging is enabled.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIsPagingEnabled) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = x;
                    mDownY = y;
                    mTargetY = -1;
                    break;
                case MotionEvent.ACTION_UP:
                    mUpX = x;
                    mUpY = y;
                    runPageTask();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Distance from the down point; the listener gets the dominant axis (true for
                    // vertical) and its distance.
                    float moveX = Math.abs(x - mDownX);
                    float moveY = Math.abs(y - mDownY);
                    if (mListener != null) {
                        if (Math.abs(moveX) > Math.abs(moveY)) {
                            mListener.onPageTouchMove(false, moveX);
                        } else {
                            mListener.onPageTouchMove(true, moveY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture snaps back to the top of the current page.
                    scrollToPage(mCurrentPage);
                    break;
            }
        }

        return mDelegate.superDispatchTouchEvent(ev);
    }

    public ViewGroup getContentLayout() {
        return mContentLayout;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getViewHeight() {
        return mDelegate.getHeight();
    }

    public void initView() {
    }

    /**
     * Replaces the field named mScroller on the given object with a MyScroller bound to this
     * handler; the reflection result is only logged.
     */
    public void injectScroller(Context context, Object object) {
        MyScroller scroller = new MyScroller(context, this);
        boolean result = ReflectionUtil.setField(object, "mScroller", scroller);
        MLog.i(TAG, "injectScroller success: " + result);
    }

    public boolean isPagingEnabled() {
        return mIsPagingEnabled;
    }

    /**
     * Each ViewGroup child added replaces the content layout, so the last one added is the one
     * used for pages.
     */
    public void onAddView(View child, ViewGroup container) {
        // 只判断是不是ViewGroup，然后赋值给contentLayout
        if (child instanceof ViewGroup) {
            mContentLayout = (ViewGroup) child;
            MLog.d(TAG, "set contentLayout finish");
        }
    }

    public void onFling(final int velocityY) {
        mDelegate.superFling(velocityY);
    }

    /**
     * For every page, computes its visible fraction at the new scrollY. When elevation is on,
     * alpha is that fraction squared, so a half-visible page gets 0.25. Only the current page is
     * reported to onPageScrolled, with its top relative to the viewport top (pageY - y).
     */
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (!mIsPagingEnabled) {
            return;
        }

        for (int i = 0; i < mContentLayout.getChildCount(); i++) {
            final View child = mContentLayout.getChildAt(i);
            float pageY = child.getY();  //子元素纵坐标
            int childHeight = child.getHeight();//子元素高度
            float show = computeShow(y, mDelegate.getHeight(), (int) pageY, childHeight);
            if (mEnableCurrentPageElevated) {
                child.setAlpha(show * show);
            }

            if (mListener != null && i == mCurrentPage) {
                mListener.onPageScrolled(i, show, (int) (pageY - y));
            }
        }

        if (mListener != null) {
            mListener.onPageScrolling(y);
        }
    }

    public boolean overScrollBy(
            int deltaX,
            int deltaY,
            int scrollX,
            int scrollY,
            int scrollRangeX,
            int scrollRangeY,
            int maxOverScrollX,
            int maxOverScrollY,
            boolean isTouchEvent) {
        return mDelegate.superOverScrollBy(
                deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                maxOverScrollX,
                maxOverScrollY,
                isTouchEvent
        );
    }

    /**
     * Goes through scrollToPage, so it smooth-scrolls and fires onPageSelected when the index
     * changes.
     */
    public void setCurrentPage(int position) {
        scrollToPage(position);
    }

    public void setCurrentPageElevated(boolean enable) {
        mEnableCurrentPageElevated = enable;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置是否允许离散滚动
     *
     * @param enabled true为允许，默认为false
     */
    public void setPagingEnabled(boolean enabled) {
        mIsPagingEnabled = enabled;
    }

    public void setTargetY(int y) {
        MLog.i(TAG, "setTargetY - 惯性滑动目标位置: " + y);
        mTargetY = y;
    }

    private void scrollToPage(int page) {
        scrollToPage(page, true);
    }

    /**
     * With top false the page's bottom is aligned to the viewport's bottom: a child at 2000 with
     * height 1600 in a 1000-high view scrolls to 2600. onPageSelected receives the old and new
     * index only when they differ, and mCurrentPage is updated after the scroll request; a
     * negative index or missing child changes nothing.
     */
    private void scrollToPage(int page, boolean top) {
        MLog.i(TAG, "scroll to page start - " + page + " top:" + top);

        if (page < 0) {
            MLog.w(TAG, "scroll to page - " + page + " failed: page < 0");
            return;
        }

        final View child = mContentLayout.getChildAt(page);
        if (child == null) {
            MLog.w(TAG, "scroll to page - " + page + " failed: get child view return null");
            return;
        }

        if (top) {
            scrollToY((int) child.getY());
        } else {
            int scrollY = (int) child.getY() + child.getHeight() - mDelegate.getHeight();
            scrollToY(scrollY);
        }

        if (mListener != null) {
            if (mCurrentPage != page) {
                mListener.onPageSelected(mCurrentPage, page);
            }
        }

        mCurrentPage = page;
    }

    private void scrollToY(int y) {
        mDelegate.smoothScrollTo(0, y);
    }

    private String getPosPageName(int pos) {
        switch (pos) {
            case POS_CENTER_PAGE:
                return "当前页顶部";
            case POS_CENTER_PAGE_BOTTOM:
                return "当前页底部";
            case POS_NEXT_PAGE:
                return "下一页";
            case POS_PRE_PAGE:
                return "上一页";
            case POS_KEEP:
                return "保持当前页当前位置";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Scroller placed into the host view so page snapping can observe flings and control scroll
     * duration.
     */
    public static class MyScroller extends OverScroller {
        PageableScrollViewHandler handler;

        public MyScroller(Context context, @NonNull PageableScrollViewHandler handler) {
            super(context);
            this.handler = handler;
        }

        @Override
        public void fling(
                int startX,
                int startY,
                int velocityX,
                int velocityY,
                int minX,
                int maxX,
                int minY,
                int maxY,
                int overX,
                int overY
        ) {
            // The fling must be computed first so getFinalY returns its end position, which
            // becomes the target posInPage judges.
            super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
            if (handler.isPagingEnabled()) {
                handler.setTargetY(getFinalY());
                handler.runPageTask();
            }
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            if (handler.isPagingEnabled()) {
                // While paging, every startScroll on this scroller runs for PAGE_SCROLL_TIME;
                // otherwise the default duration is used.
                super.startScroll(startX, startY, dx, dy, PAGE_SCROLL_TIME);
            } else {
                super.startScroll(startX, startY, dx, dy);
            }
        }
    }
}
