package com.lordaren.push.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app's process is in the foreground.
 */
public final class AppStateUtils {

    public static final int STATE_FOREGROUND = 1;
    public static final int STATE_BACKGROUND = 2;

    private AppStateUtils() {
    }

    /** 1 when the app's process is in the foreground, else 2. */
    public static int getState(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return STATE_BACKGROUND;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return STATE_BACKGROUND;
        }
        String name = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (name.equals(info.processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        ? STATE_FOREGROUND : STATE_BACKGROUND;
            }
        }
        return STATE_BACKGROUND;
    }
}
