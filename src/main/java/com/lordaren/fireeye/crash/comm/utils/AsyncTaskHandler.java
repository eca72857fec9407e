package com.lordaren.fireeye.crash.comm.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The crash module's worker thread.
 */
public class AsyncTaskHandler {
    private static AsyncTaskHandler instance;
    private final Handler handler;

    private AsyncTaskHandler() {
        HandlerThread thread = new HandlerThread("FireEye_Crash_Async");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized AsyncTaskHandler getInstance() {
        if (instance == null) {
            instance = new AsyncTaskHandler();
        }
        return instance;
    }

    public boolean postANomalTask(Runnable task) {
        return task != null && handler.post(task);
    }

    public boolean postANomalTaskDelay(Runnable task, long delay) {
        return task != null && handler.postDelayed(task, Math.max(0, delay));
    }
}
