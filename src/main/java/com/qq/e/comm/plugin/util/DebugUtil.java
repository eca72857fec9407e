package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.qq.e.comm.managers.GDTADManager;

/**
 * Debug mode of the SDK: on when the host app is built debuggable (its manifest's debuggable flag).
 */
public class DebugUtil {

    public static boolean isDebugEnabled() {
        Context context = GDTADManager.getInstance().getAppContext();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return isDebugEnabled();
    }
}
