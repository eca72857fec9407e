package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs its animators together; one run lasts the set duration, or the longest child's if none is set. */
public class GroupAnimator extends Animator {
    protected final List<Animator> mAnimators = new ArrayList<>();

    public GroupAnimator(AnimatorLayer layer, Animator... animators) {
        super(layer);
        addAnimators(animators);
    }

    public GroupAnimator addAnimator(Animator animator) {
        if (animator != null) {
            mAnimators.add(animator);
        }
        return this;
    }

    public GroupAnimator addAnimators(Animator... animators) {
        if (animators != null) {
            for (Animator animator : animators) {
                addAnimator(animator);
            }
        }
        return this;
    }

    public List<Animator> getAnimators() {
        return new ArrayList<>(mAnimators);
    }

    @Override
    public long getRunDuration() {
        if (mDuration > 0) {
            return mDuration;
        }
        long max = 0;
        for (Animator animator : mAnimators) {
            max = Math.max(max, animator.getRunDuration());
        }
        return max;
    }

    @Override
    public void start(long now) {
        super.start(now);
        for (Animator animator : mAnimators) {
            animator.reset();
        }
    }

    @Override
    public void reset() {
        super.reset();
        for (Animator animator : mAnimators) {
            animator.reset();
        }
    }

    @Override
    protected void animateChildren(Canvas canvas, AnimatorLayer layer, long timeInRun, boolean isFinish) {
        for (Animator animator : mAnimators) {
            animator.applyAt(canvas, target(animator, layer), timeInRun, isFinish);
        }
    }

    static AnimatorLayer target(Animator animator, AnimatorLayer fallback) {
        return animator.getLayer() != null ? animator.getLayer() : fallback;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + Arrays.toString(mAnimators.toArray());
    }
}
