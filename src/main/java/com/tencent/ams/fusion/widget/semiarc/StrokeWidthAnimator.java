/*
 * Drives a ring layer's stroke width over the animator's 0 to 1 progress, setting both the radius
 * and the width on each frame. Layers that are not a RingShapeLayer or a subclass are skipped.
 */
package com.tencent.ams.fusion.widget.semiarc;

import android.graphics.Canvas;

import com.tencent.ams.fusion.widget.animatorview.animator.ProgressAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.RingShapeLayer;

/**
 * 动画过程中修改圆环的线宽，同时调整半径，使圆环内边缘保持在 mRadius 处
 */
public class StrokeWidthAnimator extends ProgressAnimator {

    private final int mFromStrokeWidth;
    /**
     * The width difference is computed once, in int arithmetic, when the animator is built; the
     * interpolation below is done in float.
     */
    private final int mDeltaStrokeWidth;

    private final float mRadius;

    public StrokeWidthAnimator(RingShapeLayer layer, float radius, int fromStrokeWidth, int toStrokeWidth) {
        super(layer, 0f, 1f);
        mFromStrokeWidth = fromStrokeWidth;
        mDeltaStrokeWidth = toStrokeWidth - fromStrokeWidth;

        mRadius = radius;
    }


    @Override
    public void onPostAnimation(Canvas canvas, AnimatorLayer layer, boolean isEnd) {
        // must be RingShapeLayer or its subclass
        if (!(layer instanceof RingShapeLayer)) {
            return;
        }

        RingShapeLayer ringShapeLayer = (RingShapeLayer)layer;

        // 进度在 [0,1] 区间
        float progress;
        // On a final frame that will not repeat, the animator's end progress is used instead of a
        // computed one.
        if (isEnd && !shouldRepeat()) {
            progress = getToProgress();
        } else {
            progress = computeProgress();
        }

        // Example: from 4 to 12 at progress 0.5 gives 4 + 8 * 0.5 = 8, so the radius becomes
        // mRadius + 4.
        float strokeWidth = mFromStrokeWidth + mDeltaStrokeWidth * progress;

        // Adding half the width puts the inner edge of a stroke centred on the radius at mRadius.
        ringShapeLayer.setRadius(mRadius + strokeWidth / 2);
        ringShapeLayer.setStrokeWidth(strokeWidth);
    }


}
