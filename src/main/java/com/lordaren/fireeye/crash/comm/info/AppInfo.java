package com.lordaren.fireeye.crash.comm.info;

import android.content.Context;

/**
 * App facts the crash module reads (delegates to the FireEye core's AppInfo).
 */
public class AppInfo {
    public static String getPackageName(Context context) {
        return com.lordaren.fireeye.lib.base.util.AppInfo.getPackageName(context);
    }

    public static String getProcessName(Context context, int pid) {
        return com.lordaren.fireeye.lib.base.util.AppInfo.getProcessName(context, pid);
    }
}
