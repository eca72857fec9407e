/*
 * Reports whether the app is in the foreground or background, preferring a cached state and
 * falling back to a process-list scan. The cache starts at 1 and is set through setForeBackState;
 * any non-zero cached value is returned at once. Only when the cache holds 0 and
 * setUseRunningProcesses(true) was called does getForeBackState query ActivityManager; with the
 * flag off it assumes foreground.
 */
package com.lordaren.push.eo;

import android.app.ActivityManager;
import android.content.Context;

import com.lordaren.push.base.log.LogUtil;

import java.util.List;

/**
 * State values: 0 unknown, 1 foreground, 2 background.
 */
public class ForeBackProbe {
    public static int cachedState = 1;
    public static boolean useRunningProcesses = false;

    public static int getForeBackState(Context context) {
        if (cachedState != 0) {
            return cachedState;
        }
        if (!useRunningProcesses) {
            return 1;
        }
        LogUtil.i("AppForeBackStateUtil", "getForeBackState by getRunningAppProcesses");
        boolean scanned = false;
        boolean mainForeground = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    activityManager.getRunningAppProcesses();
            String packageName = context.getPackageName();
            // Only the process whose name equals the package name, the main process, is checked,
            // and the loop stops at the first match.
            for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
                if (process.processName.equals(packageName)) {
                    mainForeground = process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    scanned = true;
                    break;
                }
            }
        } catch (Throwable t) {
            // A failed query, for example a null process list, is logged and leaves scanned false,
            // so the result is 0.
            LogUtil.e("AppForeBackStateUtil", "isMainProcessForeground: ", t);
        }
        // No matching process gives 0; IMPORTANCE_FOREGROUND gives 1, and any other importance,
        // such as a visible or service process, gives 2.
        if (!scanned) {
            return 0;
        } else if (mainForeground) {
            return 1;
        } else {
            return 2;
        }
    }

    public static void setUseRunningProcesses(boolean enable) {
        useRunningProcesses = enable;
    }

    /**
     * A boolean maps only to 2 or 1, so this setter never stores the unknown value 0.
     */
    public static void setForeBackState(boolean background) {
        cachedState = background
                ? 2
                : 1;
    }
}
