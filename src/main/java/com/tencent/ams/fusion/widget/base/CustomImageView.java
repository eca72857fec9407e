package com.tencent.ams.fusion.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners (setRadius, in pixels).
 */
public class CustomImageView extends ImageView {
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public CustomImageView(Context context) {
        super(context);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    public float getRadius() {
        return mRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius > 0) {
            mClip.reset();
            mRect.set(0, 0, getWidth(), getHeight());
            mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(mClip);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}
