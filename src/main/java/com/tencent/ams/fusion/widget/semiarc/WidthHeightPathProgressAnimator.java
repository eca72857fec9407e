/*
 * Animates a path shape layer as a bar rising from the layer's bottom edge, with width and height
 * interpolated between start and end values as progress advances. Each post-animation callback
 * turns the current progress into a new path and sets it on the layer. The bar is pinned to the
 * layer's left edge when growing left to right, otherwise to its right edge.
 */
package com.tencent.ams.fusion.widget.semiarc;

import android.graphics.Canvas;
import android.graphics.Path;

import com.tencent.ams.fusion.widget.animatorview.Logger;
import com.tencent.ams.fusion.widget.animatorview.animator.ProgressAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.PathShapeLayer;

/**
 * 线性增长动画
 */
public class WidthHeightPathProgressAnimator extends ProgressAnimator {

    private static final String TAG = "WidthHeightPathProgressAnimator";

    private final float mFromWidth;
    /**
     * Stored as start plus delta, so the size at progress p is from + delta * p.
     */
    private final float mDeltaWidth;

    private final float mFromHeight;
    private final float mDeltaHeight;

    private final boolean mFromLeftToRight;

    public WidthHeightPathProgressAnimator(PathShapeLayer layer, float fromWidth, float toWidth, float fromHeight,
            float toHeight, boolean fromLeftToRight) {
        // Progress runs from 0 to 1, so the deltas are scaled by it directly.
        super(layer, 0f, 1f);
        mFromWidth = fromWidth;
        mDeltaWidth = toWidth - fromWidth;

        mFromHeight = fromHeight;
        mDeltaHeight = toHeight - fromHeight;

        mFromLeftToRight = fromLeftToRight;
    }

    private Path createProgressPath(PathShapeLayer layer, float progress) {
        final Path progressPath = new Path();
        float left;
        if (mFromLeftToRight) {
            left = layer.getX();
        } else {
            // Right-anchored example: x 0, layer width 100, widths 10 to 50, progress 0.5 gives a
            // bar width of 30, so left is 70 and right is 100.
            left = layer.getX() + (layer.getWidth() - mFromWidth - mDeltaWidth * progress);
        }

        float right;
        if (mFromLeftToRight) {
            right = layer.getX() + mFromWidth + mDeltaWidth * progress;
        } else {
            right = layer.getX() + layer.getWidth();
        }
        float bottom = layer.getY() + layer.getHeight();
        // Height is measured upward from the bottom edge, so the bar grows toward the top.
        float top = bottom - (mFromHeight + mDeltaHeight * progress);
        progressPath.moveTo(left, bottom);
        progressPath.lineTo(right, bottom);
        progressPath.lineTo(right, top);
        progressPath.lineTo(left, top);
        return progressPath;
    }

    @Override
    public void onPostAnimation(Canvas canvas, AnimatorLayer layer, boolean isFinish) {
        if (!(layer instanceof PathShapeLayer)) {
            Logger.i(TAG, "onPostAnimation, layer is not instanceof PathShapeLayer");
            return;
        }
        final PathShapeLayer pathShapeLayer = (PathShapeLayer) layer;
        // A finished, non-repeating run draws the end progress so the final shape matches the
        // target size.
        if (isFinish && !shouldRepeat()) {
            final Path progressPath = createProgressPath(pathShapeLayer, getToProgress());
            pathShapeLayer.setPath(progressPath);
            return;
        }
        final Path progressPath = createProgressPath(pathShapeLayer, computeProgress());
        pathShapeLayer.setPath(progressPath);
    }
}
