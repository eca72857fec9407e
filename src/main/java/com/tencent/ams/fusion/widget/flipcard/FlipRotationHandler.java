package com.tencent.ams.fusion.widget.flipcard;

import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.RotationSensor;

/**
 * RotationSensor listener for flip widgets: follows the turn of the phone about its vertical axis (the
 * sensor's y rotation) and turns it into flip callbacks.
 *
 * idle --(turn past START_THRESHOLD)--> onFlipInteractStart, onFlipInteractProgress(rotation, progress)
 * (progress = rotation / target, -1..1, its sign is the side) --(|rotation| reaches the target)-->
 * with a reverse threshold above 0: onFlipBackInteractStart, onFlipBackInteractProgress while the phone
 * turns back, onFlipInteractFinish(true, true) once it has come back by the reverse threshold from the
 * furthest point; with a reverse threshold of 0: onFlipInteractFinish(true, false) at once.
 */
public class FlipRotationHandler implements RotationSensor.OnRotationChangeListener {

    private static final String TAG = "FlipRotationHandler";

    public interface IFlipRotationListener {
        void onError();

        void onFlipBackInteractProgress(float rotation, float progress);

        void onFlipBackInteractStart();

        void onFlipInteractFinish(boolean success, boolean isBackInteract);

        void onFlipInteractProgress(float rotation, float progress);

        void onFlipInteractStart();

        void onRotationChanged(float rotation, boolean isRotationChange);
    }

    /** Degrees the phone must turn before the interaction counts as started. */
    private static final float START_THRESHOLD = 5f;
    private static final float DEFAULT_TARGET_THRESHOLD = 45f;

    private volatile IFlipRotationListener mListener;
    private float mTargetRotationThreshold = DEFAULT_TARGET_THRESHOLD;
    private float mReverseRotationThreshold;

    private boolean mStarted;
    private boolean mForwardFinished;
    private boolean mFinished;
    private float mMaxRotation;
    private float mLastRotation;

    public void setRotationListener(IFlipRotationListener listener) {
        mListener = listener;
    }

    /** Degrees to turn for the flip; 0 or less keeps 45. */
    public void setTargetRotationThreshold(float threshold) {
        mTargetRotationThreshold = threshold > 0 ? threshold : DEFAULT_TARGET_THRESHOLD;
    }

    /** Degrees to turn back after the flip; 0 or less means no turn back is asked. */
    public void setReverseRotationThreshold(float threshold) {
        mReverseRotationThreshold = Math.max(0f, threshold);
    }

    /** Forgets the interaction so far: the next turn starts a new one. */
    public synchronized void reset() {
        mStarted = false;
        mForwardFinished = false;
        mFinished = false;
        mMaxRotation = 0;
        mLastRotation = 0;
    }

    public synchronized boolean isFinished() {
        return mFinished;
    }

    @Override
    public void onChanged(float rotationX, float rotationY, float rotationZ) {
        IFlipRotationListener listener = mListener;
        if (listener == null) {
            return;
        }
        float rotation = rotationY;
        synchronized (this) {
            listener.onRotationChanged(rotation, rotation != mLastRotation);
            mLastRotation = rotation;
            if (mFinished) {
                return;
            }
            float abs = Math.abs(rotation);
            float progress = Math.max(-1f, Math.min(1f, rotation / mTargetRotationThreshold));
            if (!mForwardFinished) {
                if (!mStarted) {
                    if (abs < START_THRESHOLD) {
                        return;
                    }
                    mStarted = true;
                    listener.onFlipInteractStart();
                }
                listener.onFlipInteractProgress(rotation, progress);
                if (abs >= mTargetRotationThreshold) {
                    mForwardFinished = true;
                    mMaxRotation = abs;
                    if (mReverseRotationThreshold <= 0) {
                        finish(listener, false);
                    } else {
                        listener.onFlipBackInteractStart();
                    }
                }
                return;
            }
            mMaxRotation = Math.max(mMaxRotation, abs);
            listener.onFlipBackInteractProgress(rotation, progress);
            if (mMaxRotation - abs >= mReverseRotationThreshold) {
                finish(listener, true);
            }
        }
    }

    private void finish(IFlipRotationListener listener, boolean isBackInteract) {
        mFinished = true;
        Logger.i(TAG, "flip finished, back interact: " + isBackInteract);
        listener.onFlipInteractFinish(true, isBackInteract);
    }

    @Override
    public void onError() {
        IFlipRotationListener listener = mListener;
        if (listener != null) {
            listener.onError();
        }
    }
}
