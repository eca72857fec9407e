/*
 * Runs tasks after a delay. A weakly held TaskExecutor set through setListener is used first;
 * without one, type 0 goes to the main thread and any other type to a scheduled thread pool.
 * setListener always targets the getInstance singleton, so instances built directly with the
 * public constructor keep a null listener and use only their own pool.
 */
package com.qq.e.comm.plugin.thread;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.qq.e.comm.plugin.log.LogHelper;

public class TaskRegistry {
    private WeakReference<TaskExecutor> listener;
    private ScheduledExecutorService scheduler;
    private volatile static TaskRegistry instance = null;

    public TaskRegistry() {
        scheduler = Executors.newScheduledThreadPool(0);
    }

    public static TaskRegistry getInstance() {
        if (instance == null) {
            synchronized (TaskRegistry.class) {
                if (instance == null) {
                    instance = new TaskRegistry();
                }
            }
        }
        return instance;
    }

    private TaskExecutor getListener() {
        return listener != null ? listener.get() : null;
    }

    public static void setListener(WeakReference<TaskExecutor> listener) {
        getInstance().listener = listener;
    }

    public void postDelayed(Runnable action, int taskType) {
        postDelayed(action, taskType, 0L);
    }

    public void postDelayed(Runnable action, int taskType, long delayInMillis) {
        TaskExecutor executor = getListener();
        if (executor != null) { // 优先使用上层任务管理框架
            // The executor's boolean result is ignored, so a task it declines is not handed to the
            // fallback paths.
            executor.schedule(action, taskType, delayInMillis);
        } else if (taskType == 0) { // 主接口默认使用 UIHandler
            // A new Handler bound to the main Looper is made for each call; even with zero delay
            // the task is posted, not run inline.
            new Handler(Looper.getMainLooper()).postDelayed(action, delayInMillis);
        } else {
            try {
                // Any scheduling failure, such as a RejectedExecutionException, is logged and the
                // task is dropped.
                scheduler.schedule(action, delayInMillis, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                LogHelper.warn("VelenThreadManager", "postDelayedOnWorkerThread", e);
            }
        }
    }
}
