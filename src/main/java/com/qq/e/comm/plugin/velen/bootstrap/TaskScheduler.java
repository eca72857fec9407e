/*
 * Runs a task after a delay. Type 0 posts it to the main thread's looper; any other type goes to
 * the shared scheduled executor.
 */
package com.qq.e.comm.plugin.velen.bootstrap;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.velen.task.TaskExecutor;

import java.util.concurrent.TimeUnit;

public class TaskScheduler implements TaskExecutor {
    @Override
    public boolean schedule(Runnable task, int type, long delayMs) {
        if (type == 0) {
            // postDelayed returns false when the main looper is quitting. The executor branch
            // below reports true without checking anything.
            return new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
        } else {
            ExecutorHolder.getScheduler().schedule(task, delayMs, TimeUnit.MILLISECONDS);
            return true;
        }
    }
}
