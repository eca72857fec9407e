package com.tencent.ams.fusion.widget.slideinteractive;

import android.graphics.Bitmap;
import com.tencent.ams.fusion.widget.animatorview.animator.AlphaAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.GroupAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.SequentialAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.TranslateAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.BitmapLayer;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * The animations of the slide-up guide: the icon that bobs to invite a slide, and the end animations that
 * move the icon into place and fade the texts and the arrow.
 */
public class SlideGuideAnimationHelper {
    private static final long END_DURATION = 400L;
    private static final long FADE_DURATION = 200L;

    /** Where an icon sits: its top-left corner and size, in view pixels. */
    public static class IconParams {
        private final float mX;
        private final float mY;
        private final float mWidth;
        private final float mHeight;

        public IconParams(float x, float y, float width, float height) {
            mX = x;
            mY = y;
            mWidth = width;
            mHeight = height;
        }

        public float getIconX() {
            return mX;
        }

        public float getIconY() {
            return mY;
        }

        public float getIconWidth() {
            return mWidth;
        }

        public float getIconHeight() {
            return mHeight;
        }

        public boolean contains(float x, float y) {
            return x >= mX && x <= mX + mWidth && y >= mY && y <= mY + mHeight;
        }

        @Override
        public String toString() {
            return "IconParams{x=" + mX + ", y=" + mY + ", w=" + mWidth + ", h=" + mHeight + "}";
        }
    }

    /** A bitmap layer in the params' box that bobs up 12dp and back, over and over. */
    public static AnimatorLayer getSlideIconAnimatorLayer(Bitmap bitmap, IconParams params,
            Animator.AnimatorListener listener) {
        BitmapLayer layer = new BitmapLayer();
        layer.setX(params.getIconX());
        layer.setY(params.getIconY());
        layer.setWidth(params.getIconWidth());
        layer.setHeight(params.getIconHeight());
        layer.setBitmap(bitmap);
        float lift = -Utils.dp2px(12);
        Animator bob = new SequentialAnimator(layer,
                new TranslateAnimator(layer, 0, 0, 0, lift).setPathInterpolator(0.33f, 0f, 0.67f, 1f).setDuration(500L),
                new TranslateAnimator(layer, 0, 0, lift, 0).setPathInterpolator(0.33f, 0f, 0.67f, 1f).setDuration(500L))
                .setRepeatCount(Integer.MAX_VALUE);
        if (listener != null) {
            bob.setAnimatorListener(listener);
        }
        layer.setAnimator(bob);
        return layer;
    }

    /** Moves the icon by dy (negative is up) and, with fadeOut, fades it away as it goes. */
    public static Animator getSlideIconEndAnimator(AnimatorLayer layer, Animator.AnimatorListener listener,
            float dy, boolean fadeOut) {
        Animator move = new TranslateAnimator(layer, 0, 0, 0, dy)
                .setPathInterpolator(0.33f, 0f, 0.67f, 1f).setDuration(END_DURATION);
        Animator animator = fadeOut
                ? new GroupAnimator(layer, move, new AlphaAnimator(layer, 1f, 0f).setDuration(END_DURATION))
                : move;
        if (listener != null) {
            animator.setAnimatorListener(listener);
        }
        return animator;
    }

    public static Animator getArrowIconEndAnimator(AnimatorLayer layer, Animator.AnimatorListener listener) {
        Animator animator = new AlphaAnimator(layer, 1f, 0f).setDuration(FADE_DURATION);
        if (listener != null) {
            animator.setAnimatorListener(listener);
        }
        return animator;
    }

    public static Animator getTitleEndAnimator(AnimatorLayer layer) {
        return new AlphaAnimator(layer, 1f, 0f).setDuration(FADE_DURATION);
    }

    public static Animator getSubTitleEndAnimator(AnimatorLayer layer) {
        return new AlphaAnimator(layer, 1f, 0f).setDuration(FADE_DURATION);
    }
}
