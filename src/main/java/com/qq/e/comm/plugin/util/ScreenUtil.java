package com.qq.e.comm.plugin.util;

import android.content.Context;

/**
 * Screen width, height and status bar height in px.
 */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context, null);
    }
}
