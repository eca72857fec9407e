/*
 * Registers for the legacy orientation sensor and turns each reading's pitch and roll into an
 * angle that is passed to notifyDistance. initSensors looks up the SensorManager and sensor only
 * while the canUseSensor flag read through ConfigReader is true. detect registers once on the
 * inherited handler, quitHandlerThread unregisters, and detach drops the references.
 * onSensorChanged drops near-flat readings and, with min-X protection on, uses lastX to keep the
 * sign of a near-zero pitch stable.
 */
package com.lordaren.push.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.tencent.ams.music.widget.AbstractFrameDetector;
import com.lordaren.push.util.ConfigReader;

public class OrientationSensorTracker extends AbstractFrameDetector implements SensorEventListener {

    public Context context;
    public volatile SensorManager sensorManager;
    public volatile Sensor orientationSensor;
    public boolean enableOrientationMinXProtect = true;
    /**
     * -1000 marks that no reading has been accepted yet; no pitch value reaches it.
     */
    public float lastX = -1000;
    public volatile boolean registered = false;

    public OrientationSensorTracker(Context context, OnDistanceListener listener, boolean enableOrientationMinXProtect, boolean useHandlerThread) {
        super(context, listener, useHandlerThread);
        this.context = context;
        this.enableOrientationMinXProtect = enableOrientationMinXProtect;
        initSensors();
    }

    private void initSensors() {
        // Any throwable is swallowed, for example the exception from calling getDefaultSensor on a
        // null manager; fields left null make detect skip registration.
        try {
            if (ConfigReader.getBoolean("canUseSensor", true)) {
                if (sensorManager == null) {
                    sensorManager =
                            (SensorManager) context.getApplicationContext()
                                    .getSystemService(Context.SENSOR_SERVICE);
                }
                if (orientationSensor == null) {
                    orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                }
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void detach() {
        super.detach();
        sensorManager = null;
        orientationSensor = null;
        context = null;
    }

    @Override
    public void detect() {
        if (!ConfigReader.getBoolean("canUseSensor", true)) {
            return;
        }
        initSensors();
        // The registered flag takes the return value of registerListener, so a failed registration
        // is tried again on the next detect call.
        if (sensorManager != null && orientationSensor != null && !registered) {
            Handler handler = getHandler();
            boolean registerSuccess =
                    sensorManager.registerListener(this, orientationSensor,
                            SensorManager.SENSOR_DELAY_GAME, handler);
            registered = registerSuccess;
        }
    }

    @Override
    public void quitHandlerThread() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
        super.quitHandlerThread();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        float z = values[0];
        float x = values[1];
        float y = values[2];
        // Pitch and roll both under 5 degrees means the device lies nearly flat, so no angle is
        // reported.
        if (Math.abs(x) < 5 && Math.abs(y) < 5) {
            return;
        }
        if (enableOrientationMinXProtect) {
            if (Math.abs(y) < 10 && Math.abs(x) < 50) {
                return;
            }
            // Once a reading has been accepted, a pitch within 10 of zero takes the sign of lastX;
            // for example, lastX 30 and x -4 give 4, which keeps the angle in the same half.
            if (lastX != -1000 && Math.abs(x) < 10) {
                if (lastX > 0) {
                    x = Math.abs(x);
                } else {
                    x = -Math.abs(x);
                }
            }
        }
        lastX = x;
        float orientationDeg = calculateOrientationDegree(x, y);
        // The cast truncates the fraction, for example 210.7 becomes 210.
        notifyDistance((int) orientationDeg);
    }

    /**
     * 计算 orientation 对应的角度，[0f,360])
     */
    public final float calculateOrientationDegree(float x, float y) {
        // Quadrant mapping examples: x -20, y -30 gives 30; x 20, y -30 gives 150; x 20, y 30
        // gives 210; x -20, y 30 gives 330. If x or y is exactly 0, no branch matches and y is
        // returned as is.
        if (y < 0 && x < 0) {
            y = -y;
        } else if ((y < 0 && x > 0) || (y > 0 && x > 0)) {
            y = 180 + y;
        } else if (y > 0 && x < 0) {
            y = 360 - y;
        }
        return y;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
