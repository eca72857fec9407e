package com.tencent.ams.fusion.widget.downloadcard;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

/**
 * Dark mode flag of the download card (set by the host) and touch hit tests in a parent's coordinates.
 */
public class ViewUtils {
    private static volatile boolean sDarkMode;

    public static boolean isDarkMode() {
        return sDarkMode;
    }

    public static void setDarkMode(boolean darkMode) {
        sDarkMode = darkMode;
    }

    /** True when (touchX, touchY), given in parent's coordinates, falls on the shown view. */
    public static boolean isTouchInView(View view, float touchX, float touchY, View parent) {
        return isTouchInView(view, touchX, touchY, 0, 0, parent);
    }

    /** Like isTouchInView, with the view's area widened by extraXDp on the left and right and extraYDp above and below. */
    public static boolean isTouchInView(View view, float touchX, float touchY, int extraXDp, int extraYDp, View parent) {
        if (view == null || parent == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] viewLocation = new int[2];
        int[] parentLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        parent.getLocationOnScreen(parentLocation);
        float density = Resources.getSystem().getDisplayMetrics().density;
        int dx = Math.round(extraXDp * density);
        int dy = Math.round(extraYDp * density);
        int left = viewLocation[0] - parentLocation[0];
        int top = viewLocation[1] - parentLocation[1];
        Rect rect = new Rect(left - dx, top - dy, left + view.getWidth() + dx, top + view.getHeight() + dy);
        return rect.contains((int) touchX, (int) touchY);
    }
}
