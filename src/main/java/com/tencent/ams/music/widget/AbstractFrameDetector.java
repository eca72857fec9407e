/*
 * Base class for detectors that report a distance value to an OnDistanceListener, giving
 * subclasses a Handler bound either to the main looper or to a background HandlerThread, chosen by
 * useHandlerThread. Subclasses implement detect() and read the shared volatile state: frameRate,
 * running and listener. detach() ends reporting by clearing the listener, then stops the
 * background thread.
 */
package com.tencent.ams.music.widget;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public abstract class AbstractFrameDetector {
    /**
     * Only stored by setFrameRate; no code in this class reads it.
     */
    public volatile float frameRate = 60;
    public volatile boolean running = false;
    public volatile OnDistanceListener listener;
    public volatile Handler handler;
    public volatile HandlerThread handlerThread;
    public boolean useHandlerThread = false;

    /**
     * The listener is checked for null before the call, and anything the listener throws is
     * swallowed, so notifyDistance never throws.
     */
    public void notifyDistance(double distance) {
        try {
            if (listener != null) {
                listener.onDistance(distance);
            }
        } catch (Throwable ignored) {
        }
    }

    public void detach() {
        // The listener is cleared first, so later notifyDistance calls do nothing. A main-looper
        // handler is left in place.
        listener = null;
        try {
            quitHandlerThread();
        } catch (Throwable ignored) {
        }
    }

    public AbstractFrameDetector(Context context, OnDistanceListener listener,
                                 boolean useHandlerThread) {
        this.listener = listener;
        this.useHandlerThread = useHandlerThread;
    }

    /**
     * In main-looper mode the handler is created once. In thread mode the handler is rebuilt
     * whenever its looper is not the current thread's, for example after quitHandlerThread and a
     * fresh ensureHandlerThread.
     */
    public synchronized Handler getHandler() {
        if (!useHandlerThread) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        } else {
            ensureHandlerThread();
            final HandlerThread handlerThread = this.handlerThread;
            if (handler == null || handler.getLooper() != handlerThread.getLooper()) {
                handler = new Handler(handlerThread.getLooper());
            }
        }
        return handler;
    }

    public final synchronized void ensureHandlerThread() {
        // A new thread is started only when there is none or the previous one has died.
        if (handlerThread != null && handlerThread.isAlive()) {
            return;
        }
        handlerThread = new HandlerThread("DetectorThread");
        handlerThread.start();
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public abstract void detect();

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void quitHandlerThread() {
        try {
            if (handlerThread != null) {
                // > API18
                handlerThread.quitSafely();
                handlerThread = null;
            }
        } catch (Throwable ignored) {
        }
    }

    public interface OnDistanceListener {
        void onDistance(double distance);
    }
}
