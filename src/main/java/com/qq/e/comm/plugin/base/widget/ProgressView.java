package com.qq.e.comm.plugin.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A flat progress bar: the done part (0..100) in the bar colour over the track colour.
 */
public class ProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public ProgressView(Context context) {
        super(context);
        trackPaint.setColor(Color.argb(77, 255, 255, 255));
        barPaint.setColor(Color.rgb(0x3D, 0x84, 0xFF));
    }

    public void setProgress(int progress) {
        int p = Math.max(0, Math.min(100, progress));
        if (p != this.progress) {
            this.progress = p;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setColors(int trackColor, int barColor) {
        trackPaint.setColor(trackColor);
        barPaint.setColor(barColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, trackPaint);
        canvas.drawRect(0, 0, w * progress / 100f, h, barPaint);
    }
}
