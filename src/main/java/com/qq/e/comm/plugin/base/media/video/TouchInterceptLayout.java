/*
 * Frame layout that reports touches to an optional listener, at most once per second by elapsed
 * real time, without consuming or changing the touch events.
 */
package com.qq.e.comm.plugin.base.media.video;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchInterceptLayout extends FrameLayout {

    private long lastTouchTime;
    private TouchListener touchListener;

    public TouchInterceptLayout(Context context) {
        super(context);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            long now = SystemClock.elapsedRealtime();
            // notify the listener at most once per second
            if (now - lastTouchTime > 1000) {
                lastTouchTime = now;
                touchListener.onThrottledTouch();
            }
        }
        // The event is always passed on, so children get every touch whether or not the listener
        // fired.
        return super.dispatchTouchEvent(ev);
    }

    public interface TouchListener {
        void onThrottledTouch();
    }
}
