/*
 * Provides visibility tests that ignore occlusion. One checks whether the screen is on; another
 * requires a ViewGroup's visible fraction to reach a percent and walks its ancestors for
 * transparency; a third computes a view's visible rect ratio, clamped to the screen and to
 * optional bounds. Logging happens only in debug mode.
 */
package com.norratra.ad.tracking;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.norratra.ad.appcontext.AppUtils2;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.util.BitmapUtils2;

import java.lang.reflect.Method;

/**
 * View可见检测计算工具类
 */
public final class ViewVisibilityCalculator {
    /**
     * Calls isScreenOn through reflection and also requires isInteractive; any exception is logged
     * and the result is true.
     */
    public static boolean isScreenOn(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            Method method = powerManager.getClass().getMethod("isScreenOn", null);
            return ((Boolean) method.invoke(powerManager, new Object[0])).booleanValue() && powerManager.isInteractive();
        } catch (Exception e) {
            log("Check isScreenOn failed:" + e.getMessage());
        }
        return true;
    }

    /**
     * percent is on a 0–100 scale and compares the global visible rect with the laid-out size. The
     * labeled block lets each failure jump to the final log with visible still false.
     */
    public static boolean isGroupVisible(Context context, ViewGroup viewGroup, int percent, boolean checkWindowFocus) {
        boolean visible = false;
        check:
        {
            if (!isScreenOn(context)) {
                log("screen off");
            } else if (!viewGroup.isShown()) {
                log("view not show");
            } else {
                if (viewGroup.getVisibility() == View.VISIBLE && viewGroup.getParent() != null) {
                    Rect rect = new Rect();
                    if (!viewGroup.getGlobalVisibleRect(rect)) {
                        log("view not visible");
                    } else {
                        long visibleArea = (long) rect.height() * rect.width();
                        long totalArea = (long) viewGroup.getHeight() * viewGroup.getWidth();
                        // Long math avoids int overflow. Example: for a 300x200 group with 300x100
                        // visible and percent 50, 30000*100 = 3,000,000 and 50*60000 = 3,000,000,
                        // so it passes. A zero laid-out area always fails.
                        if (totalArea > 0L && visibleArea * 100L >= percent * totalArea) {
                            View view = viewGroup;
                            // Climbs ancestors while alpha is at least 0.001. Window focus is
                            // checked only once the top View is reached.
                            while (!(view.getAlpha() < 0.001)) {
                                ViewParent parent = view.getParent();
                                if (parent != null && parent instanceof View) {
                                    view = (View) parent;
                                    continue;
                                }
                                if (checkWindowFocus && !viewGroup.hasWindowFocus()) {
                                    log("view has no window focus");
                                    break check;
                                }
                                break;
                            }
                            // True only when the loop stopped at the top View rather than at a
                            // nearly transparent one.
                            visible = !(view.getAlpha() < 0.001);
                            break check;
                        }
                    }
                }
                // Reached when the group is not VISIBLE, has no parent, is fully clipped, or shows
                // less than percent.
                log("view not visible than " + percent);
            }
        }
        log("checking: " + viewGroup + ", " + viewGroup.getClass().getCanonicalName());
        return visible;
    }

    /**
     * Returns the visible rect's area, clamped, as a fraction of the view's laid-out area; a null,
     * non-VISIBLE or unshown view gives 0.
     */
    public static double getVisibleRatio(View view, boolean checkIntersect, Rect bounds) {
        if (view != null && view.getVisibility() == View.VISIBLE && view.isShown()) {
            Rect visibleRect = new Rect();
            if (!view.getGlobalVisibleRect(visibleRect)) {
                return 0.0d;
            }
            int bottomBound = BitmapUtils2.getWindowScreenHeight(view.getContext());
            int rightBound = BitmapUtils2.getScreenWidth(view.getContext());
            int leftBound = 0;
            int topBound = 0;
            // 可选的限定区域，仅取其中的正值并限制在屏幕范围内
            if (bounds != null) {
                int boundsBottom = bounds.bottom;
                // Zero or negative bounds are ignored; bottom and right are used only if they
                // tighten the screen edge.
                if (boundsBottom > 0 && boundsBottom < bottomBound) {
                    bottomBound = boundsBottom;
                }
                int boundsTop = bounds.top;
                if (boundsTop > 0) {
                    topBound = boundsTop;
                }
                int boundsLeft = bounds.left;
                if (boundsLeft > 0) {
                    leftBound = boundsLeft;
                }
                int boundsRight = bounds.right;
                if (boundsRight > 0 && boundsRight < rightBound) {
                    rightBound = boundsRight;
                }
            }
            if (checkIntersect && (visibleRect.left >= rightBound || visibleRect.top >= bottomBound || visibleRect.right <= leftBound || visibleRect.bottom <= topBound)) {
                return 0.0d;
            }
            // Example: visibleRect (0,1500,1080,2200) with bottomBound 2000 on a 1080x700 view
            // gives 1080*500/756000 ≈ 0.714.
            double top = visibleRect.top < topBound ? topBound : visibleRect.top;
            double bottom = visibleRect.bottom > bottomBound ? bottomBound : visibleRect.bottom;
            double left = visibleRect.left < leftBound ? leftBound : visibleRect.left;
            double right = visibleRect.right > rightBound ? rightBound : visibleRect.right;
            double visibleArea = (right - left) * 1.0d * (bottom - top);
            int width = view.getWidth();
            return visibleArea / (view.getHeight() * width);
        }
        return 0.0d;
    }

    /**
     * Messages are dropped unless AppUtils2 reports debug mode.
     */
    public static void log(String message) {
        if (AppUtils2.isDebugMode()) {
            CoreLog.d("VisibilityUtil", message);
        }
    }
}
