package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/**
 * Scales a layer about its centre. Float arguments are scale factors (1 = as is); int arguments are sizes
 * in pixels, turned into factors against the layer's own width and height.
 */
public class ScaleAnimator extends Animator {
    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;
    private final boolean mSizes;

    public ScaleAnimator(AnimatorLayer layer, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY) {
        super(layer);
        mFromX = fromScaleX;
        mToX = toScaleX;
        mFromY = fromScaleY;
        mToY = toScaleY;
        mSizes = false;
    }

    public ScaleAnimator(AnimatorLayer layer, int fromWidth, int toWidth, int fromHeight, int toHeight) {
        super(layer);
        mFromX = fromWidth;
        mToX = toWidth;
        mFromY = fromHeight;
        mToY = toHeight;
        mSizes = true;
    }

    @Override
    public void onPostAnimation(Canvas canvas, AnimatorLayer layer, boolean isFinish) {
        if (layer == null) {
            return;
        }
        float f = getFraction();
        float x = mFromX + (mToX - mFromX) * f;
        float y = mFromY + (mToY - mFromY) * f;
        if (mSizes) {
            x = layer.getWidth() > 0 ? x / layer.getWidth() : 1f;
            y = layer.getHeight() > 0 ? y / layer.getHeight() : 1f;
        }
        layer.postScale(x, y);
    }
}
