package com.qq.e.comm.plugin.util;

import android.view.View;

/**
 * View helpers of the splash views.
 */
public class ViewUtil {
    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        ViewHelper.removeFromParent(view);
    }
}
