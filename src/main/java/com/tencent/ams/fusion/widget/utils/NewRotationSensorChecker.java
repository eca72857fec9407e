/*
 * Checks whether the device gyroscope actually delivers data, not just whether one exists. start()
 * gets the sensor service and the default gyroscope, registers a listener that is called on a
 * dedicated handler thread, and then blocks its caller on a latch for up to the configured wait
 * time. The first non-null sensor event marks success and releases the latch. Each path through
 * start() ends by reporting one result code to the listener, along with the milliseconds elapsed
 * since start() began.
 */
package com.tencent.ams.fusion.widget.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NewRotationSensorChecker {

    private static final String TAG = "NewRotationSensorChecker";
    /**
     * Wait time in milliseconds, used when the constructor receives zero or a negative value.
     */
    public static final int DEFAULT_SENSOR_CHECK_WAIT_TIME = 2000;

    /**
     * 陀螺仪传感器检测，回调出来的code值，SUCCESS代表认为陀螺仪可以正常工作
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SensorResultCode {
        /**
         * 调用者，可以认为陀螺仪可以正常使用了
         */
        int SUCCESS = 0;
        /**
         * 无法获取sensor manager
         */
        int FAIL_REASON_NO_SENSOR_MANAGER = 1;
        /**
         * 没有陀螺仪传感器
         */
        int FAIL_REASON_NO_SENSOR = 2;
        /**
         * 已经有陀螺仪传感器，但是注册失败
         */
        int FAIL_REASON_REGISTER_FAIL = 3;
        /**
         * 注册成功了，但是指定时间时间内没有数据返回
         */
        int FAIL_REASON_NO_DATA_BACK = 4;
        /**
         * 其他异常
         */
        int FAIL_REASON_EXCEPTION = 5;
    }

    /**
     * 陀螺仪传感器检测回调函数
     */
    public interface RotationSensorCheckerListener {
        /**
         * 结果回调函数
         * @param code 结果代码
         * @param costTime 耗时
         */
        void onResult(@SensorResultCode int code, long costTime);
    }

    protected Context mContext;
    protected SensorManager mSensorManager;
    protected Sensor mSensor;

    /**
     * Sensor callbacks run on this thread, so they can arrive while start() blocks its own thread
     * on the latch.
     */
    private volatile HandlerThread mHandlerThread;
    private volatile Handler mHandler;

    private volatile RotationSensorCheckerListener mRotationSensorCheckerListener;
    /**
     * Created in start() just before the wait; the first usable sensor event counts it down once.
     */
    private CountDownLatch mCountDownLatch;

    private long mStartTime;
    /**
     * Written by the sensor callback thread and read by start() after the wait ends to choose
     * between SUCCESS and NO_DATA_BACK.
     */
    private boolean mSuccess;

    private int mCheckWaitTime = DEFAULT_SENSOR_CHECK_WAIT_TIME;

    /**
     * 传感器监听listener，如果onSensorChanged被调用过一次，就可以认为陀螺仪可以用了
     */
    private final SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            //do nothing
        }

        /**
         * 只要是接收到这件事，就认为已经成功了
         * @param sensorEvent sensorEvent
         */
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            Logger.d(TAG, "onSensorChanged() sensorEvent: " + sensorEvent);
            // Null events are ignored, so they neither mark success nor end the wait early.
            if (sensorEvent == null) {
                return;
            }
            // 已经可以认为正常了
            mSuccess = true;
            if (mCountDownLatch != null) {
                mCountDownLatch.countDown();
            }
        }
    };

    /**
     * 初始化传感器信息
     * @param context context
     * @param rotationSensorCheckerListener rotationSensorCheckerListener
     */
    private void initSensor(Context context, RotationSensorCheckerListener rotationSensorCheckerListener) {
        mContext = context;
        mRotationSensorCheckerListener = rotationSensorCheckerListener;
    }
    public NewRotationSensorChecker(Context context, RotationSensorCheckerListener rotationSensorCheckerListener) {
        this(context, rotationSensorCheckerListener, DEFAULT_SENSOR_CHECK_WAIT_TIME);
    }

    public NewRotationSensorChecker(Context context, RotationSensorCheckerListener rotationSensorCheckerListener, int checkWaitTime) {
        initSensor(context, rotationSensorCheckerListener);
        // Non-positive values keep the default: 0 or -5 leaves 2000 ms, while 500 sets 500 ms.
        if (checkWaitTime > 0) {
            mCheckWaitTime = checkWaitTime;
        }
    }

    /**
     * Undoes what start() acquired. It unregisters the listener, lets the handler thread quit
     * after its pending messages, and drops the references. start() calls it before reporting a
     * result once the wait has begun.
     */
    private void clear() {
        Logger.i(TAG, "clear()");
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
            mSensorManager = null;
        }
        if (mSensor != null) {
            mSensor = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
        }
        if (mHandler != null) {
            mHandler = null;
        }
    }

    /**
     * 执行结果回调
     * @param code 结果代码
     */
    private void onResult(@SensorResultCode int code) {
        // Uses the same clock as mStartTime. For example, a start at 10000 and a result at 12005
        // gives a costTime of 2005.
        long costTime = SystemClock.uptimeMillis() - mStartTime;
        // With no listener, the result is only computed and never delivered.
        if (mRotationSensorCheckerListener != null) {
            Logger.i(TAG, "onResult() code: " + code + ", costTime: " + costTime);
            mRotationSensorCheckerListener.onResult(code, costTime);
        }
    }

    public void start() {
        Logger.i(TAG, "start()");
        // Recorded before any check, so early failures also report a cost measured from this
        // point.
        mStartTime = SystemClock.uptimeMillis();
        if (mContext != null) {
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }
        Logger.i(TAG, "start() mSensorManager: " + mSensorManager);
        if (mSensorManager == null) {
            onResult(SensorResultCode.FAIL_REASON_NO_SENSOR_MANAGER);
            return;
        }
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        Logger.i(TAG, "start() mSensor: " + mSensor);
        if (mSensor == null) {
            onResult(SensorResultCode.FAIL_REASON_NO_SENSOR);
            return;
        }
        // A new thread is created on each call that reaches registration.
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        boolean isRegistered = mSensorManager.registerListener(
                mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_GAME, mHandler
        );
        Logger.i(TAG, "start() isRegistered: " + isRegistered);
        if (!isRegistered) {
            // The listener is unregistered even though registration reported failure, and this
            // path returns before any wait.
            mSensorManager.unregisterListener(mSensorEventListener);
            onResult(SensorResultCode.FAIL_REASON_REGISTER_FAIL);
            return;
        }
        try {
            mCountDownLatch = new CountDownLatch(1);
            // The return value of await is not used. A timeout simply falls through, and mSuccess
            // decides the result. With a 2000 ms wait and no events, this returns after about 2000
            // ms and NO_DATA_BACK is reported.
            mCountDownLatch.await(mCheckWaitTime, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.i(TAG, "start() mCountDownLatch.InterruptedException: " + e);
            // An interrupt during the wait still clears the listener and thread before EXCEPTION
            // is reported.
            clear();
            onResult(SensorResultCode.FAIL_REASON_EXCEPTION);
            return;
        }
        clear();
        if (mSuccess) {
            onResult(SensorResultCode.SUCCESS);
        } else {
            onResult(SensorResultCode.FAIL_REASON_NO_DATA_BACK);
        }
    }
}
