/*
 * Forwards the platform's device orientation angle to the listener's onDegreeChanged through an
 * OrientationEventListener that runs at the game sensor rate. That listener is enabled during
 * construction when the device can detect orientation, so angles may arrive before start is
 * called. After that, start and pause just enable and disable it.
 */
package com.norratra.ad.shake;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.norratra.ad.widget.ShakeScroller;
import com.norratra.ad.widget.ShakeScrollView;

public final class OrientationShakeHelper extends ShakeScroller {
    public final OrientationEventListener orientationListener;

    public OrientationShakeHelper(Context context, ShakeScroller.ScrollListener scrollListener) {
        super(scrollListener);
        // Uses the application context so the listener does not hold on to an activity.
        this.orientationListener = new OrientationEventListener(context.getApplicationContext(), SensorManager.SENSOR_DELAY_GAME) {
            @Override
            public final void onOrientationChanged(int orientation) {
                new StringBuilder("onOrientationChanged, orientation:").append(orientation);
                // ORIENTATION_UNKNOWN is reported when the device lies flat, so it is never
                // forwarded.
                if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN && OrientationShakeHelper.this.listener != null) {
                    ShakeScroller scroller = OrientationShakeHelper.this;
                    // OrientationEventListener gives whole degrees from 0 to 359, and they are
                    // passed on unchanged as a double.
                    double degree = orientation;
                    if (scroller.listener != null) {
                        // A failed cast, such as a listener that is not a ShakeScrollView, or any
                        // exception thrown by the callback, is swallowed so later orientation
                        // events are still delivered.
                        try {
                            ((ShakeScrollView) scroller.listener).onDegreeChanged(degree);
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        };
        if (this.orientationListener.canDetectOrientation()) {
            this.orientationListener.enable();
        } else {
            // When detection is unavailable the listener starts disabled, but a later start still
            // calls enable on it.
            this.orientationListener.disable();
        }
    }

    @Override
    public final void start() {
        OrientationEventListener orientationEventListener = this.orientationListener;
        if (orientationEventListener == null) {
            return;
        }
        orientationEventListener.enable();
    }

    @Override
    public final void pause() {
        OrientationEventListener orientationEventListener = this.orientationListener;
        if (orientationEventListener == null) {
            return;
        }
        orientationEventListener.disable();
    }
}
