/*
 * Wraps a task so that any Throwable it throws is caught, logged and passed to ErrorUtils instead
 * of leaving run.
 */
package com.tencent.beacon.task;

import com.tencent.beacon.base.util.ErrorUtils;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.core.task.ErrorReporter;

class SafeRunnable implements Runnable {
    final DefaultTaskExecutor executor;
    final Runnable task;
    public SafeRunnable(DefaultTaskExecutor executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }
    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable throwable) {
            // The counter is shared through DefaultTaskExecutor, and addAndGet returns the new
            // value, so the first 99 failures are reported with code 599 and later ones are only
            // logged.
            if (DefaultTaskExecutor.getErrorCount().addAndGet(1) < 100) {
                ErrorReporter.getInstance().report("599", "[task] run occur error!", throwable);

            }
            ErrorUtils.onError(throwable.getMessage());
            LogUtil.error(throwable);
        }
    }
}
