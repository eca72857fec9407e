package com.tencent.ams.fusion.widget.animatorview.animator;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.os.SystemClock;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/**
 * Moves one layer over time. Each frame the animator works out how far through its duration it is
 * (after the interpolator) and onPostAnimation applies that to the layer. It can repeat (restart or
 * reverse, with a pause between runs) and tells its listener when it has finished.
 */
public class Animator {
    public static final int REPEAT_MODE_RESTART = 1;
    public static final int REPEAT_MODE_REVERSE = 2;

    public interface AnimatorListener {
        void onAnimationFinish();
    }

    public interface AnimatorProgressListener {
        /** The least time in ms between two updates; 0 for every frame. */
        default int updateInterval() {
            return 0;
        }

        void onAnimationProgressUpdate(float progress);
    }

    protected AnimatorLayer mLayer;
    protected long mDuration;
    protected int mRepeatCount;
    protected int mRepeatMode = REPEAT_MODE_RESTART;
    protected long mRepeatInterval;
    protected TimeInterpolator mInterpolator;
    private AnimatorListener mListener;
    private AnimatorProgressListener mProgressListener;
    private long mStartTime = -1;
    private boolean mFinished;
    private boolean mCancelled;
    private float mFraction;
    private int mIteration;
    private long mLastProgressUpdate = -1;

    public Animator(AnimatorLayer layer) {
        mLayer = layer;
    }

    public static long now() {
        return SystemClock.uptimeMillis();
    }

    public AnimatorLayer getLayer() {
        return mLayer;
    }

    public Animator setDuration(long duration) {
        mDuration = Math.max(0, duration);
        return this;
    }

    public long getDuration() {
        return mDuration;
    }

    /** Extra runs after the first; Integer.MAX_VALUE repeats for ever. */
    public Animator setRepeatCount(int repeatCount) {
        mRepeatCount = Math.max(0, repeatCount);
        return this;
    }

    public int getRepeatCount() {
        return mRepeatCount;
    }

    public Animator setRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
        return this;
    }

    public Animator setRepeatInterval(long repeatInterval) {
        mRepeatInterval = Math.max(0, repeatInterval);
        return this;
    }

    public Animator setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    /** A cubic Bezier easing from (0,0) to (1,1) through the control points (x1,y1) and (x2,y2). */
    public Animator setPathInterpolator(float x1, float y1, float x2, float y2) {
        mInterpolator = new CubicBezier(x1, y1, x2, y2);
        return this;
    }

    public Animator setAnimatorListener(AnimatorListener listener) {
        mListener = listener;
        return this;
    }

    public Animator setAnimatorProgressListener(AnimatorProgressListener listener) {
        mProgressListener = listener;
        return this;
    }

    public void start(long now) {
        mStartTime = now;
        mFinished = false;
        mCancelled = false;
        mFraction = 0;
        mIteration = 0;
    }

    public void reset() {
        mStartTime = -1;
        mFinished = false;
        mCancelled = false;
        mFraction = 0;
        mIteration = 0;
    }

    /** Stops at the current state; the listener is not told. */
    public void cancelAnimation() {
        mCancelled = true;
    }

    public void shiftStart(long delta) {
        if (mStartTime >= 0) {
            mStartTime += delta;
        }
    }

    public boolean isFinished() {
        return mFinished;
    }

    /** True while runs remain after the current one. */
    public boolean shouldRepeat() {
        return mRepeatCount == Integer.MAX_VALUE || mIteration < mRepeatCount;
    }

    /** The interpolated fraction of the current run, from 0 to 1 (reversed on odd runs in reverse mode). */
    public float getFraction() {
        return mFraction;
    }

    /** The total time of one run; groups override it. */
    public long getRunDuration() {
        return mDuration;
    }

    /**
     * Brings the layer to its state at time now. Returns true while more frames are needed.
     */
    public boolean animate(Canvas canvas, AnimatorLayer layer, long now) {
        if (mCancelled) {
            return false;
        }
        if (mStartTime < 0) {
            mStartTime = now;
        }
        if (mFinished) {
            onPostAnimation(canvas, layer, true);
            return false;
        }
        long run = getRunDuration();
        long elapsed = now - mStartTime;
        long period = run + mRepeatInterval;
        int iteration = period <= 0 ? 0 : (int) Math.min(Integer.MAX_VALUE, elapsed / period);
        boolean infinite = mRepeatCount == Integer.MAX_VALUE;
        boolean finish = false;
        long inRun;
        if (run <= 0) {
            finish = true;
            inRun = 0;
            mIteration = mRepeatCount;
        } else if (!infinite && iteration > mRepeatCount) {
            finish = true;
            inRun = run;
            mIteration = mRepeatCount;
        } else {
            mIteration = iteration;
            inRun = Math.min(run, elapsed - (long) iteration * period);
            if (!infinite && iteration == mRepeatCount && inRun >= run) {
                finish = true;
            }
        }
        float raw = run <= 0 ? 1f : inRun / (float) run;
        if (mRepeatMode == REPEAT_MODE_REVERSE && (mIteration % 2 == 1)) {
            raw = 1f - raw;
        }
        mFraction = mInterpolator != null ? mInterpolator.getInterpolation(raw) : raw;
        animateChildren(canvas, layer, inRun, finish);
        onPostAnimation(canvas, layer, finish);
        notifyProgress(now, finish);
        if (finish) {
            mFinished = true;
            if (mListener != null) {
                mListener.onAnimationFinish();
            }
            return false;
        }
        return true;
    }

    private void notifyProgress(long now, boolean last) {
        AnimatorProgressListener listener = mProgressListener;
        if (listener == null) {
            return;
        }
        int interval = listener.updateInterval();
        if (last || interval <= 0 || mLastProgressUpdate < 0 || now - mLastProgressUpdate >= interval) {
            mLastProgressUpdate = now;
            listener.onAnimationProgressUpdate(mFraction);
        }
    }

    /** Lets groups move their children; timeInRun is the time since the current run started. */
    protected void animateChildren(Canvas canvas, AnimatorLayer layer, long timeInRun, boolean isFinish) {
    }

    /** Applies this animator's state (getFraction) to the layer; isFinish is set on the last frame. */
    public void onPostAnimation(Canvas canvas, AnimatorLayer layer, boolean isFinish) {
    }

    /** Applies the fraction f of the way through to the layer (used by groups, which drive children by time). */
    void applyAt(Canvas canvas, AnimatorLayer layer, long timeInParentRun, boolean parentFinish) {
        long run = getRunDuration();
        float raw;
        if (parentFinish || run <= 0) {
            raw = 1f;
        } else {
            raw = Math.min(1f, Math.max(0f, timeInParentRun / (float) run));
        }
        mFraction = mInterpolator != null ? mInterpolator.getInterpolation(raw) : raw;
        boolean finish = parentFinish || timeInParentRun >= run;
        animateChildren(canvas, layer, Math.min(run, Math.max(0, timeInParentRun)), finish);
        onPostAnimation(canvas, layer, finish);
        notifyProgress(now(), finish);
        if (finish && !mFinished) {
            mFinished = true;
            if (mListener != null) {
                mListener.onAnimationFinish();
            }
        } else if (!finish) {
            mFinished = false;
        }
    }

    static final class CubicBezier implements TimeInterpolator {
        private final float x1, y1, x2, y2;

        CubicBezier(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        private static float bezier(float t, float p1, float p2) {
            float u = 1 - t;
            return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
        }

        @Override
        public float getInterpolation(float x) {
            if (x <= 0) {
                return 0;
            }
            if (x >= 1) {
                return 1;
            }
            float lo = 0, hi = 1, t = x;
            for (int i = 0; i < 30; i++) {
                t = (lo + hi) / 2;
                if (bezier(t, x1, x2) < x) {
                    lo = t;
                } else {
                    hi = t;
                }
            }
            return bezier(t, y1, y2);
        }
    }
}
