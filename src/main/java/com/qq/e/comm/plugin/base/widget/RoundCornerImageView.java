package com.qq.e.comm.plugin.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView clipped to a rounded rectangle. The radii are given as in
 * Path.addRoundRect: x/y pairs for the top-left, top-right, bottom-right and bottom-left corners;
 * an array shorter than 8 leaves the missing corners square.
 */
public class RoundCornerImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float[] radii = new float[8];

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public void setCornerRadii(float[] cornerRadii) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = cornerRadii != null && i < cornerRadii.length ? cornerRadii[i] : 0f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean round = false;
        for (float r : radii) {
            if (r > 0) {
                round = true;
                break;
            }
        }
        if (!round) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
