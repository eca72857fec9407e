/*
 * Turns the stream of rotation samples from RotationSensor into interaction callbacks for three
 * independent directions: negative X, negative Y and positive Y. onChanged feeds each sample to
 * all three handlers in that order. Each handler keeps its own extreme angle, last angle and
 * flags, so one tilt can drive several directions at once. A direction starts once its extreme
 * passes ROTATION_START_THRESHOLD and then reports progress on every later sample. It signals a
 * forward finish at mSlopeAngle, then finishes at once if the reverse angle is 0, or else waits
 * for a rebound of mSlopeReverseAngle. Every one-shot callback is guarded by a flag that only
 * reset() clears, so reset() must run between interactions.
 */
package com.tencent.ams.fusion.widget.semiarc;

import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.RotationSensor;

/** RotationSensor 的 listener，根据 X/Y 轴的旋转角度产生一系列交互回调。
 *
 *  静止 --- 倾斜 --- 达到阈值 --- 回弹(或不回弹)。
 *
 *  InteractStart --- InteractProgress --- ForwardInteractFinish。
 *
 *  达到阈值后反向转动: BackInteractStart --- BackInteractProgress --- InteractFinish(回弹角度达到阈值时触发)
 *  X 轴、Y 轴负向、Y 轴正向各自独立处理
 *
 *  轴参数: 1 为 X 轴，2 为 Y 轴
 *  */
public class SemiArcRotationHandler implements RotationSensor.OnRotationChangeListener {

    /**
     * Every callback carries an axis of 1 for X or 2 for Y, and this class only ever reports X
     * with isPositive false. The value each slot receives is set by the calls in this class,
     * described at updateListenerProgress and at the onInteractFinish calls.
     */
    public interface ISemiArcRotationListener{
        void onInteractStart(int axis, boolean isPositive);
        void onInteractProgress(int axis, float angle, float progress,
                                float maxAngle, float maxProgress, boolean isPositive);
        /**
         * Sent at most once per direction between resets. Every call here passes true for
         * isForward, then the suffice angle, the rebound distance as revertAngle, and the extreme
         * angle as revertProgress.
         */
        void onInteractFinish(int axis, boolean isForward, boolean isPositive,
                              float sufficeAngle, float revertAngle, float revertProgress);
        /**
         * Sent once, on the first sample whose extreme reaches mSlopeAngle, before any finish or
         * back callback of that sample.
         */
        void onForwardInteractFinish(int axis, boolean isPositive);
        /**
         * Sent once, when a sample after the forward finish moves back toward zero compared with
         * the previous sample. This only happens while mSlopeReverseAngle is above 0.
         */
        void onBackInteractStart(int axis, boolean isPositive);
        void onBackInteractProgress(int axis, float angle, float backProgress,
                                    float maxAngle, float maxProgress, boolean isPositive);
        void onSensorError();

    }

    private static final String TAG = "SemiArcRotationHandler";
    // 开始交互所需的最小角度
    private static final float ROTATION_START_THRESHOLD = 5;

    /**
     * May be null. Each handler then returns before setting any start flag, so no direction ever
     * counts as started and only log lines come out.
     */
    private final ISemiArcRotationListener mListener;
    /**
     * Used only to discard positive X rotation through resetRotationX(). When it is null, positive
     * X samples go down the normal path.
     */
    private final RotationSensor mRotationSensor;


    // 本次倾斜的阈值和回弹阈值
    private float mSlopeAngle = 45;
    /**
     * A value of 0 makes each direction finish as soon as it reaches mSlopeAngle, with no rebound;
     * the setter refuses negative values.
     */
    private float mSlopeReverseAngle = 15;

    /**
     * Extreme angles since the last reset: the most negative X, the most negative Y and the
     * largest positive Y. Each starts at 0 and only moves away from it, so a direction stays past
     * the start threshold even after the device tilts back.
     */
    private float mMaxAngleX;
    private float mMaxNegativeAngleY;
    private float mMaxPositiveAngleY;

    /**
     * The furthest distance moved back from the extreme since the back phase began, never
     * negative. It is compared with mSlopeReverseAngle to decide the finish. Example for negative
     * Y: an extreme of -50 and a sample of -34 give 16.
     */
    private float mXRotationReverseMaxAngle;
    private float mNegativeYRotationReverseMaxAngle;
    private float mPositiveYRotationReverseMaxAngle;

    /**
     * The rotation of the sample where the back phase began, or of the sample where the finish
     * fired when no rebound is needed. It is passed to onInteractFinish as sufficeAngle.
     */
    private float mXRotationSufficeAngle;
    private float mNegativeYRotationSufficeAngle;
    private float mPositiveYRotationSufficeAngle;

    // 这些状态属于单次交互过程，由 reset() 清除
    private boolean mIsXRotationStart;
    private boolean mIsXRotationReverseStart;
    private boolean mIsXRotationForwardFinish;
    private boolean mXRotationInteractFinish;

    /**
     * Each group holds four one-way flags for its direction: interaction started, back phase
     * running, forward finish sent and onInteractFinish sent.
     */
    private boolean mIsNegativeYRotationStart;
    private boolean mIsNegativeYRotationReverseStart;
    private boolean mIsNegativeYRotationForwardFinish;
    private boolean mNegativeYRotationInteractFinish;

    private boolean mIsPositiveYRotationStart;
    private boolean mIsPositiveYRotationReverseStart;
    private boolean mIsPositiveYRotationForwardFinish;
    private boolean mPositiveYRotationInteractFinish;

    /**
     * The rotation of the previous sample that reached the end of its handler, used to detect the
     * turn back toward zero. Samples that return early do not update it: below the threshold, null
     * listener, no-rebound finish, or positive X reset. reset() leaves it as it is.
     */
    private float mLastXRotationAngle;
    private float mLastNegativeYRotationAngle;
    private float mLastPositiveYRotationAngle;



    public SemiArcRotationHandler(ISemiArcRotationListener listener, RotationSensor rotationSensor){
        mListener = listener;
        mRotationSensor = rotationSensor;
    }


    /** 处理 Y 轴负方向的旋转。
     * @param rotationY < 0 负角角度
        */
    private void handleNegativeRotationY(float rotationX, float rotationY){
        Logger.d( "handleNegativeRotationY, rotationX = " + rotationX + ", rotationY = " + rotationY);
        // Only more negative values move the extreme, so positive Y samples leave it unchanged.
        if (rotationY < mMaxNegativeAngleY){
            mMaxNegativeAngleY = rotationY;
        }
        // skip small rotationY
        if (Math.abs(mMaxNegativeAngleY) < ROTATION_START_THRESHOLD){
            return;
        }
        if (mListener == null){
            Logger.i(TAG, "handleNegativeRotationY, listener is null, just return");
            return;
        }
        // handle interact start
        if (!mIsNegativeYRotationStart){
            Logger.i(TAG, "handleNegativeRotationY, onInteractStart");
            // Axis 2 with isPositive false; the flag keeps this to one call until reset().
            mListener.onInteractStart(2, false);
            mIsNegativeYRotationStart = true;
        }

        // handle interact progress
        updateListenerProgress(2, false,
                rotationX, rotationY, mIsNegativeYRotationReverseStart);

        // handle interact finish
        if (Math.abs(mMaxNegativeAngleY) >= mSlopeAngle){

            // The flag stays set even if the device later tilts back below the slope.
            if (!mIsNegativeYRotationForwardFinish){
                mListener.onForwardInteractFinish(2, false);
                mIsNegativeYRotationForwardFinish = true;
            }
            // 不需要回弹，达到阈值即结束交互
            if (!mNegativeYRotationInteractFinish && mSlopeReverseAngle <= 0){
                // Returning here skips the rest of this sample, including the update of
                // mLastNegativeYRotationAngle.
                mNegativeYRotationSufficeAngle = rotationY;
                mListener.onInteractFinish(2, true, false, rotationY,
                        mNegativeYRotationReverseMaxAngle, mMaxNegativeAngleY);
                mNegativeYRotationInteractFinish = true;
                return;
            }
            // 需要回弹并且开始反向转动时，进入回弹事件
            if (!mIsNegativeYRotationReverseStart && mSlopeReverseAngle > 0
                    && rotationY > mLastNegativeYRotationAngle){
                // The turn is detected against the previous sample only, so any small move toward
                // zero after reaching the slope starts the back phase. Example: last -48 and now
                // -47.5 start it and record -47.5 as the suffice angle.
                Logger.i(TAG, "handleNegativeRotationY, onBackInteractStart, rotationY = " + rotationY
                        + ", mLastNegativeYRotationAngle = "+mLastNegativeYRotationAngle +
                        ", mSlopeReverseAngle = "+mSlopeReverseAngle);
                mListener.onBackInteractStart(2, false);
                mIsNegativeYRotationReverseStart = true;
                mNegativeYRotationSufficeAngle = rotationY;
            }
        }

        // handle back interact finish
        Logger.d(TAG, "handleNegativeRotationY, mNegativeYRotationInteractFinish = " +
                mNegativeYRotationInteractFinish + ", mIsNegativeYRotationReverseStart = "+mIsNegativeYRotationReverseStart
                + ", (rotationY - mMaxNegativeAngleY) = " + (rotationY - mMaxNegativeAngleY)
                + ", mSlopeReverseAngle = " + mSlopeReverseAngle);
        // The rebound is measured from the extreme, which can still grow more negative during the
        // back phase. Example: an extreme of -50 and a sample of -38 give 12, so with
        // mSlopeReverseAngle 15 the finish waits until a sample reaches -35.
        if (mIsNegativeYRotationReverseStart){
            mNegativeYRotationReverseMaxAngle = Math.max(rotationY - mMaxNegativeAngleY,
                    mNegativeYRotationReverseMaxAngle);
        }
        // The reverse max never shrinks, so the finish fires on the first sample whose rebound
        // reaches mSlopeReverseAngle, and only once.
        if (!mNegativeYRotationInteractFinish && mIsNegativeYRotationReverseStart
                && mNegativeYRotationReverseMaxAngle >= mSlopeReverseAngle){
            Logger.i(TAG, "handleNegativeRotationY, onInteractFinish");
            mListener.onInteractFinish(2, true, false, mNegativeYRotationSufficeAngle,
                    mNegativeYRotationReverseMaxAngle, mMaxNegativeAngleY);
            mNegativeYRotationInteractFinish = true;
        }

        mLastNegativeYRotationAngle = rotationY;
    }

    /** 逻辑同 handleNegativeRotationY()，方向相反 */
    private void handlePositiveRotationY(float rotationX, float rotationY) {
        Logger.d( "handlePositiveRotationY, rotationX = " + rotationX + ", rotationY = " + rotationY);
        // Mirror of the negative case that tracks the largest Y. No abs() is needed because this
        // value never drops below 0.
        if (rotationY > mMaxPositiveAngleY){
            mMaxPositiveAngleY = rotationY;
        }
        // skip small rotationY
        if (mMaxPositiveAngleY < ROTATION_START_THRESHOLD){
            return;
        }
        if (mListener == null){
            Logger.i(TAG, "handlePositiveRotationY, listener is null, just return");
            return;
        }
        // handle interact start
        if (!mIsPositiveYRotationStart){
            Logger.i(TAG, "handlePositiveRotationY, onInteractStart");
            mListener.onInteractStart(2, true);
            mIsPositiveYRotationStart = true;
        }
        // handle interact progress
        updateListenerProgress(2, true,
                rotationX, rotationY, mIsPositiveYRotationReverseStart);
        if (mMaxPositiveAngleY >= mSlopeAngle){
            if (!mIsPositiveYRotationForwardFinish){
                mListener.onForwardInteractFinish(2, true);
                mIsPositiveYRotationForwardFinish = true;
            }
            if (!mPositiveYRotationInteractFinish && mSlopeReverseAngle <= 0){
                mPositiveYRotationSufficeAngle = rotationY;
                // 见 handleNegativeRotationY()
                mListener.onInteractFinish(2, true, true, rotationY,
                        mPositiveYRotationReverseMaxAngle, mMaxPositiveAngleY);
                mPositiveYRotationInteractFinish = true;
                return;
            }
            // The back phase starts on the first sample lower than the previous one, once the
            // slope has been reached.
            if (!mIsPositiveYRotationReverseStart && mSlopeReverseAngle > 0
                    && rotationY < mLastPositiveYRotationAngle){
                Logger.i(TAG, "handlePositiveRotationY, onBackInteractStart, rotationY = " + rotationY
                        + ", mLastPositiveYRotationAngle = "+mLastPositiveYRotationAngle +
                        ", mSlopeReverseAngle = "+mSlopeReverseAngle);
                mListener.onBackInteractStart(2, true);
                mIsPositiveYRotationReverseStart = true;
                mPositiveYRotationSufficeAngle = rotationY;
            }
        }

        // handle back interact finish
        Logger.d(TAG, "handlePositiveRotationY, mPositiveYRotationInteractFinish = " +
                mPositiveYRotationInteractFinish + ", mIsPositiveYRotationReverseStart = "+mIsPositiveYRotationReverseStart
                + ", (mMaxPositiveAngleY - rotationY) = " + (mMaxPositiveAngleY - rotationY)
                + ", mSlopeReverseAngle = " + mSlopeReverseAngle);
        // The rebound here is the extreme minus the sample. Example: an extreme of 50 and a sample
        // of 40 give 10.
        if (mIsPositiveYRotationReverseStart){
            // opposite direction
            mPositiveYRotationReverseMaxAngle = Math.max(mMaxPositiveAngleY - rotationY,
                    mPositiveYRotationReverseMaxAngle);
        }
        if (!mPositiveYRotationInteractFinish && mIsPositiveYRotationReverseStart
                && mPositiveYRotationReverseMaxAngle >= mSlopeReverseAngle){
            Logger.i(TAG, "handlePositiveRotationY, onInteractFinish");
            mListener.onInteractFinish(2, true, true, mPositiveYRotationSufficeAngle,
                    mPositiveYRotationReverseMaxAngle, mMaxPositiveAngleY);
            mPositiveYRotationInteractFinish = true;
        }

        mLastPositiveYRotationAngle = rotationY;
    }

    /**
     * Handles X, counting only the negative direction. Before the back phase, a positive X asks
     * the sensor to zero its X rotation and drops the sample. After the back phase begins,
     * positive samples pass through, so a rebound past zero still counts. The remaining steps
     * match handleNegativeRotationY, using axis 1.
     */
    private void handleRotationX(float rotationX, float rotationY){
        Logger.d( "handleRotationX, rotationX = " + rotationX + ", rotationY = " + rotationY);
        // reset x rotation error
        if (rotationX > 0 && !mIsXRotationReverseStart && mRotationSensor != null){
            mRotationSensor.resetRotationX();
            return;
        }
        // A positive X reaches this point only after the back phase has begun or with no sensor,
        // and it cannot lower the extreme.
        if (rotationX < mMaxAngleX){
            mMaxAngleX = rotationX;
        }
        // skip small rotationX
        if (Math.abs(mMaxAngleX) < ROTATION_START_THRESHOLD){
            return;
        }
        if (mListener == null){
            Logger.i(TAG, "handleRotationX, listener is null, just return");
            return;
        }
        // handle interact start
        if (!mIsXRotationStart){
            Logger.i(TAG, "handleRotationX, onInteractStart");
            mListener.onInteractStart(1, false);
            mIsXRotationStart = true;
        }
        // handle interact progress
        updateListenerProgress(1, false,
                rotationX, rotationY, mIsXRotationReverseStart);
        // handle slop forward finish
        if (Math.abs(mMaxAngleX) >= mSlopeAngle){

            if (!mIsXRotationForwardFinish){
                mListener.onForwardInteractFinish(1, false);
                mIsXRotationForwardFinish = true;
            }
            if (!mXRotationInteractFinish && mSlopeReverseAngle <= 0){
                mXRotationSufficeAngle = rotationX;
                // 见 handleNegativeRotationY()
                mListener.onInteractFinish(1, true, false, rotationX,
                        mXRotationReverseMaxAngle, mMaxAngleX);
                mXRotationInteractFinish = true;
                return;
            }

            // Turn detection works as for negative Y: a sample higher than the previous one.
            if (!mIsXRotationReverseStart && mSlopeReverseAngle > 0
                    && rotationX > mLastXRotationAngle){
                Logger.i(TAG, "handleRotationX, onBackInteractStart, rotationX = " + rotationX + ", mLastXRotationAngle = "
                        + mLastXRotationAngle + ", mSlopeReverseAngle = "+mSlopeReverseAngle);
                mListener.onBackInteractStart(1, false);
                mIsXRotationReverseStart = true;
                mXRotationSufficeAngle = rotationX;
            }


        }

        Logger.d(TAG, "handleRotationX, mXRotationInteractFinish = " +
                mXRotationInteractFinish + ", mIsXRotationReverseStart = "+mIsXRotationReverseStart
                + ", (rotationX - mMaxAngleX) = " + (rotationX - mMaxAngleX)
                + ", mSlopeReverseAngle = " + mSlopeReverseAngle);
        // handle back interact finish
        if (mIsXRotationReverseStart){
            // Example: an extreme of -60 and a sample of -44 give 16, which meets the default
            // mSlopeReverseAngle of 15.
            mXRotationReverseMaxAngle = Math.max(rotationX - mMaxAngleX, mXRotationReverseMaxAngle);
        }
        if (!mXRotationInteractFinish && mIsXRotationReverseStart
                && mXRotationReverseMaxAngle >= mSlopeReverseAngle){
            Logger.i(TAG, "handleRotationX, onInteractFinish");
            mListener.onInteractFinish(1, true, false, mXRotationSufficeAngle,
                    mXRotationReverseMaxAngle, mMaxAngleX);
            mXRotationInteractFinish = true;
        }

        mLastXRotationAngle = rotationX;
    }

    /** 将进度限制在 [-1, 1] 区间 */
    private float optimizeProgress(float progress){
        // Example with mSlopeAngle 45: 60 / 45 = 1.33 becomes 1, while -20 / 45 = -0.44 is kept.
        if (progress > 1){
            return 1;
        } else if (progress < -1){
            return -1;
        } else {
            return progress;
        }
    }

    /** @param isPositive Y 轴的正负方向
        进度为角度除以阈值角度 mSlopeAngle 的比例，限制在 [-1, 1] 区间，可为负数 */
    private void updateListenerProgress(int axis, boolean isPositive,
                                        float rotationX, float rotationY, boolean isBackInteract) {
        if (mListener == null) {
            Logger.i(TAG, "updateListenerProgress, listener is null");
            return;
        }
        // setSlopeAngle keeps mSlopeAngle above 0; this check guards the division below.
        if (mSlopeAngle == 0) {
            Logger.i(TAG, "updateListenerProgress, mSlopeAngle is 0");
            return;
        }

        // Both axes are sent on every call, whatever axis is reported. rotationX and its progress
        // fill the angle and progress slots, and rotationY and its progress fill maxAngle and
        // maxProgress. Example with mSlopeAngle 45: rotationX -30 gives -0.67, and rotationY 90
        // gives 1.
        float rotationXProgress = optimizeProgress(rotationX / mSlopeAngle);
        float rotationYProgress = optimizeProgress(rotationY / mSlopeAngle);

        // Once the calling direction's back phase has started, every later sample is reported as
        // back progress, including samples after the finish.
        if (isBackInteract){
            mListener.onBackInteractProgress(axis, rotationX, rotationXProgress,
                    rotationY, rotationYProgress, isPositive);
        } else {
            mListener.onInteractProgress(axis, rotationX, rotationXProgress,
                    rotationY, rotationYProgress, isPositive);
        }

    }

    public float getMaxAngleX() {
        return mMaxAngleX;
    }

    public float getMaxNegativeAngleY() {
        return mMaxNegativeAngleY;
    }

    public float getMaxPositiveAngleY() {
        return mMaxPositiveAngleY;
    }

    public float getNegativeYRotationReverseMaxAngle() {
        return mNegativeYRotationReverseMaxAngle;
    }

    public float getNegativeYRotationSufficeAngle() {
        return mNegativeYRotationSufficeAngle;
    }

    public float getPositiveYRotationReverseMaxAngle() {
        return mPositiveYRotationReverseMaxAngle;
    }

    public float getPositiveYRotationSufficeAngle() {
        return mPositiveYRotationSufficeAngle;
    }

    public float getXRotationReverseMaxAngle() {
        return mXRotationReverseMaxAngle;
    }

    public float getXRotationSufficeAngle() {
        return mXRotationSufficeAngle;
    }

    /**
     * True once any direction has passed the start threshold with a listener set, and stays true
     * until reset().
     */
    public boolean isAnyRotationStart() {
        return mIsXRotationStart || mIsNegativeYRotationStart
                || mIsPositiveYRotationStart;
    }

    public boolean isNegativeYRotationStart() {
        return mIsNegativeYRotationStart;
    }

    public boolean isPositiveYRotationStart() {
        return mIsPositiveYRotationStart;
    }

    public boolean isXRotationStart() {
        return mIsXRotationStart;
    }

    @Override
    public void onChanged(float rotationX, float rotationY, float rotationZ) {
        // All three handlers get every sample, and rotationZ is not used. X runs first and may
        // reset the sensor's X rotation, but the Y handlers still receive the same values for this
        // sample.
        handleRotationX(rotationX, rotationY);
        handleNegativeRotationY(rotationX, rotationY);
        handlePositiveRotationY(rotationX, rotationY);
    }

    @Override
    public void onError() {
        // Sensor errors go straight to the listener and leave all interaction state as it is.
        if (mListener == null) {
            Logger.i(TAG, "onError, listener is null");
            return;
        }
        mListener.onSensorError();
    }

    /**
     * Clears flags, extremes, suffice angles and reverse angles for a new interaction. The
     * last-angle fields, mSlopeAngle and mSlopeReverseAngle keep their values.
     */
    public void reset() {
        mIsXRotationStart = false;
        mIsXRotationReverseStart = false;
        mIsXRotationForwardFinish = false;
        mMaxAngleX = 0;
        mXRotationInteractFinish = false;
        mXRotationSufficeAngle = 0;
        mXRotationReverseMaxAngle = 0;

        mMaxNegativeAngleY = 0;
        mIsNegativeYRotationStart = false;
        mIsNegativeYRotationForwardFinish = false;
        mIsNegativeYRotationReverseStart = false;
        mNegativeYRotationInteractFinish = false;
        mNegativeYRotationSufficeAngle = 0;
        mNegativeYRotationReverseMaxAngle = 0;

        mMaxPositiveAngleY = 0;
        mIsPositiveYRotationStart = false;
        mIsPositiveYRotationForwardFinish = false;
        mIsPositiveYRotationReverseStart = false;
        mPositiveYRotationInteractFinish = false;
        mPositiveYRotationSufficeAngle = 0;
        mPositiveYRotationReverseMaxAngle = 0;
    }

    /**
     * Non-positive values are logged and ignored, so the previous slope (45 by default) stays.
     */
    public void setSlopeAngle(float slopeAngle) {
        if (slopeAngle <= 0){
            Logger.e(TAG, "setSlopeAngle, slopeAngle is invalid, slopeAngle = " + slopeAngle);
            return;
        }
        mSlopeAngle = slopeAngle;
    }

    /**
     * 0 is accepted and means no rebound is needed. Negative values are logged and ignored.
     */
    public void setSlopeReverseAngle(float slopeReverseAngle) {
        if (slopeReverseAngle < 0){
            Logger.e(TAG, "setSlopeReverseAngle, slopeReverseAngle is invalid, slopeReverseAngle = " + slopeReverseAngle);
            return;
        }
        mSlopeReverseAngle = slopeReverseAngle;
    }

}
