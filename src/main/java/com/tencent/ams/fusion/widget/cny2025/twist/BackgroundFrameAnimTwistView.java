/*
 * A twist interaction view that drives a frame animation from phone rotation. initSensor wires a
 * RotationSensor to a TwistRotationHandlerV2 whose callback reaches this view only through a
 * WeakReference. start then resets the view, plays the group layer, passes the thresholds to the
 * handler and starts the sensor. Progress callbacks are turned into a frame-layer progress and
 * posted on the next animation frame, and success stops the sensor and reports once to the
 * listener. Attach and detach add and remove the handler as the sensor's listener.
 */
package com.tencent.ams.fusion.widget.cny2025.twist;

import android.content.Context;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.layer.FrameLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.cny2025.flip.BackgroundFrameAnimFlipView;
import com.tencent.ams.fusion.widget.twist.TwistRotationHandlerV2;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.RotationSensor;

import java.lang.ref.WeakReference;

/**
 * 基于帧动画交互的扭一扭View
 */
public class BackgroundFrameAnimTwistView extends BackgroundFrameAnimFlipView {
    private static final String TAG = "BackgroundFrameAnimTwistView";
    /**
     * Created in initSensor, so it stays null until then, and start and onAttachedToWindow depend
     * on that call.
     */
    private TwistRotationHandlerV2 mTwistRotationHandler;

    /**
     * Optional receiver of interaction events; each forward checks it for null and logs instead.
     */
    private ICNYTwistViewListener mInteractListener;
    /**
     * Latches after the first success so the sensor stop and the listener result happen only once.
     */
    private boolean mIsInteractSuccess;

    public BackgroundFrameAnimTwistView(Context context) {
        super(context);
    }

    /**
     * A repeat success from the handler returns at once and is not reported again.
     */
    private void handleInteractSuccess() {
        if (mIsInteractSuccess) {
            Logger.i(TAG, "handleInteractSuccess, interact has finished, just return");
            return;
        }
        if (mSensor != null) {
            mSensor.stop();
        } else {
            Logger.i(TAG, "onInteractSuccess, sensor is null");
        }

        if (mInteractListener != null) {
            mInteractListener.onInteractResult(true);
        } else {
            Logger.i(TAG, "onInteractSuccess, listener is null");
        }
        mIsInteractSuccess = true;
    }

    // 将交互进度映射为帧动画进度：反向映射到 [0, 0.25]，正向映射到 [0.5, 0.75]
    private float switchInteractProgressToAnimProgress(float rotation, float currentProgress) {
        // Rotation 0 leaves the result at 0, which the else branch maps to 0.5.
        float result = 0.0f;
        // Positive rotation gives 40 -> -0.4 -> 0.6 -> 0.25 - 0.15 = 0.1, so p maps to 0.25 * p /
        // 100. Progress 0 gives -0.0f, which is not below 0 and so yields 0.5.
        if (rotation > 0) {
            result = (-1 * currentProgress) / 100.0f;
        } else if (rotation < 0) {
            // Negative rotation gives 40 -> 0.4 -> 0.4 * 0.25 + 0.5 = 0.6.
            result = currentProgress / 100.0f;
        }
        if (result < 0) {
            result = result + 1;
            result = 0.25f - result * 0.25f;
        } else {
            result = result * 0.25f + 0.5f;
        }
        return result;
    }

    @Override
    public void initSensor(Context context, RotationSensor rotationSensor) {
        if (rotationSensor != null) {
            mSensor = rotationSensor;
        } else {
            mSensor = new RotationSensor(context);
        }
        // The callback holds the view only weakly, so the handler and sensor do not keep a dropped
        // view reachable.
        mTwistRotationHandler = new TwistRotationHandlerV2(new TwistInteractiveCallback(new WeakReference<>(this)));
        mTwistRotationHandler.setDirection(2);
        mSensor.setOnRotationChangeListener(mTwistRotationHandler);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSensor != null) {
            mSensor.setOnRotationChangeListener(mTwistRotationHandler);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSensor != null) {
            mSensor.setOnRotationChangeListener(null);
        }
    }

    @Override
    public void postUpdateProgress(float rotation, float progress) {
        if (mAnimatorView == null) {
            Logger.e(TAG, "postUpdateProgress animatorView == null");
            return;
        }
        mAnimatorView.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                if (mFlipFrameLayer != null) {
                    mFlipFrameLayer.postProgress(switchInteractProgressToAnimProgress(rotation, progress));
                }
            }
        });
    }

    public void setInteractListener(ICNYTwistViewListener listener) {
        mInteractListener = listener;
    }

    @Override
    public void start() {
        mIsUserStarted = true;
        // 重置
        reset();
        // 创建组图层，用于播放动画
        GroupLayer groupLayer = createGroupLayer();
        if (mAnimatorView != null) {
            mAnimatorView.addLayer(groupLayer);
            mAnimatorView.startAnimation();
        }
        if (mTwistRotationHandler != null) {
            mTwistRotationHandler.setTargetAngle(mTargetRotationThreshold);
            mTwistRotationHandler.setReverseAngle(mReverseRotationThreshold);
        }
        // 开始监听
        if (mSensor != null) {
            mSensor.start();
        }
    }

    /**
     * Each callback looks up the view and returns with a log if it is already collected.
     */
    public static final class TwistInteractiveCallback implements TwistRotationHandlerV2.TwistCallbackV2 {
        WeakReference<BackgroundFrameAnimTwistView> twistViewWeakReference;

        public TwistInteractiveCallback(WeakReference<BackgroundFrameAnimTwistView> weakReference) {
            twistViewWeakReference = weakReference;
        }

        @Override
        public void onInteractStart() {
            Logger.i(TAG, "onInteractStart");
            BackgroundFrameAnimTwistView view = null;
            if (twistViewWeakReference != null) {
                view = twistViewWeakReference.get();
            }
            if (view == null) {
                Logger.e(TAG, "onInteractStart animTwistView == null");
                return;
            }
            // Sets the start flag and stops the entrance animation before the listener hears of
            // the start. The base view's handler runs last.
            view.mIsInteractStart = true;
            view.tryStopEntranceAnimation();
            if (view.mInteractListener != null) {
                view.mInteractListener.onInteractStart();
            } else {
                Logger.i(TAG, "onInteractStart, listener is null");
            }
            view.onInteractStart();
        }

        @Override
        public void onInteractSuccess() {
            Logger.i(TAG, "onInteractSuccess");
            BackgroundFrameAnimTwistView view = null;
            if (twistViewWeakReference != null) {
                view = twistViewWeakReference.get();
            }
            if (view == null) {
                Logger.e(TAG, "onInteractSuccess animTwistView == null");
                return;
            }
            // All duplicate checks and the sensor stop happen inside the view.
            view.handleInteractSuccess();
        }

        @Override
        public void onSensorError() {
            Logger.i(TAG, "onSensorError");
            BackgroundFrameAnimTwistView view = null;
            if (twistViewWeakReference != null) {
                view = twistViewWeakReference.get();
            }
            if (view == null) {
                Logger.e(TAG, "onSensorError animTwistView == null");
                return;
            }
            // Errors are only forwarded, so the sensor and the animation are left as they are.
            if (view.mInteractListener != null) {
                view.mInteractListener.onSensorError();
            } else {
                Logger.i(TAG, "onSensorError, listener is null");
            }
        }

        @Override
        public void onInteractProgress(float rotation, int currentProgress) {
            Logger.d(TAG, "onInteractProgress, rotation = " + rotation + ", currentProgress = " + currentProgress);
            BackgroundFrameAnimTwistView view = null;
            if (twistViewWeakReference != null) {
                view = twistViewWeakReference.get();
            }
            if (view == null) {
                Logger.e(TAG, "onInteractProgress animTwistView == null");
                return;
            }
            // The integer progress is widened to float for the mapping.
            view.postUpdateProgress(rotation, currentProgress);
            if (view.mInteractListener != null) {
                view.mInteractListener.onInteractProgress(rotation, currentProgress);
            } else {
                Logger.i(TAG, "onInteractProgress, listener is null");
            }
        }

        @Override
        public void onBackInteractStart() {
            Logger.i(TAG, "onBackInteractStart");
            BackgroundFrameAnimTwistView view = null;
            if (twistViewWeakReference != null) {
                view = twistViewWeakReference.get();
            }
            if (view == null) {
                Logger.e(TAG, "onBackInteractStart animTwistView == null");
                return;
            }
            // Only the view's own handler runs here; the listener is not told.
            view.onBackInteractStart();
        }

        @Override
        public void onBackInteractProgress(float rotation, int currentProgress) {
            Logger.d(TAG, "onBackInteractProgress, rotation = " + rotation + ", currentProgress = " + currentProgress);
            BackgroundFrameAnimTwistView view = null;
            if (twistViewWeakReference != null) {
                view = twistViewWeakReference.get();
            }
            if (view == null) {
                Logger.e(TAG, "onBackInteractProgress animTwistView == null");
                return;
            }
            // Backward progress uses the same mapping as forward progress, so the rotation sign
            // alone picks the animation range.
            view.postUpdateProgress(rotation, currentProgress);
            if (view.mInteractListener != null) {
                view.mInteractListener.onBackInteractProgress(rotation, currentProgress);
            } else {
                Logger.i(TAG, "onBackInteractProgress, listener is null");
            }
        }
    }

}
