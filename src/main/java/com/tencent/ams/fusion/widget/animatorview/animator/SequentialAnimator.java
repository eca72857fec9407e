package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/** Runs its animators one after another; one run lasts the sum of theirs unless a duration is set. */
public class SequentialAnimator extends GroupAnimator {
    public SequentialAnimator(AnimatorLayer layer, Animator... animators) {
        super(layer, animators);
    }

    @Override
    public long getRunDuration() {
        if (mDuration > 0) {
            return mDuration;
        }
        long sum = 0;
        for (Animator animator : mAnimators) {
            sum += animator.getRunDuration();
        }
        return sum;
    }

    @Override
    protected void animateChildren(Canvas canvas, AnimatorLayer layer, long timeInRun, boolean isFinish) {
        long offset = 0;
        for (int i = 0; i < mAnimators.size(); i++) {
            Animator animator = mAnimators.get(i);
            long run = animator.getRunDuration();
            if (isFinish || timeInRun >= offset + run) {
                animator.applyAt(canvas, target(animator, layer), run, true);
            } else if (timeInRun >= offset) {
                animator.applyAt(canvas, target(animator, layer), timeInRun - offset, false);
                return;
            } else {
                return;
            }
            offset += run;
        }
    }
}
