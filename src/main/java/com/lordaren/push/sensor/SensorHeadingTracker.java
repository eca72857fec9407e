/*
 * Combines legacy orientation-sensor and accelerometer readings into an angle passed to
 * notifyDistance. detect registers each sensor on the inherited handler at most once, tracked by
 * its own flag. onSensorChanged handles orientation events at once and posts accelerometer events
 * 10 ms later. Orientation events set three bad-case flags; once initDegree is set, any raised
 * flag makes accelerometer readings be ignored. The accelerometer angle is what normally gets
 * reported, and the orientation angle is reported only when no accelerometer exists.
 * setInitDegreeIfUnset makes sure an initial 0 is reported when no usable angle arrives.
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

/**
 * 方向传感器、加速度传感器
 */
public final class SensorHeadingTracker extends AbstractFrameDetector implements SensorEventListener {

    public Context context;
    public SensorManager sensorManager;
    public Sensor orientationSensor;
    public Sensor accSensor;
    /**
     * -1 means there is no accelerometer angle yet, or the last reading was too flat for one; any
     * other value lies in 0..359.
     */
    public int accDegree = -1;
    /**
     * Last orientation angle that passed the filters; it is compared only when there is no
     * accelerometer, to skip repeated notifications.
     */
    public float orientationDegree = -1;
    public boolean enableMinYProtect = true;
    public boolean enableMinXProtect = true;
    // 首次没有获取到陀螺仪角度
    public volatile boolean badCase1 = false;
    // 陀螺仪 y 轴角度在10以内且 x 轴角度在50以内
    public volatile boolean badCase2 = false;
    // 角度低于2/3帧率
    public volatile boolean badCase3 = false;
    /**
     * -1000 marks it unset. It becomes the first accelerometer angle that differs from accDegree,
     * or 0 through setInitDegreeIfUnset. Once set, it turns on the bad-case gate in
     * handleAccSensorEvent.
     */
    public float initDegree = -1000f;
    /**
     * Roll from the first orientation event, used by the bad-case-3 test; -1000 marks it unset.
     */
    public float firstOrientationY = -1000f;
    /**
     * Each flag holds the result of registerListener, so detect retries only a sensor whose
     * registration returned false.
     */
    public volatile boolean orientationSensorRegistered = false;
    public volatile boolean accSensorRegistered = false;

    public SensorHeadingTracker(Context context, boolean enableMinYProtect, boolean enableMinXProtect, OnDistanceListener listener, boolean useHandlerThread) {
        super(context, listener, useHandlerThread);
        this.enableMinYProtect = enableMinYProtect;
        this.enableMinXProtect = enableMinXProtect;
        this.context = context;
        initSensors();
    }

    /**
     * The body is empty, so every message is discarded; the string concatenation at each call site
     * still runs.
     */
    public static void logDebug(String message) {
    }

    public final void initSensors() {
        // Any throwable is swallowed, including the exception from a null manager; sensors left
        // null are skipped by detect.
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
                if (accSensor == null) {
                    accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                }
            }
        } catch (Throwable t) {
            logDebug("init error. " + t.getMessage());
        }
    }

    /**
     * 计算 orientation 对应的角度，[0f,360])
     */
    public static float calculateOrientationDegree(float x, float y) {
        // Same quadrant mapping as the orientation tracker: x 20, y -30 gives 150; x -20, y 30
        // gives 330. When x or y is exactly 0, the else branch returns y unchanged.
        float angle;
        if (y < 0 && x < 0) {
            angle = -y;
        } else if ((y < 0 && x > 0) || (y > 0 && x > 0)) {
            angle = 180 + y;
        } else if (y > 0 && x < 0) {
            angle = 360 - y;
        } else {
            angle = y;
        }
        return angle;
    }

    @Override
    public void detect() {
        if (!ConfigReader.getBoolean("canUseSensor", true)) {
            return;
        }
        initSensors();
        if (sensorManager == null) {
            return;
        }
        Handler handler = getHandler();
        if (orientationSensor != null && !orientationSensorRegistered) {
            // Each registration is wrapped on its own, so an exception for one sensor doesn't stop
            // the other from registering.
            try {
                orientationSensorRegistered =
                        sensorManager.registerListener(this, orientationSensor,
                                SensorManager.SENSOR_DELAY_GAME, handler);
                logDebug("register orientationSensor success, orientationSensorRegister: "
                        + orientationSensorRegistered);
            } catch (Throwable error) {
                logDebug("register orientationSensor fail. " + error.getMessage());
            }
        }
        if (accSensor != null && !accSensorRegistered) {
            try {
                accSensorRegistered =
                        sensorManager.registerListener(this, accSensor,
                                SensorManager.SENSOR_DELAY_GAME, handler);
                logDebug("register accSensor success, accSensorRegister: "
                        + accSensorRegistered);
            } catch (Throwable error) {
                logDebug("register accSensor fail. " + error.getMessage());
            }
        }
    }

    @Override
    public void quitHandlerThread() {
        if (sensorManager == null) {
            return;
        }
        try {
            // A single unregisterListener(this) detaches the listener from both sensors, so both
            // flags are reset together.
            sensorManager.unregisterListener(this);
            accSensorRegistered = false;
            orientationSensorRegistered = false;
            logDebug("unregister success");
        } catch (Throwable error) {
            logDebug("register fail. " + error.getMessage());
        }
        super.quitHandlerThread();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events that could not supply the three values read below are ignored.
        if (event == null || event.sensor == null || event.values == null || event.values.length < 3) {
            return;
        }
        try {
            // Copying to final locals lets the posted Runnable capture this reading's numbers
            // without keeping the event.
            final float x = event.values[0];
            final float y = event.values[1];
            final float z = event.values[2];
            // Orientation values arrive as azimuth, pitch, roll and are passed in that order, so
            // the handler's z, x, y are azimuth, pitch and roll.
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // 来自陀螺仪的角度
                handleOrientationSensorEvent(x, y, z);
            } else {
                // 来自加速度的角度
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Running 10 ms later gives an orientation event delivered in the meantime
                        // the chance to update the bad-case flags before this reading is checked.
                        handleAccSensorEvent(x, y, z);

                    }
                }, 10);
            }
        } catch (Throwable error) {
            logDebug("onSensorChanged error. " + error.getMessage());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final void handleAccSensorEvent(final float x, final float y, final float z) {
        // Before initDegree is set, the flags are not consulted, so an accelerometer reading can
        // still establish the first angle.
        if (initDegree != -1000f) {
            if (badCase1) {
                logDebug("handleAccSensorEvent, in bad case1, return.");
                return;
            }
            if (badCase2) {
                logDebug("handleAccSensorEvent, in bad case2, return.");
                return;
            }
            if (badCase3) {
                logDebug("handleAccSensorEvent, in bad case3, return.");
                return;
            }
        }
        final float newX = -x;
        final float newY = -y;
        final float newZ = -z;
        logDebug("handleAccSensorEvent, x: " + newX + ", y: " + newY + ", z: " + newZ);
        int newVal = -1;
        // compute the orientation
        float squawX = newX * newX;
        float squawY = newY * newY;
        float squawZ = newZ * newZ;
        // An angle is computed only when x²+y² is at least a quarter of z², that is, when the tilt
        // from flat is at least about 26.6 degrees; otherwise newVal stays -1.
        if ((squawX + squawY) * 4 >= squawZ) {
            // Example: raw y 9.8 with raw x 0 gives atan2(9.8, 0) = 90°, so newVal is 0; raw x
            // -9.8 with raw y 0 gives atan2(0, 9.8) = 0, so newVal is 90.
            float angle = (float) Math.atan2(-newY, newX);
            newVal = 90 - Math.round((angle * (float) (180 / Math.PI)));
            // Normalize to 0 - 359 range
            while (newVal >= 360) {
                newVal -= 360;
            }
            while (newVal < 0) {
                newVal += 360;
            }
        }
        // Only a changed angle counts; a change to -1 updates accDegree but is not sent to
        // notifyDistance.
        if (newVal != accDegree) {
            accDegree = newVal;
            if (initDegree == -1000f) {
                initDegree = accDegree;
            }
            if (accDegree != -1) {
                notifyDistance(accDegree);
            }
            logDebug("handleAccSensorEvent, accDegree:" + accDegree);
        } else {
            // An unchanged reading, such as -1 repeated from the start, still triggers the
            // fallback initial 0.
            setInitDegreeIfUnset();
        }
    }

    public final void setInitDegreeIfUnset() {
        // 如果初始角度未设置，兜底初始化初始角度
        if (initDegree == -1000f) {
            // Falling back to 0 and reporting it at once gives listeners a starting value even
            // when no usable angle has arrived.
            initDegree = 0f;
            logDebug("handleOrientationSensorEvent initDegree is -1000f, initDegree is "
                    + initDegree);
            // 立即更新出初始角度
            notifyDistance(initDegree);
        }
    }

    public final void handleOrientationSensorEvent(float z, float x, float y) {
        // Only the very first event's roll is kept; later events never overwrite it.
        if (firstOrientationY == -1000f) {
            firstOrientationY = y;
        }
        logDebug("orientation y: " + calculateOrientationDegree(x, y));
        logDebug("handleOrientationSensorEvent, x:" + x + ",y:" + y + ",z:" + z);
        // Here x and y are pitch and roll; both under 5 degrees is bad case 1, which blocks
        // accelerometer updates until a later event clears it.
        if (Math.abs(x) < 5 && Math.abs(y) < 5) {
            setInitDegreeIfUnset();
            // 首次没有获取到陀螺仪角度
            badCase1 = true;
            return;
        } else {
            badCase1 = false;
        }
        // Each flag is cleared by the next event that passes its test, so accelerometer updates
        // resume on their own.
        if (enableMinYProtect && Math.abs(y) < 10 && Math.abs(x) < 50) {
            setInitDegreeIfUnset();
            // 陀螺仪 y 轴角度在10以内且 x 轴角度在50以内
            badCase2 = true;
            return;
        } else {
            badCase2 = false;
        }
        // Applies only while the inherited running flag is false. For example, frameRate 30 gives
        // a threshold of 20, so a first roll of 12 with roll 15 and pitch 5 raises bad case 3.
        if (enableMinXProtect && !running && Math.abs(firstOrientationY) < frameRate * 2.0F / 3.0F
                && Math.abs(x) < 10
                && Math.abs(y) < frameRate * 2.0F / 3.0F) {
            setInitDegreeIfUnset();
            // 角度低于2/3帧率
            badCase3 = true;
            return;
        } else {
            badCase3 = false;
        }
        // 来自陀螺仪的角度[0f,360]
        float newOrientationDegree = calculateOrientationDegree(x, y);
        // 如果没有加速度传感器，就使用陀螺仪角度
        if (accSensor == null && orientationDegree != newOrientationDegree) {
            notifyDistance(newOrientationDegree);
        }
        orientationDegree = newOrientationDegree;
        logDebug("handleOrientationSensorEvent, orientationDegree:" + orientationDegree);
    }

    @Override
    public void detach() {
        super.detach();
        sensorManager = null;
        accSensor = null;
        orientationSensor = null;
        context = null;
    }
}
