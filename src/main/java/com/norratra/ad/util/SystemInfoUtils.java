/*
 * Reports this process's memory use and whether it runs 64-bit; getProcessPss and isArt64 return 0
 * or false on any failure instead of throwing.
 */
package com.norratra.ad.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.norratra.ad.log2.CoreLog;

import java.lang.reflect.Method;

public final class SystemInfoUtils {
    public static long getProcessPss(Context context) {
        if (context == null) {
            return 0L;
        }
        try {
            // Total PSS for this process's own pid, in kilobytes as Debug.MemoryInfo reports it.
            return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getProcessMemoryInfo(new int[]{Process.myPid()})[0].getTotalPss();
        } catch (Throwable unused) {
            return 0L;
        }
    }

    public static boolean isArt64(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            ClassLoader classLoader = context.getClassLoader();
            // findLibrary is protected on ClassLoader, so it is called through reflection; it
            // returns the path the loader would load the art library from, or null.
            Method declaredMethod = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(classLoader, "art");
            CoreLog.info("SystemInfoUtils", "[isART64] object= " + invoke + ", cost = " + (System.currentTimeMillis() - currentTimeMillis));
            if (invoke != null) {
                // A path containing lib64 is taken as 64-bit, and null gives false.
                return ((String) invoke).contains("lib64");
            }
            return false;
        } catch (Throwable th) {
            CoreLog.error("SystemInfoUtils", "[isART64]", th);
            return false;
        }
    }

    public static boolean is64BitProcess(Context context) {
        return Process.is64Bit();
    }
}
