package com.tencent.ams.fusion.widget.flip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;

/**
 * A flip hint arrow: a rounded bar ending in a rounded triangle, drawn from its inner end (x, centre y)
 * outwards to the right (direction 1) or to the left (direction 2). Only the part up to the progress
 * (0..1, from the inner end) is drawn, so a front arrow over a full background one fills as the phone turns.
 */
public class ArrowShapeLayer extends AnimatorLayer {

    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_LEFT = 2;

    private final Path mPath = new Path();
    private final RectF mLine = new RectF();
    private final RectF mClip = new RectF();
    private int mDirection = DIRECTION_RIGHT;

    public ArrowShapeLayer() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param x inner end of the arrow, y its vertical centre; arrowWidth x arrowHeight its size (width,
     *          when above 0, overrides arrowWidth); lineHeightRatio / lineWidthRatio the bar's share of
     *          the height / length; the radii round the bar and the triangle's corners.
     */
    public void init(int x, int y, int arrowWidth, int arrowHeight, int direction, int width,
            float lineHeightRatio, float lineWidthRatio, float lineRadius, float triangleRadius) {
        int length = width > 0 ? width : arrowWidth;
        mDirection = direction;
        setWidth(length);
        setHeight(arrowHeight);
        setX(direction == DIRECTION_LEFT ? x - length : x);
        setY(y - arrowHeight / 2f);
        float lineLength = length * lineWidthRatio;
        float lineHeight = arrowHeight * lineHeightRatio;
        float top = y - lineHeight / 2f;
        mPath.reset();
        mPaint.setPathEffect(triangleRadius > 0 ? new android.graphics.CornerPathEffect(triangleRadius) : null);
        if (direction == DIRECTION_LEFT) {
            mLine.set(x - lineLength, top, x, top + lineHeight);
            mPath.moveTo(x - lineLength, y - arrowHeight / 2f);
            mPath.lineTo(x - length, y);
            mPath.lineTo(x - lineLength, y + arrowHeight / 2f);
        } else {
            mLine.set(x, top, x + lineLength, top + lineHeight);
            mPath.moveTo(x + lineLength, y - arrowHeight / 2f);
            mPath.lineTo(x + length, y);
            mPath.lineTo(x + lineLength, y + arrowHeight / 2f);
        }
        mPath.close();
        mPath.addRoundRect(mLine, lineRadius, lineRadius, Path.Direction.CW);
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    public void draw(Canvas canvas) {
        float progress = Math.max(0f, Math.min(1f, mProgress));
        if (progress <= 0f) {
            return;
        }
        float filled = mWidth * progress;
        if (mDirection == DIRECTION_LEFT) {
            mClip.set(mX + mWidth - filled, mY, mX + mWidth, mY + mHeight);
        } else {
            mClip.set(mX, mY, mX + filled, mY + mHeight);
        }
        int save = canvas.save();
        canvas.clipRect(mClip);
        canvas.drawPath(mPath, mPaint);
        canvas.restoreToCount(save);
    }
}
