package com.tencent.ams.fusion.widget.twist;

import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.RotationSensor;

/**
 * RotationSensor listener for twist widgets: follows the turn about one axis (setDirection: 1 x, 2 y,
 * 3 z) and reports it in percent of the target angle.
 *
 * idle --(turn past START_THRESHOLD)--> onInteractStart, onInteractProgress --(target reached)-->
 * reverse angle 0: onInteractSuccess; else onBackInteractStart, onBackInteractProgress while turning
 * back, onInteractSuccess once the phone came back by the reverse angle from its furthest point.
 */
public class TwistRotationHandlerV2 implements RotationSensor.OnRotationChangeListener {

    private static final String TAG = "TwistRotationHandlerV2";

    public interface TwistCallbackV2 {
        void onInteractStart();

        void onInteractSuccess();

        void onSensorError();

        void onInteractProgress(float rotation, int currentProgress);

        void onBackInteractStart();

        void onBackInteractProgress(float rotation, int currentProgress);
    }

    public static final int DIRECTION_X = 1;
    public static final int DIRECTION_Y = 2;
    public static final int DIRECTION_Z = 3;

    private static final float START_THRESHOLD = 5f;
    private static final float DEFAULT_TARGET_ANGLE = 45f;

    private final TwistCallbackV2 mCallback;
    private int mDirection = DIRECTION_Y;
    private float mTargetAngle = DEFAULT_TARGET_ANGLE;
    private float mReverseAngle;

    private boolean mStarted;
    private boolean mForwardFinished;
    private boolean mFinished;
    private float mMaxAngle;

    public TwistRotationHandlerV2(TwistCallbackV2 callback) {
        mCallback = callback;
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    /** Degrees to twist; 0 or less keeps 45. */
    public void setTargetAngle(float targetAngle) {
        mTargetAngle = targetAngle > 0 ? targetAngle : DEFAULT_TARGET_ANGLE;
    }

    /** Degrees to twist back after the target; 0 or less: no twist back is asked. */
    public void setReverseAngle(float reverseAngle) {
        mReverseAngle = Math.max(0f, reverseAngle);
    }

    public synchronized void reset() {
        mStarted = false;
        mForwardFinished = false;
        mFinished = false;
        mMaxAngle = 0;
    }

    @Override
    public void onChanged(float rotationX, float rotationY, float rotationZ) {
        TwistCallbackV2 callback = mCallback;
        if (callback == null) {
            return;
        }
        float rotation = mDirection == DIRECTION_X ? rotationX : mDirection == DIRECTION_Z ? rotationZ : rotationY;
        synchronized (this) {
            if (mFinished) {
                return;
            }
            float abs = Math.abs(rotation);
            int progress = (int) Math.min(100, abs * 100 / mTargetAngle);
            if (!mForwardFinished) {
                if (!mStarted) {
                    if (abs < START_THRESHOLD) {
                        return;
                    }
                    mStarted = true;
                    callback.onInteractStart();
                }
                callback.onInteractProgress(rotation, progress);
                if (abs >= mTargetAngle) {
                    mForwardFinished = true;
                    mMaxAngle = abs;
                    if (mReverseAngle <= 0) {
                        success(callback);
                    } else {
                        callback.onBackInteractStart();
                    }
                }
                return;
            }
            mMaxAngle = Math.max(mMaxAngle, abs);
            callback.onBackInteractProgress(rotation, progress);
            if (mMaxAngle - abs >= mReverseAngle) {
                success(callback);
            }
        }
    }

    private void success(TwistCallbackV2 callback) {
        mFinished = true;
        Logger.i(TAG, "twist succeeded");
        callback.onInteractSuccess();
    }

    @Override
    public void onError() {
        if (mCallback != null) {
            mCallback.onSensorError();
        }
    }
}
