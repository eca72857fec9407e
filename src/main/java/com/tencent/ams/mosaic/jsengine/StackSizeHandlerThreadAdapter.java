package com.tencent.ams.mosaic.jsengine;

import android.os.Looper;
import android.os.Process;

/**
 * A JS work thread like HandlerThreadAdapter, but started with its own stack size (deep JS call chains
 * need more than the default stack).
 */
class StackSizeHandlerThreadAdapter implements JSWorkThread {
    private final Thread mThread;
    private Looper mLooper;

    StackSizeHandlerThreadAdapter(String name, final int priority, long stackSize) {
        mThread = new Thread(null, () -> {
            Process.setThreadPriority(priority);
            Looper.prepare();
            synchronized (StackSizeHandlerThreadAdapter.this) {
                mLooper = Looper.myLooper();
                StackSizeHandlerThreadAdapter.this.notifyAll();
            }
            Looper.loop();
        }, name, stackSize);
    }

    /** Waits for the thread's looper once the thread runs; null before start() or after it ended. */
    @Override
    public Looper getLooper() {
        if (!mThread.isAlive()) {
            return null;
        }
        synchronized (this) {
            while (mThread.isAlive() && mLooper == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return mLooper;
        }
    }

    @Override
    public boolean isAlive() {
        return mThread.isAlive();
    }

    @Override
    public boolean isCurrentThread() {
        return Thread.currentThread() == mThread;
    }

    @Override
    public boolean quit() {
        Looper looper = getLooper();
        if (looper != null) {
            looper.quit();
            return true;
        }
        return false;
    }

    @Override
    public boolean quitSafely() {
        Looper looper = getLooper();
        if (looper != null) {
            looper.quitSafely();
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        mThread.start();
    }
}
