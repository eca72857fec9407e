package com.tencent.ams.fusion.widget.olympicshake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Shake detection on the accelerometer: each reading (at most sampleRate a second) is weighted
 * per axis and turned into a force in g; a reading at or above the threshold counts one shake, and
 * once validCount shakes are counted (within the time duration, when one is set) the gesture is
 * complete. The listener hears each reading and the completion (once, until reset()).
 */
public class ShakeSensor implements SensorEventListener {
    public static final float DEFAULT_SHAKE_THRESHOLD = 2f;
    public static final int DEFAULT_SHAKE_VALID_COUNT = 3;

    private final Context context;
    private OnShakeListener listener;
    private float threshold = DEFAULT_SHAKE_THRESHOLD;
    private int validCount = DEFAULT_SHAKE_VALID_COUNT;
    private float factorX = 1f;
    private float factorY = 1f;
    private float factorZ = 0.5f;
    private int[] directCombine;
    private int timeDurationMs;
    private int sampleRate = 60;
    private boolean deliveredOnMainThread = true;
    private HandlerThread handlerThread;
    private SensorManager sensorManager;
    private long lastUpdate;
    private long firstShakeTime;
    private int shakeCount;
    private boolean complete;
    private boolean paused;

    public ShakeSensor(Context context) {
        this.context = context;
    }

    public void setShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    /** Threshold in g and the number of shakes the gesture needs. */
    public void setShakeValue(float threshold, int validCount) {
        this.threshold = threshold;
        this.validCount = validCount;
    }

    public void setShakeFactor(float x, float y, float z) {
        factorX = x;
        factorY = y;
        factorZ = z;
    }

    /** Axes whose weighted readings count (0 = x, 1 = y, 2 = z); null or empty = all three. */
    public void setShakeDirectCombine(int[] directCombine) {
        this.directCombine = directCombine;
    }

    /** Time the valid shakes must fall in, in ms; 0 = no limit. */
    public void setShakeTimeDuration(int durationMs) {
        this.timeDurationMs = durationMs;
    }

    /** Readings taken per second at most. */
    public void setShakeSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** Whether readings arrive on the main thread (else on a thread of their own); set before register(). */
    public void setSensorEventsDeliveredOnMainThread(boolean onMainThread) {
        this.deliveredOnMainThread = onMainThread;
    }

    public boolean register() {
        sensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return false;
        }
        if (deliveredOnMainThread) {
            return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        if (handlerThread == null) {
            handlerThread = new HandlerThread("ShakeSensorEvents");
            handlerThread.start();
        }
        return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME,
                new Handler(handlerThread.getLooper()));
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Clears the count and the completion, so a new gesture can complete. */
    public void reset() {
        complete = false;
        shakeCount = 0;
        lastUpdate = 0;
        firstShakeTime = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || event.values.length < 3) {
            return;
        }
        onReading(event.values[0], event.values[1], event.values[2], System.currentTimeMillis());
    }

    void onReading(float ax, float ay, float az, long now) {
        if (complete || paused) {
            return;
        }
        long interval = sampleRate > 0 ? 1000L / sampleRate : 0;
        if (lastUpdate != 0 && now - lastUpdate < interval) {
            return;
        }
        lastUpdate = now;
        double x = axisOn(0) ? ax * factorX : 0;
        double y = axisOn(1) ? ay * factorY : 0;
        double z = axisOn(2) ? az * factorZ : 0;
        double force = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (force >= threshold) {
            if (timeDurationMs > 0 && shakeCount > 0 && now - firstShakeTime > timeDurationMs) {
                shakeCount = 0;
            }
            if (shakeCount == 0) {
                firstShakeTime = now;
            }
            shakeCount++;
        }
        OnShakeListener l = listener;
        if (l == null) {
            return;
        }
        l.onShaking(force, shakeCount);
        if (shakeCount >= validCount) {
            complete = true;
            l.onShakeComplete(force);
        }
    }

    private boolean axisOn(int axis) {
        if (directCombine == null || directCombine.length == 0) {
            return true;
        }
        for (int a : directCombine) {
            if (a == axis) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
