/*
 * Wraps a Runnable so any Throwable it throws is swallowed, and the caller gets no sign of the
 * failure.
 */
package com.norratra.ad.util2;

public final class SafeRunnable implements Runnable {

    public final Runnable task;

    public SafeRunnable(Runnable runnable) {
        this.task = runnable;
    }

    @Override
    public final void run() {
        try {
            this.task.run();
        } catch (Throwable th) {
            th.toString();
        }
    }
}
