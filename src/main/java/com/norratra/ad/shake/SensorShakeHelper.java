/*
 * Derives a tilt angle in degrees from two sensors and passes it to the listener's
 * onDegreeChanged. start registers this one listener for both the orientation sensor and the
 * accelerometer, pause unregisters it, and stop drops the manager and sensor references.
 * Orientation events are handled at once. They record the first pitch and set three bad-case flags
 * for near-flat or low-tilt readings, and they report a normalized angle themselves only when no
 * accelerometer was found. Accelerometer events are posted to the main looper 10 ms later. Once an
 * initial degree exists, that posted work skips reporting while any bad-case flag is set;
 * otherwise it turns the gravity components into an angle.
 */
package com.norratra.ad.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.norratra.ad.widget.ShakeScroller;
import com.norratra.ad.widget.ShakeScrollView;

public final class SensorShakeHelper extends ShakeScroller implements SensorEventListener {
    public Sensor accSensor;
    public Sensor orientationSensor;
    public SensorManager sensorManager;
    public boolean xProtect = true;
    public boolean yProtect = true;
    /**
     * Last accelerometer angle handled, or -1 before any and for readings too flat to yield an
     * angle; only changes are acted on.
     */
    public int lastDegree = -1;
    /**
     * Last normalized orientation angle, used to skip a repeated value when there is no
     * accelerometer.
     */
    public float lastAngle = -1.0f;
    /**
     * Accelerometer work is posted here, so all of it runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The bad-case flags are written by orientation handling and read by the posted accelerometer
     * work; volatile makes each write visible to the thread that runs that work.
     */
    public volatile boolean badCase1 = false;
    public volatile boolean badCase2 = false;
    public volatile boolean badCase3 = false;
    /**
     * -1000 means unset. It is set by ensureInitDegree or by the first changed accelerometer
     * angle, and until then the bad-case flags never suppress accelerometer reports.
     */
    public float initDegree = -1000.0f;
    /**
     * -1000 until the first orientation event stores its y, which the yProtect check compares
     * against.
     */
    public float initPitch = -1000.0f;

    public SensorShakeHelper(Context context, boolean xProtect, boolean yProtect, ShakeScroller.ScrollListener scrollListener) {
        super(scrollListener);
        this.xProtect = xProtect;
        this.yProtect = yProtect;
        // A sensor the device lacks stays null and start skips it; if this block fails before the
        // manager is stored, start and pause return early.
        try {
            this.sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            this.orientationSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            this.accSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        } catch (Throwable e) {
            log("init error. " + e.getMessage());
        }
    }

    public static void log(String str) {
    }

    /**
     * The signs decide the mapping: x=-20, y=-30 gives 30; x=20, y=-30 gives 150; x=20, y=30 gives
     * 210; x=-20, y=40 gives 320. A zero x or y returns y unchanged.
     */
    public static float normalizeDegree(float x, float y) {
        if (y < 0.0f && x < 0.0f) {
            y = -y;
        } else if ((y < 0.0f && x > 0.0f) || (y > 0.0f && x > 0.0f)) {
            y += 180.0f;
        } else if (y > 0.0f && x < 0.0f) {
            y = 360.0f - y;
        }
        return y;
    }

    /** Sets the initial degree to 0 and reports it if none has been recorded yet. */
    public final void ensureInitDegree() {
        // This runs only once: afterwards, bad cases no longer report 0, and the posted
        // accelerometer work starts honouring the bad-case flags.
        if (this.initDegree == -1000.0f) {
            this.initDegree = 0.0f;
            log("handleOrientationSensorEvent initDegree is -1000f, initDegree is " + this.initDegree);
            double degree = this.initDegree;
            if (this.listener != null) {
                try {
                    ((ShakeScrollView) this.listener).onDegreeChanged(degree);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Called with values[0], values[1] and values[2] as z, x and y. Three checks run in order, and
     * each clears its own flag only when reached, so an early return leaves the later flags at
     * their old values.
     */
    public final void handleOrientationSensorEvent(float z, float x, float y) {
        if (this.initPitch == -1000.0f) {
            this.initPitch = y;
        }
        log("orientation y: " + normalizeDegree(x, y));
        log("handleOrientationSensorEvent, x:" + x + ",y:" + y + ",z:" + z);
        if (Math.abs(x) < 5.0f && Math.abs(y) < 5.0f) {
            ensureInitDegree();
            this.badCase1 = true;
            return;
        }
        this.badCase1 = false;
        // With xProtect, a reading counts as low tilt when y is under 10 and x is under 50 in
        // magnitude; for example x=30, y=8 sets badCase2.
        if (this.xProtect && Math.abs(y) < 10.0f && Math.abs(x) < 50.0f) {
            ensureInitDegree();
            this.badCase2 = true;
            return;
        }
        this.badCase2 = false;
        // With yProtect and movingRight false, shakeDegree 30 gives a limit of 20, so initPitch 5,
        // x=4 and y=15 set badCase3.
        if (this.yProtect && !this.movingRight && Math.abs(this.initPitch) < this.shakeDegree * 2.0f / 3.0f && Math.abs(x) < 10.0f && Math.abs(y) < this.shakeDegree * 2.0f / 3.0f) {
            ensureInitDegree();
            this.badCase3 = true;
            return;
        }
        this.badCase3 = false;
        float normalizeDegree = normalizeDegree(x, y);
        // The angle is reported here only when there is no accelerometer and it differs from the
        // previous one; lastAngle is updated either way.
        if (this.accSensor == null && this.lastAngle != normalizeDegree) {
            double degree = normalizeDegree;
            if (this.listener != null) {
                try {
                    ((ShakeScrollView) this.listener).onDegreeChanged(degree);
                } catch (Throwable ignored) {
                }
            }
        }
        this.lastAngle = normalizeDegree;
    }

    @Override
    public final void start() {
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager == null) {
            return;
        }
        Sensor orientationSensor = this.orientationSensor;
        if (orientationSensor != null) {
            try {
                // Both sensors share this listener, and
                // onSensorChanged tells them apart by type.
                sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
                log("register orientationSensor success");
            } catch (Throwable e) {
                log("register orientationSensor fail. " + e.getMessage());
            }
        }
        Sensor accSensor = this.accSensor;
        if (accSensor != null) {
            try {
                this.sensorManager.registerListener(this, accSensor, SensorManager.SENSOR_DELAY_GAME);
                log("register accSensor success");
            } catch (Throwable e) {
                log("register accSensor fail. " + e.getMessage());
            }
        }
    }

    @Override
    public final void pause() {
        SensorManager sensorManager = this.sensorManager;
        if (sensorManager == null) {
            return;
        }
        try {
            // Passing only the listener unregisters it from every sensor, so both sensors stop
            // together.
            sensorManager.unregisterListener(this);
            log("unregister success");
        } catch (Throwable e) {
            log("register fail. " + e.getMessage());
        }
    }

    @Override
    public final void stop() {
        // With the manager nulled, later start and pause calls return early, and nothing here
        // assigns it again.
        super.stop();
        this.sensorManager = null;
        this.accSensor = null;
        this.orientationSensor = null;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        Sensor sensor;
        // Events with no sensor or with fewer than three values are ignored.
        if (sensorEvent != null && (sensor = sensorEvent.sensor) != null) {
            float[] values = sensorEvent.values;
            if (values != null && values.length >= 3) {
                try {
                    // Copying the values into final locals lets the posted Runnable keep this
                    // event's numbers after the callback returns.
                    final float value0 = values[0];
                    final float value1 = values[1];
                    final float value2 = values[2];
                    // Any other sensor type is processed as accelerometer data.
                    if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
                        handleOrientationSensorEvent(value0, value1, value2);
                    } else {
                        this.handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // Before an initial degree exists, the flags are ignored so that
                                // the first reading can still set initDegree.
                                if (SensorShakeHelper.this.initDegree != -1000.0f) {
                                    if (SensorShakeHelper.this.badCase1) {
                                        SensorShakeHelper.log("handleAccSensorEvent, in bad case1, return.");
                                        return;
                                    }
                                    if (SensorShakeHelper.this.badCase2) {
                                        SensorShakeHelper.log("handleAccSensorEvent, in bad case2, return.");
                                        return;
                                    } else if (SensorShakeHelper.this.badCase3) {
                                        SensorShakeHelper.log("handleAccSensorEvent, in bad case3, return.");
                                        return;
                                    }
                                }
                                float negX = -value0;
                                float negY = -value1;
                                float negZ = -value2;
                                int round;
                                // An angle is computed only if 4(x²+y²) >= z², meaning the
                                // in-plane part is at least half of z. Otherwise -1 marks the
                                // reading as too flat. For example, values (0, 9.8, 0) give
                                // atan2(9.8, 0), which is 90 degrees, so round is 0.
                                if ((negY * negY + negX * negX) * 4.0f >= negZ * negZ) {
                                    round = 90 - Math.round(((float) Math.atan2(-negY, negX)) * 57.29578f);
                                    // Wraps the result into 0 to 359; for example values (9.8, 0,
                                    // 0) give 90 - 180 = -90, which becomes 270.
                                    while (round >= 360) {
                                        round -= 360;
                                    }
                                    while (round < 0) {
                                        round += 360;
                                    }
                                } else {
                                    round = -1;
                                }
                                // The first changed angle becomes initDegree even when it is -1,
                                // and -1 still counts as set.
                                if (round != SensorShakeHelper.this.lastDegree) {
                                    SensorShakeHelper.this.lastDegree = round;
                                    if (SensorShakeHelper.this.initDegree == -1000.0f) {
                                        SensorShakeHelper.this.initDegree = round;
                                    }
                                    // -1 is stored in lastDegree but never reported.
                                    if (round != -1) {
                                        double degree = round;
                                        if (SensorShakeHelper.this.listener != null) {
                                            try {
                                                ((ShakeScrollView) SensorShakeHelper.this.listener).onDegreeChanged(degree);
                                            } catch (Throwable ignored) {
                                            }
                                        }
                                    }
                                    SensorShakeHelper.log("handleAccSensorEvent, accDegree:" + SensorShakeHelper.this.lastDegree);
                                }
                            }
                        }, 10L);
                    }
                } catch (Throwable e) {
                    log("onSensorChanged error. " + e.getMessage());
                }
            }
        }
    }
}
