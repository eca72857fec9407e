/*
 * Abstracts the thread that runs JS work and picks its implementation by stack size.
 */
package com.tencent.ams.mosaic.jsengine;

import android.os.Looper;

public interface JSWorkThread {

    Looper getLooper();

    boolean isAlive();

    boolean isCurrentThread();

    boolean quit();

    boolean quitSafely();

    void start();

    static JSWorkThread create(String name, int priority, long stackSize) {
        // A zero or negative size gives the default stack.
        if (stackSize <= 0) {
            return new HandlerThreadAdapter(name, priority);
        }
        return new StackSizeHandlerThreadAdapter(name, priority, stackSize);
    }
}
