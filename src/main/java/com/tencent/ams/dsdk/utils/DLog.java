package com.tencent.ams.dsdk.utils;

import android.util.Log;

/**
 * Log of the dynamic SDK. Lines go to the LogSupport the host sets (setLogSupport), else to android.util.Log.
 */
public class DLog {
    private static final String PREFIX = "DSDK.";

    /** Where the host wants the SDK's log lines to go. */
    public interface LogSupport {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void v(String tag, String msg);

        void w(String tag, String msg);

        void d(String tag, String msg, Throwable tr);

        void e(String tag, String msg, Throwable tr);

        void i(String tag, String msg, Throwable tr);

        void v(String tag, String msg, Throwable tr);

        void w(String tag, String msg, Throwable tr);
    }

    private static volatile LogSupport sLogSupport;

    public static void setLogSupport(LogSupport logSupport) {
        sLogSupport = logSupport;
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        LogSupport s = sLogSupport;
        if (s != null) {
            if (tr == null) s.d(tag, msg); else s.d(tag, msg, tr);
        } else {
            Log.d(PREFIX + tag, String.valueOf(msg), tr);
        }
    }

    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        LogSupport s = sLogSupport;
        if (s != null) {
            if (tr == null) s.v(tag, msg); else s.v(tag, msg, tr);
        } else {
            Log.v(PREFIX + tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        LogSupport s = sLogSupport;
        if (s != null) {
            if (tr == null) s.i(tag, msg); else s.i(tag, msg, tr);
        } else {
            Log.i(PREFIX + tag, String.valueOf(msg), tr);
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        LogSupport s = sLogSupport;
        if (s != null) {
            if (tr == null) s.w(tag, msg); else s.w(tag, msg, tr);
        } else {
            Log.w(PREFIX + tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String msg, Throwable tr) {
        e("DLog", msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        LogSupport s = sLogSupport;
        if (s != null) {
            if (tr == null) s.e(tag, msg); else s.e(tag, msg, tr);
        } else {
            Log.e(PREFIX + tag, String.valueOf(msg), tr);
        }
    }
}
