/*
 * Resolves the running app's package and process names. getProcessName first reads
 * /proc/<pid>/cmdline and keeps the text before the first NUL character. If that text is empty, it
 * asks Application.getProcessName and then ActivityThread's currentProcessName through reflection.
 * If an exception occurs, it tries the same two lookups and finally returns the pid as a string.
 * getPackageInfo builds on getPackageName and returns null when the lookup throws.
 */
package com.lordaren.fireeye.lib.base.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.lordaren.fireeye.lib.base.FireEyeLog;

import java.io.FileReader;
import java.lang.reflect.Method;

public class AppInfo {

    private static final String TAG = "AppInfo";

    /**
     * 通过 ActivityThread 获取 进程名
     */
    private static String getCurrentProcessNameByActivityThread() {
        // Stays null when the class or method can't be found, the call throws, or the result isn't
        // a String.
        String processName = null;
        try {
            // The class is loaded without initialization, using Application's class loader; the
            // method is static, so invoke below passes a null receiver.
            Method declaredMethod = Class.forName(
                    "android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * 通过 Application 获取 进程名
     */
    private static String getCurrentProcessNameByApplication() {
        // Application.getProcessName exists only from API 28; older releases get null, so callers
        // fall through to reflection.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return null;
    }

    /**
     *  获取 PackageInfo
     */
    public static PackageInfo getPackageInfo(Context context) {
        // Any Throwable from the lookup, such as a package that isn't found, is logged and null is
        // returned.
        PackageInfo info = null;
        try {
            String packageName = getPackageName(context);
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            FireEyeLog.e(TAG, "[getPackageInfo] err=", e);
        }
        return info;
    }

    /**
     *  获取包名
     */
    public static String getPackageName(Context context) {
        // A null context gives null, while an exception from the context gives the literal "fail"
        // rather than null.
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageName();
        } catch (Throwable e) {
            FireEyeLog.e(TAG, "[getPackageName] err=", e);
        }
        return "fail";
    }

    /**
     * 获取进程名（读取 /proc/pid/cmdline，出错且无法获取时返回 pid）
     */
    public static String getProcessName(Context context, int pid) {
        FileReader fileReader = null;
        try {
            // cmdline holds the process arguments separated by NUL characters, and the first one
            // is the process name.
            fileReader = new FileReader("/proc/" + pid + "/cmdline");
            String processName;
            // Only the first 512 chars are read, so a longer name is cut at that length.
            char[] chars = new char[512];
            fileReader.read(chars);
            int x = 0;
            // Stops at the first NUL. For "com.app:push\0…", x ends at 12 and substring(0, 12) is
            // "com.app:push". Slots a short read leaves unfilled are '\0', so the scan also stops
            // there.
            while (x < chars.length && chars[x] != 0) {
                x++;
            }
            processName = new String(chars);
            processName = processName.substring(0, x);
            // An empty cmdline (x = 0) falls through to the in-process lookups.
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            // 先用 Application 获取进程名，失败再用 ActivityThread
            processName = getCurrentProcessNameByApplication();
            if (TextUtils.isEmpty(processName)) {
                processName = getCurrentProcessNameByActivityThread();
            }
            // This can be null when both fallbacks fail; only the exception path falls back to the
            // pid.
            return processName;
        } catch (Throwable e) {
            FireEyeLog.e(TAG, "[getProcessName] err=", e);
            String processName = getCurrentProcessNameByApplication();
            if (TextUtils.isEmpty(processName)) {
                processName = getCurrentProcessNameByActivityThread();
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            // This is the last resort: pid 1234 yields "1234".
            return String.valueOf(pid);
        } finally {
            // Close errors are swallowed, so they can't replace the value already chosen in try or
            // catch.
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Throwable e) {
                }
            }
        }
    }
}
