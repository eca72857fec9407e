package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A stroked circle, or an arc of it from startAngle over sweepAngle degrees. */
public class RingShapeLayer extends CircleShapeLayer {
    private float mStartAngle = -90f;
    private float mSweepAngle = 360f;
    private boolean mUseCenter;
    private final RectF mOval = new RectF();

    public RingShapeLayer(float centerX, float centerY, float radius, int color, float strokeWidth) {
        super(centerX, centerY, radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(strokeWidth);
    }

    public RingShapeLayer setStrokeCap(Paint.Cap cap) {
        mPaint.setStrokeCap(cap);
        return this;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setStrokeWidth(float strokeWidth) {
        mPaint.setStrokeWidth(strokeWidth);
    }

    public float getStrokeWidth() {
        return mPaint.getStrokeWidth();
    }

    public void setStartAngle(float startAngle) {
        mStartAngle = startAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        mSweepAngle = sweepAngle;
    }

    public void setUseCenter(boolean useCenter) {
        mUseCenter = useCenter;
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getCenterX();
        float cy = getCenterY();
        if (mSweepAngle >= 360f) {
            canvas.drawCircle(cx, cy, mRadius, mPaint);
            return;
        }
        mOval.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        canvas.drawArc(mOval, mStartAngle, mSweepAngle, mUseCenter, mPaint);
    }
}
