package com.tencent.component.thirdpartypush.utils;

import com.tencent.component.thirdpartypush.Global;

/**
 * Log of the push component: every line goes to the listener given to Global.init.
 */
public class LogUtils {

    private static void print(int level, String tag, String msg, Throwable tr) {
        Global.GlobalListener listener = Global.getGlobalListener();
        if (listener != null) {
            listener.onPrintLog(level, tag, msg, tr);
        }
    }

    public static void v(String tag, String msg) {
        print(Global.LOG_VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        print(Global.LOG_DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Global.LOG_INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Global.LOG_WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        print(Global.LOG_WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        print(Global.LOG_ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Global.LOG_ERROR, tag, msg, tr);
    }
}
