/*
 * Forwards angles from an OrientationEventListener to the inherited notifyDistance. The listener
 * is built in the constructor and enabled there only when the device can detect orientation;
 * detect enables it again and quitHandlerThread disables it. Callbacks carrying
 * ORIENTATION_UNKNOWN, or arriving while the inherited listener field is null, are dropped.
 */
package com.lordaren.push.sensor;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.tencent.ams.music.widget.AbstractFrameDetector;

public class OrientationController extends AbstractFrameDetector {

    public final OrientationEventListener orientationListener;

    public OrientationController(Context context,
            OnDistanceListener listener) {
        this(context, listener, false);
    }

    public OrientationController(Context context,
            OnDistanceListener listener, boolean useHandlerThread) {
        super(context, listener, useHandlerThread);
        orientationListener = new OrientationEventListener(context.getApplicationContext(),
                SensorManager.SENSOR_DELAY_GAME) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN
                        || OrientationController.this.listener == null) {
                    return;
                }
                notifyDistance(orientation);
            }
        };
        // Enabling here lets updates start before detect is called; on a device without
        // orientation support the listener is left disabled at construction.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    @Override
    public void detect() {
        if (orientationListener == null) {
            return;
        }
        orientationListener.enable();
    }

    @Override
    public void quitHandlerThread() {
        if (orientationListener == null) {
            return;
        }
        orientationListener.disable();
    }
}
