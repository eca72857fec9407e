package com.lordaren.push.log;

/**
 * Log sink of an SDK: gets every message with its level, thread and time.
 */
public abstract class ThreadLogger {
    public abstract void onLog(int level, Thread thread, long time, String tag, String message, Throwable throwable);

    public void log(int level, String tag, String message, Throwable throwable) {
        onLog(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, throwable);
    }
}
