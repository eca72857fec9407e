package com.qq.e.comm.plugin.util;

import android.content.Context;

/**
 * Screen sizes and the status bar height (which a setting may fix) for dynamic views.
 */
public class DisplayUtil {
    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }

    /** The status bar height in px; a positive value of the setting switchKey wins. */
    public static int getStatusBarHeight(Context context, String switchKey) {
        return StatusBarUtil.getStatusBarHeight(context, switchKey);
    }
}
