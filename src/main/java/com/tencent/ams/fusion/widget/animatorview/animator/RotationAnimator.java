package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/** Turns a layer in its plane about its centre, from one angle in degrees to another. */
public class RotationAnimator extends Animator {
    /** Told how far through its turn the animator is (0 to 1). */
    public interface OnRotationChangeListener {
        void onChange(float percent);
    }

    protected float mFromDegrees;
    protected float mToDegrees;

    public RotationAnimator(AnimatorLayer layer) {
        super(layer);
    }

    public RotationAnimator setRotationDegrees(float fromDegrees, float toDegrees) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        return this;
    }

    protected float currentDegrees() {
        return mFromDegrees + (mToDegrees - mFromDegrees) * getFraction();
    }

    @Override
    public void onPostAnimation(Canvas canvas, AnimatorLayer layer, boolean isFinish) {
        if (layer != null) {
            layer.postRotation(currentDegrees());
        }
    }
}
