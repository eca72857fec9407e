/*
 * Builds a slide-to-interact view whose guide animation is a medal-ranking guide view, layered
 * above a dimming mask. The constructor assigns the guide view before initView adds it to the
 * layout, and initView then wires up a slide gesture helper that reports back to this view. The
 * later setters pass icon, image and click settings on to the guide view through a cast, which
 * holds because the constructor assigns that type.
 */
package com.tencent.ams.fusion.widget.olympicmedalrankinteractive;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.olympic_medal_rank.MedalRankingClickListener;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGestureViewHelper;
import com.tencent.ams.fusion.widget.slideinteractive.SlideInteractiveView;

@SuppressLint("ViewConstructor")
public class MedalRankingSlideInteractiveView extends SlideInteractiveView {

    private static final String TAG = "MedalRankingSlideInteractiveView";

    /**
     * Full-size dimming layer, created invisible at alpha 0 and faded in by setMaskLayoutVisible.
     */
    private FrameLayout mMaskLayout;

    public MedalRankingSlideInteractiveView(Context context) {
        super(context);
        // Must be assigned before initView, which adds this view as a child.
        mGuideAnimationView = new MedalRankingSlideGuideAnimatorView(context);
        initView(context);
    }

    private void initView(Context context) {
        // With no context, no child is added and no gesture helper is created.
        if (context == null) {
            return;
        }
        mMaskLayout = new FrameLayout(getContext());
        mMaskLayout.setBackgroundColor(Color.parseColor("#4C000000"));
        mMaskLayout.setAlpha(0.0f);
        // Added before the guide view, so the FrameLayout draws the guide view on top of the mask.
        addView(mMaskLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        addView(mGuideAnimationView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // The helper gets this view as both host and listener, so slide gestures come back through
        // the listener methods inherited from the superclass.
        mSlideGestureViewHelper = new SlideGestureViewHelper(context, this);
        mSlideGestureViewHelper.setSlideGestureListener(this);
        // The view starts out disabled.
        setEnabled(false);
    }


    /**
     * Showing restarts the fade from alpha 0 to 1 over 300 ms each time, even if the mask is
     * already visible; hiding is immediate and leaves alpha unchanged.
     */
    public void setMaskLayoutVisible(boolean visible) {
        if (!visible) {
            mMaskLayout.setVisibility(GONE);
            return;
        }
        mMaskLayout.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMaskLayout, "alpha", 0.0f, 1.0f);
        animator.setDuration(300);
        animator.start();
    }

    public void setOlympicMedalRankClickListener(MedalRankingClickListener clickListener) {
        // A null listener is ignored, so this call never clears a listener set earlier.
        if (clickListener != null) {
            ((MedalRankingSlideGuideAnimatorView) mGuideAnimationView).setOlympicMedalRankClickListener(
                    clickListener);
        }
    }

    public void setSlideIconBelowBottom(float below) {
        ((MedalRankingSlideGuideAnimatorView) mGuideAnimationView).setSlideIconBelowBottom(below);
    }

    public void updateSlideIconBitmap(Bitmap slideIconBitmap) {
        if (mGuideAnimationView != null) {
            ((MedalRankingSlideGuideAnimatorView) mGuideAnimationView).updateSlideIconBitmap(slideIconBitmap);
        }
    }

    public void setSlideIconHeight(float height) {
        ((MedalRankingSlideGuideAnimatorView) mGuideAnimationView).setSlideIconHeight(height);
    }

    public void setSlideIconMarginBottom(float marginBottom) {
        ((MedalRankingSlideGuideAnimatorView) mGuideAnimationView).setSlideIconMarginBottom(marginBottom);
    }

    public void setSlideIconWidth(float width) {
        ((MedalRankingSlideGuideAnimatorView) mGuideAnimationView).setSlideIconWidth(width);
    }

    public void setSlideImageBitmap(Bitmap slideImageBitmap) {
        if (mGuideAnimationView != null) {
            ((MedalRankingSlideGuideAnimatorView) mGuideAnimationView).setSlideImageBitmap(slideImageBitmap);
        }
    }

    public void setSlideImageHeight(float height) {
        ((MedalRankingSlideGuideAnimatorView) mGuideAnimationView).setSlideImageHeight(height);
    }

    public void setSlideImageWidth(float width) {
        ((MedalRankingSlideGuideAnimatorView) mGuideAnimationView).setSlideImageWidth(width);
    }
}
