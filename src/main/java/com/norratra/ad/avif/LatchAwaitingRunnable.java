/*
 * Blocks on the latch, then runs the task however the wait ended, whether by count zero,
 * interruption or another error. Each failure is logged rather than thrown, so the executing
 * thread never sees an exception from this runnable.
 */
package com.norratra.ad.avif;

import com.norratra.ad.log2.CoreLog;

import java.util.concurrent.CountDownLatch;

public final class LatchAwaitingRunnable implements Runnable {
    public final CountDownLatch latch;
    public final Runnable task;

    public LatchAwaitingRunnable(Runnable runnable, CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
        this.task = runnable;
    }

    @Override
    public final void run() {
        try {
            this.latch.await();
        } catch (InterruptedException e) {
            CoreLog.e("Utils", "executeTasksAsync:error", e);
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here; the task below still runs, possibly before the count reaches zero.
            Thread.currentThread().interrupt();
        } catch (Throwable throwable) {
            CoreLog.e("Utils", "executeTasksAsync:error", throwable);
        }
        try {
            // A null task throws here and is only logged, unlike CountDownRunnable, which checks
            // for null.
            this.task.run();
        } catch (Throwable throwable) {
            CoreLog.e("Utils", "executeTasksAsync:error", throwable);
        }
    }
}
