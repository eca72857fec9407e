package com.tencent.ams.fusion.widget.animatorview.animator;

import android.graphics.Canvas;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/** Shifts a layer from its position by an offset moving from (fromX, fromY) to (toX, toY). */
public class TranslateAnimator extends Animator {
    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;

    public TranslateAnimator(AnimatorLayer layer, float fromX, float toX, float fromY, float toY) {
        super(layer);
        mFromX = fromX;
        mToX = toX;
        mFromY = fromY;
        mToY = toY;
    }

    @Override
    public void onPostAnimation(Canvas canvas, AnimatorLayer layer, boolean isFinish) {
        if (layer != null) {
            float f = getFraction();
            layer.postTranslate(mFromX + (mToX - mFromX) * f, mFromY + (mToY - mFromY) * f);
        }
    }
}
