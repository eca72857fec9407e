/*
 * Runs the wrapped task if there is one and logs anything it throws. The latch is counted down in
 * finally, so a thread waiting on it is released even when the task fails or is null.
 */
package com.norratra.ad.avif;

import com.norratra.ad.log2.CoreLog;

import java.util.concurrent.CountDownLatch;

public final class CountDownRunnable implements Runnable {
    public final CountDownLatch latch;
    public final Runnable task;

    public CountDownRunnable(Runnable runnable, CountDownLatch countDownLatch) {
        this.task = runnable;
        this.latch = countDownLatch;
    }

    @Override
    public final void run() {
        try {
            Runnable runnable = this.task;
            if (runnable != null) {
                runnable.run();
            }
        } catch (Throwable throwable) {
            CoreLog.e("Utils", "executeTasksAsync:error", throwable);
        } finally {
            this.latch.countDown();
        }
    }
}
