package com.ixtatix.star.logging;

import android.util.Log;

import com.ixtatix.star.adapter.LogObserverAdapter;

/**
 * The SDK's logger: lines go to logcat and, when logging is on, to the observer the app set.
 */
public final class Logger2 {
    private static final String TAG = "Ostar";
    private static volatile boolean logAble = true;
    private static volatile LogObserver observer;

    private Logger2() {
    }

    public static void setLogAble(boolean able) {
        logAble = able;
    }

    public static void setObserver(LogObserver logObserver) {
        observer = logObserver;
    }

    public static void info(String tag, String format, Object... args) {
        write(Log.INFO, tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        write(Log.ERROR, tag, format, args);
    }

    public static void exception(Throwable throwable) {
        write(Log.ERROR, "EXCEPTION", "%s", Log.getStackTraceString(throwable));
    }

    private static void write(int level, String tag, String format, Object... args) {
        if (!logAble) {
            return;
        }
        String text;
        try {
            text = args == null || args.length == 0 ? format : String.format(format, args);
        } catch (Exception e) {
            text = format;
        }
        String line = "[" + tag + "] " + text;
        Log.println(level, TAG, line);
        LogObserver o = observer;
        if (o instanceof LogObserverAdapter && ((LogObserverAdapter) o).log != null) {
            ((LogObserverAdapter) o).log.onLog(line);
        }
    }
}
