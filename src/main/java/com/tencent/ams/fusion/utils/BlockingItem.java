package com.tencent.ams.fusion.utils;

/**
 * A one-item hand-over between threads: put stores (replacing what was there), take waits for an item
 * and removes it, tryTake waits at most the given milliseconds (null when none came), peek looks
 * without removing.
 */
public class BlockingItem<T> {
    private T mItem;

    public synchronized void put(T item) {
        mItem = item;
        notifyAll();
    }

    public synchronized T take() throws InterruptedException {
        while (mItem == null) {
            wait();
        }
        T item = mItem;
        mItem = null;
        return item;
    }

    public synchronized T tryTake(long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + Math.max(0L, timeoutMillis);
        long left = deadline - System.currentTimeMillis();
        while (mItem == null && left > 0) {
            wait(left);
            left = deadline - System.currentTimeMillis();
        }
        T item = mItem;
        mItem = null;
        return item;
    }

    public synchronized T peek() {
        return mItem;
    }
}
