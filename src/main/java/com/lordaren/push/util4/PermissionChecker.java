/*
 * Finds the name of the calling process, tells whether it is the app's main process, and checks
 * whether a permission is granted. isMainProcess builds on getCurrentProcessName, while
 * hasPermission picks the platform check or the androidx check by target and device SDK level.
 * Failures are swallowed, so callers get an empty name or false instead of an exception.
 */
package com.lordaren.push.util4;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

public class PermissionChecker {

    /**
     * Matches this process's pid against the running process list; if the list is null, empty or
     * has no match, or lookup throws, the result is an empty string.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List runningAppList = manager.getRunningAppProcesses();
            if (runningAppList != null && runningAppList.size() > 0) {
                for (Object processInfo : runningAppList) {
                    ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) processInfo;
                    // The loop does not stop at a match, so if several entries share the pid the
                    // last one wins.
                    if (appProcess.pid == pid) {
                        processName = appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * Any exception, such as an unknown permission name, leaves the result false, so a failed
     * check reads as not granted.
     */
    public static boolean hasPermission(Context context, String name) {
        boolean result = false;

        try {
            Context applicationContext = context.getApplicationContext();
            int targetVersion = applicationContext.getApplicationInfo().targetSdkVersion;
            // At target M or above on an M or later device, the platform check is used directly;
            // otherwise the check goes through the androidx helper instead.
            if (targetVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
            } else {
                result = androidx.core.content.PermissionChecker.checkSelfPermission(context, name) == androidx.core.content.PermissionChecker.PERMISSION_GRANTED;
            }

        } catch (Throwable e) {
            // ignore
        }
        return result;
    }

    public static boolean isMainProcess(Context context) {
        // The main process is named after the package; an empty name from a failed lookup never
        // equals it, so this then returns false.
        if (context.getPackageName().equals(getCurrentProcessName(context))) {
            return true;
        }
        return false;
    }
}
