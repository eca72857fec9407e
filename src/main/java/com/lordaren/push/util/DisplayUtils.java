package com.lordaren.push.util;

import android.content.res.Resources;

/**
 * Screen measures from the system resources.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** Height of the status bar in px; 24dp when the system does not say. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return (int) (24 * res.getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
