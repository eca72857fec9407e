/*
 * Turns accelerometer, magnetometer and gyroscope readings into an accumulated rotation angle in
 * degrees and pushes it to a RotateCallback. Each sensor event is low-pass filtered into that
 * sensor's array. Accelerometer and magnetic events rebuild the rotation matrix and add the roll
 * change since the previous matrix to degreeSum, but only while rotateY is set. Gyroscope events
 * feed a five-slot BooleanWindow that sets rotateY. Callers construct it, which fails with code
 * 1003 if a sensor is missing, then call start and stop, and finally destroy, which unregisters on
 * the main thread and quits the handler thread.
 */
package com.lordaren.push.flipcard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据加速度、地磁和陀螺仪传感器计算累计旋转角度
 */
public class FlipCardRotateDetector implements SensorEventListener, FlipCardController {

    /**
     * Receives the accumulated degree after each accelerometer or magnetic event that yields a
     * valid matrix; the modulo in calculateRotateDegree keeps it within (-360, 360).
     */
    public interface RotateCallback {
        /**
         * 累计的旋转角度
         *
         */
        void onRotateDegree(float degree);
    }

    /**
     * 低通滤波参数
     */
    private static final float ALPHA = 0.25f;

    /**
     * Volatile because release clears it on the main thread while other methods read it; start and
     * stop both check it for null.
     */
    public volatile SensorManager sensorManager;

    /**
     * 地磁传感器
     */
    public volatile Sensor magneticSensor;

    /**
     * 加速度传感器
     */
    public volatile Sensor accSensor;
    
    /**
     * 陀螺仪传感器
     */
    public volatile Sensor gyroSensor;

    public final FlipLogger logger;

    // 用来保存加速度传感器的值
    public float[] accValues = new float[3];
    // 用来保存地磁传感器的值
    public float[] magneticValues = new float[3];
    // 用来保存陀螺仪传感器的值
    public float[] gyroValues = new float[3];

    /**
     * 是否持续主要绕Y轴旋转
     */
    public volatile boolean rotateY = false;
    /**
     * 为-10000时表示尚未得到有效的旋转矩阵
     */
    public volatile float initDegree = -10000f;

    /**
     * Matrix from the last valid accelerometer/magnetic update; starts as all zeros and is
     * replaced by a copy on each successful calculateRotateDegree.
     */
    public float[] previousMatrix;
    /**
     * Started in the constructor and cleared by quitHandlerThread, whose null check makes a
     * repeated destroy skip it.
     */
    public HandlerThread handlerThread;
    public Handler handler;
    /**
     * 计算累计转动度数
     */
    public double degreeSum = 0;

    /**
     * 旋转矩阵
     */
    public final float[] values = new float[9];
    /**
     * Output of getAngleChange in radians; only index 2, the roll change, is read.
     */
    public final float[] values1 = new float[3];
    /**
     * Last five gyroscope Y-dominance flags, newest first; rotateY is true only when all five are
     * true.
     */
    public final BooleanWindow rotateYWindow;

    /**
     * Set first in destroy so sensor events arriving before the posted unregister runs return at
     * once.
     */
    public volatile boolean destroyed;

    /**
     * Cleared in destroy; handleSensorValues checks it for null before calling.
     */
    public RotateCallback callback;

    /**
     * Looks up all three sensors and throws code 1003 before any thread is created, so a failed
     * construction leaves no thread to quit.
     */
    public FlipCardRotateDetector(
            Context context, RotateCallback callback, FlipLogger logger)
            throws FlipCardException {
        this.rotateYWindow = new BooleanWindow(5);
        previousMatrix = new float[9];
        this.callback = callback;
        this.logger = logger;
        // The application context is used so the detector does not keep the caller's context
        // alive.
        sensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);

        // 初始化传感器
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensorManager == null
                || accSensor == null
                || magneticSensor == null
                || gyroSensor == null) {
            // Only the first missing item is reported, checked in the order manager,
            // accelerometer, magnetic, gyroscope.
            String msg = null;
            if (sensorManager == null) {
                msg ="sensorManager is null.";
            } else if (accSensor == null) {
                msg = "accSensor is null.";
            } else if (magneticSensor == null) {
                msg = "magneticSensor is null.";
            } else if (gyroSensor == null) {
                msg = "gyroSensor is null.";
            }
            
            logger.w("FlipCardRotateDetector", "sensor error:" + msg);
            throw new FlipCardException(1003, msg);
        }

        // Created only after every sensor was found; quitHandlerThread ends it.
        handlerThread = new HandlerThread("FlipCardRotateDetector");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Marks the detector destroyed, unregisters on the main looper (inline when already there,
     * otherwise by posting release), quits the handler thread and drops the callback and sensors;
     * errors are logged, never thrown.
     */
    @Override
    public void destroy() {
        try {
            logger.i("FlipCardRotateDetector", "destroy");
            destroyed = true;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                release();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        release();
                    }
                });
            }
            quitHandlerThread();
            callback = null;
            accSensor = null;
            magneticSensor = null;
            gyroSensor = null;
        } catch (Throwable e) {
            logger.e("FlipCardRotateDetector", "destroy error", e);
        }
    }

    /**
     * quitSafely lets messages already due run before the looper ends; the fields are cleared even
     * if quitting throws.
     */
    public final void quitHandlerThread() {
        if (handlerThread != null) {
            try {
                handlerThread.getLooper().quitSafely();
            } catch (Throwable e) {
                logger.e("FlipCardRotateDetector", "quitHandlerThread error", e);
            }
            handlerThread = null;
            handler = null;
        }
    }

    /**
     * Unregisters before dropping the manager, so later start or stop calls see null and do
     * nothing.
     */
    public final void release() {
        stop();
        sensorManager = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /**
     * Accelerometer and magnetic events update their filtered arrays and recompute the degree;
     * gyroscope events only update the Y-rotation flag that the next recomputation reads.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (destroyed) {
            return;
        }
        try {
            // 保存传感器数据
            float[] values = event.values.clone();
            switch (event.sensor.getType()) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    // lowPass writes into magneticValues and returns that same array.
                    this.magneticValues = lowPass(values, magneticValues);
                    handleSensorValues();
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    this.accValues = lowPass(values, accValues);
                    handleSensorValues();
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    // 提供了3个方向的角速度，单位是弧度/秒
                    gyroValues = lowPass(values, gyroValues);
                    // 过滤掉微小变化
                    boolean still = Math.abs(gyroValues[0]) <= 0.01
                        && Math.abs(gyroValues[1]) <= 0.01
                        && Math.abs(gyroValues[2]) <= 0.01;
                    // A still device counts as not rotating about Y; otherwise Y must beat both
                    // other axes even after a 5% discount. Example: gyro (0.1, 0.3, 0.2) gives
                    // diffY 0.285, above 0.1 and 0.2, so state is true.
                    boolean state = false;
                    if (!still) {
                        // Y轴方向旋转
                        float diffY = Math.abs(gyroValues[1]) * 0.95f;
                        state = diffY > Math.abs(gyroValues[0])
                            && diffY > Math.abs(gyroValues[2]);
                    }
                    // A single false among the last five samples clears rotateY, which stops
                    // accumulation in calculateRotateDegree.
                    this.rotateYWindow.addValue(state);
                    this.rotateY = this.rotateYWindow.isStable();
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            logger.e("FlipCardRotateDetector", "onSensorChanged error", e);
        }
    }

    /**
     * Exponential smoothing: each output moves a quarter of the way to the input, e.g. old 0 and
     * input 8 give 2, a second input of 8 gives 3.5. A null output returns input itself; otherwise
     * output must be at least as long as input.
     */
    public static float[] lowPass(float[] input, float[] output) {
        if (output == null) {
            return input;
        }
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }

    /**
     * Registers magnetic and accelerometer at game rate and the gyroscope at the fastest rate;
     * returns early when the manager, accelerometer or magnetic sensor is gone, as after destroy.
     */
    @Override
    public void start() {
        try {
            logger.i("FlipCardRotateDetector", "start");
            
            if (sensorManager == null
                    || accSensor == null
                    || magneticSensor == null) {
                logger.w("FlipCardRotateDetector", "startError, sensor invalid.");
                return;
            }
            
            if (magneticSensor != null) {
                sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
            }
            if (accSensor != null) {
                sensorManager.registerListener(this, accSensor, SensorManager.SENSOR_DELAY_GAME);
            }
            if (gyroSensor != null) {
                sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        } catch (Throwable e) {
            logger.e("FlipCardRotateDetector", "start error", e);
        }
    }

    /**
     * Unregisters this listener from every sensor but keeps the sensor fields, so start can
     * register again.
     */
    @Override
    public void stop() {
        try {
            logger.i("FlipCardRotateDetector", "stop");
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Throwable e) {
            logger.e("FlipCardRotateDetector", "stop error", e);
        }
    }

    /**
     * rotateY is read once so the logged flag matches the one used; a -10000 result means no valid
     * matrix and nothing is reported.
     */
    public final void handleSensorValues() {
        try {
            boolean y = this.rotateY;
            float degree = calculateRotateDegree(y);
            if (degree != -10000f && this.callback != null) {
                logger.i(
                        "FlipCardRotateDetector",
                        "handleSensorValues:" + degree + ", isRotateY:" + y);
                this.callback.onRotateDegree(degree);
            }
        } catch (Throwable e) {
            logger.e("FlipCardRotateDetector", "handleSensorValues error", e);
        }
    }

    /**
     *
     * @param rotateXY 是否累加本次的角度变化
     * @return 累计旋转度数，失败时为-10000
     */
    public final float calculateRotateDegree(boolean rotateXY) {
        // 获取R[]重力加速度和磁场的旋转矩阵
        if (!SensorManager.getRotationMatrix(values, null, accValues, magneticValues)) {
            // On failure degreeSum and previousMatrix stay as they were.
            logger.w("FlipCardRotateDetector", "calculateRotateDegree, getRotationMatrix fail.");
            return -10000f;
        }
        // 复制当前旋转矩阵
        float[] cloneValues = values.clone();
        // initDegree only marks the first valid matrix: until it becomes 0 an all-zero matrix is
        // rejected, afterwards the check is skipped.
        if (initDegree == -10000) {
            boolean invalid = true;
            for (float value : cloneValues) {
                if (value != 0) {
                    invalid = false;
                    break;
                }
            }
            if (invalid) {
                logger.w("FlipCardRotateDetector", "calculateRotateDegree, rotationMatrix invalid.");
                return -10000f;
            }
            initDegree = 0;
        }
        if (rotateXY) {
            SensorManager.getAngleChange(values1, cloneValues, previousMatrix);
            double rotateDegree = Math.toDegrees(values1[2]);
            // Steps of 3 degrees or more between two updates are dropped as jumps. Example: sum
            // 358 plus 2.5 gives 0.5 after the modulo; a 4-degree step leaves 358. Negative sums
            // keep their sign, e.g. -360.5 becomes -0.5.
            if (Math.abs(rotateDegree) < 3) {
                logger.i("FlipCardRotateDetector","calculateRotateDegree,degreeChange:" + rotateDegree);
                degreeSum = (degreeSum + rotateDegree) % 360;
            }
        }
        // Saved even when not accumulating, so when rotateY turns true the first change is
        // measured from the latest matrix.
        previousMatrix = cloneValues;
        return (float) degreeSum;
    }

    /**
     * Fixed-size window of flags, newest first, that removes single-sample glitches.
     */
    public static class BooleanWindow {

        public final int windowSize;
        public final List<Boolean> values;

        public BooleanWindow(int windowSize) {
            if (windowSize <= 0) {
                throw new IllegalStateException("size must bigger than 0");
            }
            this.windowSize = windowSize;
            values = new ArrayList<>(windowSize);
        }

        /**
         * Drops the oldest when full and inserts the new flag at the front; a middle flag
         * differing from both neighbours takes the newest value, so newest-first true, false, true
         * becomes true, true, true.
         */
        public void addValue(boolean b) {
            if (values.size() >= windowSize) {
                values.remove(windowSize - 1);
            }
            values.add(0, b);
            if (values.size() >= 3) {
                boolean a = values.get(0);
                boolean m = values.get(1);
                boolean c = values.get(2);
                if (m != a && m != c) {
                    values.set(1, a);
                }
            }
        }

        /**
         * Needs a full window with every flag true; with size 5 that takes at least five gyroscope
         * events.
         */
        public boolean isStable() {
            if (values.size() < windowSize) {
                return false;
            }
            for (Boolean b : values) {
                if (!b) {
                    return false;
                }
            }
            return true;
        }
    }
}
