package com.tencent.ams.mosaic.jsengine;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Adapts an Android HandlerThread to JSWorkThread; every method delegates to the wrapped thread,
 * so its rules about start order and looper availability apply unchanged.
 */
class HandlerThreadAdapter implements JSWorkThread {

    private final HandlerThread handlerThread;

    /**
     * Constructor with a name and a thread priority.
     *
     * @param name A string used for labeling the thread for debugging/logging.
     */
    public HandlerThreadAdapter(String name, int priority) {
        handlerThread = new HandlerThread(name, priority);
    }

    @Override
    public Looper getLooper() {
        // Before start() has been called this may yield null, since the looper is created on the
        // thread itself.
        return handlerThread.getLooper();
    }

    @Override
    public boolean isAlive() {
        return handlerThread.isAlive();
    }

    @Override
    public boolean isCurrentThread() {
        // Compares thread identity, so this is true only while code runs on this adapter's own
        // handler thread.
        return Thread.currentThread() == handlerThread;
    }

    @Override
    public boolean quit() {
        return handlerThread.quit();
    }

    @Override
    public boolean quitSafely() {
        return handlerThread.quitSafely();
    }

    @Override
    public void start() {
        handlerThread.start();
    }
}
