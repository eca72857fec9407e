package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/** A filled circle about (centerX, centerY). */
public class CircleShapeLayer extends AnimatorLayer {
    protected float mRadius;

    public CircleShapeLayer(float centerX, float centerY, float radius) {
        setCenterX(centerX);
        setCenterY(centerY);
        mRadius = radius;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public float getRadius() {
        return mRadius;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setShader(Shader shader) {
        mPaint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(getCenterX(), getCenterY(), mRadius, mPaint);
    }
}
