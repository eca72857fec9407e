/*
 * Turns Android accelerometer and gravity sensor events into SensorCallback data. The constructor
 * looks up only the sensors whose bits are set in the type mask. start registers this listener for
 * each sensor found and reports the ones that are missing. onSensorChanged sends raw values on,
 * and when gravity was requested but the device has no gravity sensor, it estimates gravity by
 * low-pass filtering accelerometer samples. pause unregisters but keeps the sensors, so resume can
 * register them again; stop drops the callback, sensors and manager, so any later start does
 * nothing.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;

public class AccelerometerSensor implements SensorEventListener, SensorController {

    private SensorCallback callback;
    /**
     * Set only when the mask has SENSOR_ACC and the device has the sensor. The low-pass fallback
     * also needs it, because gravity is estimated from accelerometer events.
     */
    Sensor accelerometer;// 加速度传感器
    private SensorManager sensorManager;
    Sensor gravitySensor;//重力传感器
    boolean lowPassEnabled;
    /**
     * Weight kept by the previous estimate; each new sample gets the remaining 1 - factor.
     */
    private float lowPassFactor = 0.8f;
    /**
     * Running gravity estimate per axis. It starts at zero, so the first outputs ramp up toward
     * the real value.
     */
    private final float[] lowPassGravity = new float[3];

    public AccelerometerSensor(Context context, SensorCallback callback, int type) {
        sensorManager = null;
        lowPassEnabled = false;
        this.callback = callback;
        if (context == null) {
            return;
        }
        try {
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            if (SensorHelper.hasFlag(type, SensorHelper.SENSOR_ACC)) {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);// 获取加速度传感器
            }
            if (SensorHelper.hasFlag(type, SensorHelper.SENSOR_GRAVITY)) {
                gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                // The config value is read in tenths. The default 8 gives 8 / 10.0 = 0.8, so each
                // new accelerometer sample moves the estimate by 20%.
                lowPassFactor = (float) (SwitchConfig.getInt("lowPassFilterParameters", 8) / 10.0);
                lowPassEnabled = true;
            }
        } catch (Throwable th) {
            GDTLogger.e(th.getMessage());
            // The whole mask is passed as the error type, not a single sensor bit.
            notifyError(type);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (callback != null) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];
            // One accelerometer event can produce two callbacks: the raw acceleration here, and a
            // filtered gravity value in the else-if branch below.
            if (accelerometer != null && sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                this.callback.onSensorData(SensorHelper.SENSOR_ACC, x, y, z);
            }
            if (gravitySensor != null && sensorEvent.sensor.getType() == Sensor.TYPE_GRAVITY) {
                this.callback.onSensorData(SensorHelper.SENSOR_GRAVITY, x, y, z);
            } else if (lowPassEnabled && gravitySensor == null && sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Worked example with factor 0.8, an estimate of 0 and x = 9.8: 0.8*0 + 0.2*9.8 =
                // 1.96. A second sample of 9.8 gives 0.8*1.96 + 1.96 = 3.528.
                lowPassGravity[0] = (lowPassFactor * lowPassGravity[0]) + ((1.0f - lowPassFactor) * x);
                lowPassGravity[1] = (lowPassFactor * lowPassGravity[1]) + ((1.0f - lowPassFactor) * y);
                lowPassGravity[2] = (lowPassFactor * lowPassGravity[2]) + ((1.0f - lowPassFactor) * z);
                this.callback.onSensorData(SensorHelper.SENSOR_GRAVITY, lowPassGravity[0], lowPassGravity[1], lowPassGravity[2]);
            }
        }
    }

    @Override
    public void start() {
        // The manager is null when the context was null, after a construction failure, or after
        // stop, and start is then a no-op.
        if (sensorManager == null) {
            return;
        }
        try {
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            } else {
                GDTLogger.e("AccelerometerImp: accelerometer not support!");
                notifyError(SensorHelper.SENSOR_ACC);
            }
            if (gravitySensor != null) {
                sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_UI);
            } else {
                GDTLogger.e("AccelerometerImp: gravity sensor not support!");
                notifyError(SensorHelper.SENSOR_GRAVITY);
            }
        } catch (Throwable th) {
            GDTLogger.e(th.getMessage());
        }
    }

    @Override
    public void pause() {
        try {
            if (sensorManager != null) {
                // Removes the listener from every sensor at once but keeps the fields, so resume
                // can register the same sensors again.
                sensorManager.unregisterListener(this);
            }
        } catch (Throwable th) {
            GDTLogger.e(th.getMessage());
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void stop() {
        // The callback is cleared first so that events still arriving are ignored by
        // onSensorChanged.
        callback = null;
        if (sensorManager != null) {
            try {
                if (accelerometer != null) {
                    sensorManager.unregisterListener(this, accelerometer);
                    accelerometer = null;
                }
                if (gravitySensor != null) {
                    sensorManager.unregisterListener(this, gravitySensor);
                    gravitySensor = null;
                }
            } catch (Throwable th) {
                GDTLogger.e(th.getMessage());
            }
            sensorManager = null;
        }
    }

    /**
     * The callback gets the error only while the accelerometer is null. A missing gravity sensor
     * is therefore reported only when no accelerometer is held either.
     */
    private void notifyError(int type) {
        if (callback != null && accelerometer == null) {
            callback.onError(type);
        }
    }
}
