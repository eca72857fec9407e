package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Intent helpers.
 */
public class IntentUtil {
    /** The activity that would handle the intent, or null when none (or no context). */
    public static ResolveInfo resolveActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            return pm == null ? null : pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Throwable t) {
            return null;
        }
    }
}
