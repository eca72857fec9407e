package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/** Fades a layer between two opacities from 0 (clear) to 1 (opaque). */
public class AlphaAnimator extends Animator {
    private final float mFromAlpha;
    private final float mToAlpha;

    public AlphaAnimator(AnimatorLayer layer, float fromAlpha, float toAlpha) {
        super(layer);
        mFromAlpha = fromAlpha;
        mToAlpha = toAlpha;
    }

    public float getFromAlpha() {
        return mFromAlpha;
    }

    public float getToAlpha() {
        return mToAlpha;
    }

    @Override
    public void onPostAnimation(Canvas canvas, AnimatorLayer layer, boolean isFinish) {
        if (layer != null) {
            layer.postAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * getFraction());
        }
    }
}
