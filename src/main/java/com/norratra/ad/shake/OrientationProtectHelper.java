/*
 * Turns readings from a default sensor, looked up at construction, into a heading in whole degrees
 * and passes each accepted one to the listener's onDegreeChanged. start registers this object for
 * the sensor's events and pause unregisters it. stop also nulls the manager and sensor, so later
 * start and pause calls do nothing. Readings close to flat are dropped, and the optional
 * protection mode drops low-tilt readings as well.
 */
package com.norratra.ad.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.norratra.ad.widget.ShakeScroller;
import com.norratra.ad.widget.ShakeScrollView;

public final class OrientationProtectHelper extends ShakeScroller implements SensorEventListener {
    public float lastX;
    public boolean minXProtect;
    public volatile SensorManager sensorManager;
    public volatile Sensor sensorOrientation;

    public OrientationProtectHelper(Context context, ShakeScroller.ScrollListener scrollListener, boolean enableMinXProtect) {
        super(scrollListener);
        this.minXProtect = true;
        // -1000 means no reading has been accepted yet, which turns off the sign-keeping step
        // until the first accepted event.
        this.lastX = -1000.0f;
        this.sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        this.sensorOrientation = this.sensorManager.getDefaultSensor(3);
        this.minXProtect = enableMinXProtect;
        new StringBuilder("enableOrientationMinXProtect:").append(this.minXProtect);
    }

    @Override
    public final void pause() {
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public final void start() {
        if (this.sensorManager == null || this.sensorOrientation == null) {
            return;
        }
        this.sensorManager.registerListener(this, this.sensorOrientation, 1);
    }

    @Override
    public final void stop() {
        super.stop();
        this.sensorManager = null;
        this.sensorOrientation = null;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        float z = sensorEvent.values[0];
        float x = sensorEvent.values[1];
        float y = sensorEvent.values[2];
        new StringBuilder("x:").append(x).append(",y:").append(y).append(",z:").append(z);
        // If both tilt values are under 5 in magnitude, the event is dropped and lastX is left
        // unchanged.
        if (Math.abs(x) < 5.0f && Math.abs(y) < 5.0f) {
            return;
        }
        if (this.minXProtect) {
            // With protection on, the event is also dropped when y is under 10 and x is under 50
            // in magnitude; for example x=30, y=8 is ignored, while x=30, y=12 passes.
            if (Math.abs(y) < 10.0f && Math.abs(x) < 50.0f) {
                return;
            }
            if (this.lastX != -1000.0f && Math.abs(x) < 10.0f) {
                // A small x takes the sign of the last accepted x, so the quadrant choice below
                // stays put; for example lastX=4 and x=-3 gives 3.
                x = this.lastX > 0.0f ? Math.abs(x) : -Math.abs(x);
            }
        }
        this.lastX = x;
        // The signs pick the mapping: x=-20, y=-30 gives 30; x=20, y=-30 gives 150; x=-20, y=40
        // gives 320; a zero x or y leaves y unchanged.
        if (y < 0.0f && x < 0.0f) {
            y = -y;
        } else if ((y < 0.0f && x > 0.0f) || (y > 0.0f && x > 0.0f)) {
            y += 180.0f;
        } else if (y > 0.0f && x < 0.0f) {
            y = 360.0f - y;
        }
        double degree = (int) y;
        if (this.listener != null) {
            // Any exception, including a listener that is not a ShakeScrollView, is swallowed so
            // that later sensor events are still handled.
            try {
                ((ShakeScrollView) this.listener).onDegreeChanged(degree);
            } catch (Throwable ignored) {
            }
        }
    }
}
