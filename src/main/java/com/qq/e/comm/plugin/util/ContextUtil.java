package com.qq.e.comm.plugin.util;

import android.app.Activity;
import android.content.Context;

/**
 * Whether a context can still start pages and show windows.
 */
public class ContextUtil {

    /** False for null and for an activity that is finishing or destroyed. */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = ActivityUtil.getActivity(context);
        return activity == null || !(activity.isFinishing() || activity.isDestroyed());
    }
}
