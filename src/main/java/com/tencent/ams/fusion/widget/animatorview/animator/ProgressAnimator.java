package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/** Moves a progress value from one number to another and hands it to the layer (postProgress). */
public class ProgressAnimator extends Animator {
    private final float mFromProgress;
    private final float mToProgress;

    public ProgressAnimator(AnimatorLayer layer, float fromProgress, float toProgress) {
        super(layer);
        mFromProgress = fromProgress;
        mToProgress = toProgress;
    }

    public float getFromProgress() {
        return mFromProgress;
    }

    public float getToProgress() {
        return mToProgress;
    }

    /** The progress for the current frame. */
    public float computeProgress() {
        return mFromProgress + (mToProgress - mFromProgress) * getFraction();
    }

    @Override
    public void onPostAnimation(Canvas canvas, AnimatorLayer layer, boolean isFinish) {
        if (layer != null) {
            layer.postProgress(isFinish && !shouldRepeat() ? mToProgress : computeProgress());
        }
    }
}
