package com.qq.e.comm.plugin.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A button whose background fills from the left as a progress (0..100) grows, e.g. a download;
 * at 100 it is one solid button. Corners are rounded by the corner radius, or fully (pill) when
 * rounded is set.
 */
public class ProgressButton extends TextView {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float cornerRadius;
    private boolean rounded;
    private int progress;

    public ProgressButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        trackPaint.setColor(0xFF9CC1FF);
        progressPaint.setColor(0xFF3185FC);
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        invalidate();
    }

    /** Clamped to 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressColor(int trackColor, int progressColor) {
        trackPaint.setColor(trackColor);
        progressPaint.setColor(progressColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = rounded ? h / 2f : cornerRadius;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, trackPaint);
        if (progress > 0) {
            int save = canvas.save();
            canvas.clipRect(0, 0, w * progress / 100f, h);
            canvas.drawRoundRect(rect, r, r, progressPaint);
            canvas.restoreToCount(save);
        }
        super.onDraw(canvas);
    }
}
