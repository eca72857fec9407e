/*
 * Invokes a callback once countDown has been called target times. The atomic increment lets
 * several threads count at once, and only the call whose increment lands exactly on target calls
 * fireOnce. fireOnce clears the callback under a lock, so any later call does nothing, and a
 * target of zero or less never fires through countDown.
 */
package com.lordaren.push.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Countdown that fires exactly once, after a target number of increments.
 */
public final class OnceCountdown {

    public int target;
    public AtomicInteger counter;
    public Callback2 callback;

    public interface Callback2 {
        void invoke();
    }

    public OnceCountdown(int target, Callback2 callback) {
        this.counter = new AtomicInteger();
        Preconditions.checkArgument(callback != null);
        this.target = target;
        this.callback = callback;
    }

    public void countDown() {
        if (counter.addAndGet(1) == target) {
            fireOnce();
        }
    }

    public synchronized void fireOnce() {
        Callback2 cb = callback;
        if (cb != null) {
            callback = null;
            cb.invoke();
        }
    }
}
