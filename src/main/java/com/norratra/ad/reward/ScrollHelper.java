/*
 * Static helpers that measure and probe vertically scrolling views for ConsecutiveScrollerLayout.
 * Each measuring call first resolves the real scrolling view with findScrollableTarget, then reads
 * offset, range or extent from ScrollingView. Failing that, it calls View's protected compute
 * methods through cached reflection, and finally falls back to getScrollY or getHeight.
 * getScrollRemaining combines these readings with canScrollInDirection. Touch helpers convert
 * pointer positions to screen coordinates and test whether any view under a point scrolls
 * horizontally.
 */
package com.norratra.ad.reward;

import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.norratra.ad.tmead.reward.widget.ConsecutiveScrollerLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * ConsecutiveScrollerLayout的辅助工具，通过本工具类，获取各种View的高度、是否滚动等数据。
 */
public final class ScrollHelper {

    /**
     * Shared scratch rectangle that canScrollInDirection overwrites for every child it checks. Its
     * contents are only meaningful right after getDecoratedBoundsWithMargins fills it.
     */
    public static final Rect tmpRect = new Rect();

    /**
     * Lazily resolved handles to View's protected compute methods. The first lookup makes each one
     * accessible, and later calls reuse it.
     */
    public static Method computeVerticalScrollOffsetMethod;
    public static Method computeVerticalScrollRangeMethod;
    public static Method computeVerticalScrollExtentMethod;

    @SuppressWarnings("unchecked")
    public static int getVerticalScrollOffset(View scrollableView) {
        // The argument is replaced by the resolved target, so the offset is measured on the inner
        // scroller rather than on the wrapper passed in.
        scrollableView = findScrollableTarget(scrollableView);
        if (scrollableView instanceof ScrollingView) {
            return ((ScrollingView) scrollableView).computeVerticalScrollOffset();
        } else {
            try {
                if (computeVerticalScrollOffsetMethod == null) {
                    Class<View> viewClass = View.class;
                    computeVerticalScrollOffsetMethod = viewClass.getDeclaredMethod("computeVerticalScrollOffset");
                    computeVerticalScrollOffsetMethod.setAccessible(true);
                }
                Object result = computeVerticalScrollOffsetMethod.invoke(scrollableView);
                if (result != null) {
                    return (int) result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when reflection fails or returns null: the raw scrollY, for example 0 for a
            // view never scrolled.
            return scrollableView.getScrollY();
        }
    }

    @SuppressWarnings("unchecked")
    public static int getVerticalScrollRange(View scrollableView) {
        scrollableView = findScrollableTarget(scrollableView);
        if (scrollableView instanceof ScrollingView) {
            return ((ScrollingView) scrollableView).computeVerticalScrollRange();
        } else {
            try {
                if (computeVerticalScrollRangeMethod == null) {
                    Class<View> viewClass = View.class;
                    computeVerticalScrollRangeMethod = viewClass.getDeclaredMethod("computeVerticalScrollRange");
                    computeVerticalScrollRangeMethod.setAccessible(true);
                }
                Object result = computeVerticalScrollRangeMethod.invoke(scrollableView);
                if (result != null) {
                    return (int) result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The height stands in for the range here. Combined with an extent that also falls
            // back to the height, getScrollRemaining then computes -scrollY and clamps it to 1.
            return scrollableView.getHeight();
        }
    }

    @SuppressWarnings("unchecked")
    public static int getScrollRemaining(View scrollableView) {
        // Returns 0 when layout params disable scrolling or the target can't move down (direction
        // 1). Otherwise it returns at least 1.
        if (isScrollEnabled(scrollableView) && canScrollInDirection(scrollableView, 1)) {
            //1.获取滚动总距离
            int range = getVerticalScrollRange(scrollableView);
            //2.1获取当前滚动距离
            int offset = getVerticalScrollOffset(scrollableView);

            //2.2.获取可见区域
            int extent;
            final View sv = findScrollableTarget(scrollableView);
            if (sv instanceof ScrollingView) {
                extent = ((ScrollingView) sv).computeVerticalScrollExtent();
            } else {
                try {
                    if (computeVerticalScrollExtentMethod == null) {
                        Class<View> viewClass = View.class;
                        computeVerticalScrollExtentMethod = viewClass.getDeclaredMethod("computeVerticalScrollExtent");
                        computeVerticalScrollExtentMethod.setAccessible(true);
                    }
                    Object result = computeVerticalScrollExtentMethod.invoke(sv);
                    if (result != null) {
                        extent = (int) result;
                        return Math.max(range - offset - extent, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                extent = sv.getHeight();
            }
            // Clamped to at least 1 because canScrollInDirection already said the view can still
            // move down. Example: range 2000, offset 500 and extent 800 give 700, while offset
            // 1200 gives 0, which is returned as 1.
            return Math.max(range - offset - extent, 1);
        } else {
            return 0;
        }
    }

    public static View findFirstScrollable(ViewGroup vg) {
        // The focused child wins only if it is itself a scroll container. Otherwise children are
        // searched depth-first in index order, and the first match at any depth is returned.
        View focus = vg.getFocusedChild();
        if (focus != null && isScrollContainer(focus)) {
            return focus;
        }

        final int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = vg.getChildAt(i);
            if (isScrollContainer(child)) {
                return child;
            } else {
                if (child instanceof ViewGroup) {
                    final View found = findFirstScrollable((ViewGroup) child);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null view counts as disabled. Views without ConsecutiveLayoutParams always count as
     * enabled, and the rest follow their scrollEnabled flag.
     */
    public static boolean isScrollEnabled(View v) {
        if (v != null) {
            final ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof ConsecutiveScrollerLayout.ConsecutiveLayoutParams) {
                return ((ConsecutiveScrollerLayout.ConsecutiveLayoutParams) lp).scrollEnabled;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回实际滚动的View
     */
    public static View findScrollableTarget(View v) {

        if (v != null) {
            final ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp instanceof ConsecutiveScrollerLayout.ConsecutiveLayoutParams) {
                View sv = v.findViewById(0);
                if (sv != null) {
                    v = sv;
                }
            }
        }
        View probe = v;
        // Follows getView() through nested ScrollContainer wrappers. The identity check stops a
        // container that returns itself from looping forever.
        while (probe instanceof ScrollContainer) {
            View subject = probe;
            probe = ((ScrollContainer) probe).getView();
            if (subject == probe) {
                break;
            }
        }
        // The unwrapped view is used if it is a known scroll container. Otherwise the first one
        // found inside it is used, and if there is none, the unwrapped view itself. A null input
        // returns null.
        if (isScrollContainer(probe)) {
            return probe;
        }
        View found = null;
        if (probe instanceof ViewGroup) {
            found = findFirstScrollable((ViewGroup) probe);
        }
        if (found != null) {
            return found;
        }
        return probe;
    }

    /**
     * Membership is by type only, so a view counts even when its content fits and it cannot
     * actually scroll.
     */
    public static boolean isScrollContainer(View v) {
        return v instanceof RecyclerView
                || v instanceof ListView
                || v instanceof ScrollView
                || v instanceof WebView
                || v instanceof ScrollingView;
    }

    public static boolean canScrollInDirection(View scrollableView, int direction) {
        final View sv = findScrollableTarget(scrollableView);
        // A GONE target never scrolls. An INVISIBLE one is still checked.
        if (sv.getVisibility() == View.GONE) {
            return false;
        }

        if (sv instanceof AbsListView) {
            final AbsListView lv = (AbsListView) sv;
            return lv.canScrollList(direction);
        } else if (sv instanceof RecyclerView) {
            final RecyclerView rv = (RecyclerView) sv;
            // A RecyclerView that can move sideways counts as unable to scroll in this direction
            // unless canScrollVertically confirms it. Purely vertical lists skip this and go on to
            // the item and child-bounds checks.
            if (rv.canScrollHorizontally(1) || rv.canScrollHorizontally(-1)) {
                // 可水平滚动且不能垂直滚动时视为不可滚动
                if (!rv.canScrollVertically(direction)) {
                    return false;
                }
            }

            final RecyclerView.LayoutManager lm = rv.getLayoutManager();
            final RecyclerView.Adapter a = rv.getAdapter();
            if (lm != null && a != null && a.getItemCount() > 0) {
                // Looks up the last adapter item when moving down (direction greater than 0) or
                // the first item when moving up. If that item has no laid-out view, the list is
                // treated as scrollable.
                final View targetChild = lm.findViewByPosition(direction > 0 ? a.getItemCount() - 1 : 0);
                if (targetChild == null) {
                    return true;
                } else {
                    final int childCount = rv.getChildCount();
                    if (direction > 0) {
                        // Scanning from the last child, any decorated bottom below height minus
                        // bottom padding means content extends past the visible area. Example:
                        // with height 1000 and paddingBottom 20, a child bottom at 1010 returns
                        // true. The upward scan mirrors this with top less than paddingTop.
                        for (int i = childCount - 1; i >= 0; i--) {
                            final View child = rv.getChildAt(i);
                            rv.getDecoratedBoundsWithMargins(child, tmpRect);
                            if (tmpRect.bottom > rv.getHeight() - rv.getPaddingBottom()) {
                                return true;
                            }
                        }
                    } else {
                        for (int i = 0; i < childCount; i++) {
                            final View child = rv.getChildAt(i);
                            rv.getDecoratedBoundsWithMargins(child, tmpRect);
                            if (tmpRect.top < rv.getPaddingTop()) {
                                return true;
                            }
                        }
                    }
                }
            }
        } else {
            return sv.canScrollVertically(direction);
        }
        // Reached for an empty or adapter-less RecyclerView, a missing layout manager, or when
        // every child fits inside the padded bounds.
        return false;
    }

    public static int getScreenY(View view, MotionEvent event, int pointId) {
        // From API 29, getRawY accepts a pointer index, and pointId is passed as that index.
        // Earlier versions add the view's on-screen top to the view-relative y: a top of 300 and a
        // y of 45 give 345.
        if (Build.VERSION.SDK_INT >= 29) {
            return (int) event.getRawY(pointId);
        }
        int[] lo = {0, 0};
        view.getLocationOnScreen(lo);
        return (int) (event.getY(pointId) + lo[1]);
    }

    public static int getScreenX(View view, MotionEvent event, int pointId) {
        // Same approach as getScreenY, using the view's on-screen left edge.
        if (Build.VERSION.SDK_INT >= 29) {
            return (int) event.getRawX(pointId);
        }
        int[] location = new int[] {0, 0};
        view.getLocationOnScreen(location);
        return  (int) (event.getX(pointId) + location[0]);
    }

    public static void collectScrollablesAtPoint(ArrayList<View> fill, View view, int p1, int p2) {
        // A disabled or null view is skipped together with its whole subtree. isScrollEnabled
        // returns false for null, so view is never dereferenced when it is null.
        if (!isScrollEnabled(view) || view == null) {
            return;
        }
        int[] location = new int[] {0, 0};
        view.getLocationOnScreen(location);
        int lowerX = location[0];
        int lowerY = location[1];
        // Uses the measured size with inclusive bounds, so points on the edges count as inside: a
        // view at x 100 with width 200 accepts x from 100 to 300.
        int upperX = lowerX + view.getMeasuredWidth();
        int upperY = lowerY + view.getMeasuredHeight();
        if (p1 >= lowerX && p1 <= upperX && p2 >= lowerY && p2 <= upperY) {
            // Every enabled view containing the point is added, parents before children, whether
            // it scrolls or not. Descent only continues into views that contain the point.
            fill.add(view);
            if (view instanceof ViewGroup) {
                final ViewGroup vg = (ViewGroup) view;
                int childCount = vg.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = vg.getChildAt(i);
                    collectScrollablesAtPoint(fill, child, p1, p2);
                }
            }
        }
    }

    /**
     * 判断坐标点下的View中是否有可以水平滚动的View
     *
     * @param x         x轴坐标
     * @param y         y轴坐标
     */

    public static boolean canScrollAtPoint(final View scrollableView, final int x, final int y) {

        final ArrayList<View> scrollChildren = new ArrayList<>();
        collectScrollablesAtPoint(scrollChildren, scrollableView, x, y);
        // The collected list includes the starting view and plain containers, but only horizontal
        // scrolling in either direction is tested.
        for (View view : scrollChildren) {
            if (view.canScrollHorizontally(1) || view.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

}
