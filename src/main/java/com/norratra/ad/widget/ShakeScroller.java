/*
 * Base for the scroll helpers: it holds the angle threshold, a moving-right flag the view sets and
 * the listener, and stop drops the listener, then pauses, ignoring exceptions.
 */
package com.norratra.ad.widget;

public abstract class ShakeScroller {
    public volatile float shakeDegree = 60.0f;
    public volatile boolean movingRight = false;
    public volatile ScrollListener listener;

    public interface ScrollListener {
    }

    public ShakeScroller(ScrollListener scrollListener) {
        this.listener = scrollListener;
    }

    public abstract void pause();

    public abstract void start();

    public void stop() {
        this.listener = null;
        try {
            pause();
        } catch (Throwable unused) {
        }
    }
}
