/*
 * Moves a circle layer's centre along one axis. It maps the animator's 0 to 1 progress onto the
 * span from mFrom to mFrom + mDelta and applies the result on each frame in onPostAnimation.
 */
package com.tencent.ams.fusion.widget.semiarc;

import android.graphics.Canvas;

import com.tencent.ams.fusion.widget.animatorview.Logger;
import com.tencent.ams.fusion.widget.animatorview.animator.ProgressAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.CircleShapeLayer;

/** 沿 X 轴或 Y 轴移动圆心的动画，onPostAnimation 中 layer 的声明类型为 AnimatorLayer 基类，
 但其实例的类型为 CircleShapeLayer */
public class CircleMoveAnimator extends ProgressAnimator {

    private static final String TAG = "CircleMoveAnimator";

    private final int mAxis;
    private final float mFrom;
    private final float mDelta;

    public CircleMoveAnimator(CircleShapeLayer layer, int axis, float from, float to) {
        // 进度范围为 0 到 1
        // 入参 from to 只是起始结束的位置坐标
        super(layer, 0, 1f);
        mAxis = axis;
        mFrom = from;

        // Only the start and the span are kept, and getTo() rebuilds the end position from them.
        mDelta = to - from;
    }

    public float getFrom() {
        return mFrom;
    }

    public float getTo() {
        return mFrom + mDelta;
    }


    @Override
    public void onPostAnimation(Canvas canvas, AnimatorLayer layer, boolean isEnd) {
        super.onPostAnimation(canvas, layer, isEnd);
        if (layer == null) {
            return;
        }
        float val;
        // On a final frame that will not repeat, the animator's end progress is used instead of a
        // computed one. Example: from 100 to 300 (delta 200) at progress 0.25 gives 100 + 0.25 *
        // 200 = 150.
        if (isEnd && !shouldRepeat()) {
            val = mFrom + getToProgress() * mDelta;
        } else {
            val = mFrom + computeProgress() * mDelta;
        }
        // val 根据当前进度，在 mFrom - mTo 之间插值得来
        // mAxis: 1 为 X 轴，2 为 Y 轴
        if (mAxis == 1) {
            layer.setCenterX(val);
        } else if (mAxis == 2) {
            layer.setCenterY(val);
        } else {
            // Any other axis value leaves the layer where it is and only writes a log line.
            Logger.i(TAG, "onPostAnimation, mAxis is " + mAxis + ", not X(1) or Y(2)");
        }
    }
}
