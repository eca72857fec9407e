package com.tencent.ams.fusion.widget.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns the phone's rotation vector sensor into angles (degrees about x, y and z) measured from where the
 * phone was when the sensor started or was last reset. Listeners get onChanged for each reading and
 * onError when the device has no usable sensor.
 */
public class RotationSensor implements SensorEventListener {
    private static final String TAG = "RotationSensor";

    public interface OnRotationChangeListener {
        void onChanged(float rotationX, float rotationY, float rotationZ);

        void onError();
    }

    private final Context mContext;
    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    private final int mSamplingPeriodUs;
    private volatile OnRotationChangeListener mListener;
    private float[] mStartAngles;
    private final float[] mMatrix = new float[9];
    private final float[] mAngles = new float[3];
    private boolean mResetX;
    private boolean mRunning;
    private boolean mPaused;
    private volatile boolean mEnableOrientationCheck = true;

    public RotationSensor(Context context) {
        this(context, SensorManager.SENSOR_DELAY_GAME);
    }

    protected RotationSensor(Context context, int samplingPeriodUs) {
        mContext = context;
        mSensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = null;
        if (mSensorManager != null) {
            sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
            if (sensor == null) {
                sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            }
        }
        mSensor = sensor;
        mSamplingPeriodUs = samplingPeriodUs;
    }

    public void setOnRotationChangeListener(OnRotationChangeListener listener) {
        mListener = listener;
    }

    /** When on (the default), readings are ignored while the screen is in landscape. */
    public void updateEnableOrientationCheck(boolean enable) {
        mEnableOrientationCheck = enable;
    }

    public synchronized void start() {
        if (mRunning) {
            return;
        }
        if (mSensorManager == null || mSensor == null) {
            Logger.w(TAG, "start, no rotation sensor");
            OnRotationChangeListener listener = mListener;
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        mStartAngles = null;
        mRunning = mSensorManager.registerListener(this, mSensor, mSamplingPeriodUs);
        mPaused = false;
        if (!mRunning) {
            OnRotationChangeListener listener = mListener;
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public synchronized void pause() {
        if (mRunning && !mPaused) {
            mSensorManager.unregisterListener(this);
            mPaused = true;
        }
    }

    public synchronized void resume() {
        if (mRunning && mPaused) {
            mSensorManager.registerListener(this, mSensor, mSamplingPeriodUs);
            mPaused = false;
        }
    }

    public synchronized void stop() {
        if (mRunning) {
            mSensorManager.unregisterListener(this);
        }
        mRunning = false;
        mPaused = false;
        mStartAngles = null;
    }

    /** The next reading becomes the new zero about the x axis only. */
    public synchronized void resetRotationX() {
        mResetX = true;
    }

    /** The next reading becomes the new zero. */
    public synchronized void resetRotation() {
        mStartAngles = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null) {
            return;
        }
        if (mEnableOrientationCheck && mContext != null
                && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        float x;
        float y;
        float z;
        synchronized (this) {
            SensorManager.getRotationMatrixFromVector(mMatrix, event.values);
            SensorManager.getOrientation(mMatrix, mAngles);
            float[] degrees = {(float) Math.toDegrees(mAngles[1]), (float) Math.toDegrees(mAngles[2]),
                    (float) Math.toDegrees(mAngles[0])};
            if (mStartAngles == null) {
                mStartAngles = degrees;
            } else if (mResetX) {
                mStartAngles[0] = degrees[0];
            }
            mResetX = false;
            x = wrap(degrees[0] - mStartAngles[0]);
            y = wrap(degrees[1] - mStartAngles[1]);
            z = wrap(degrees[2] - mStartAngles[2]);
        }
        OnRotationChangeListener listener = mListener;
        if (listener != null) {
            listener.onChanged(x, y, z);
        }
    }

    private static float wrap(float degrees) {
        while (degrees > 180f) {
            degrees -= 360f;
        }
        while (degrees < -180f) {
            degrees += 360f;
        }
        return degrees;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
