package com.norratra.ad.tmead.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.norratra.ad.concurrent.ExecutorUtils;

/**
 * Flat progress bar drawn along the bottom of a video: a translucent track with a white part whose
 * width is progress / totalProgress of the view width.
 */
public class LinearProgressBar extends View {
    public final Paint trackPaint = new Paint();
    public final Paint progressPaint = new Paint();
    /**
     * Written from any thread in setProgress and read in onDraw, hence volatile.
     */
    public volatile int progress;
    public volatile int totalProgress = 100;

    public LinearProgressBar(Context context) {
        super(context);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(Color.parseColor("#4DFFFFFF"));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.WHITE);
    }

    public void setTotalProgress(int total) {
        // A total of 0 or less would make every width a division by zero; it is ignored.
        if (total <= 0) {
            return;
        }
        totalProgress = total;
        if (progress > total) {
            progress = total;
        }
        refresh();
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public void setProgress(int value) {
        if (value < 0) {
            value = 0;
        } else if (value > totalProgress) {
            value = totalProgress;
        }
        if (progress == value) {
            return;
        }
        progress = value;
        refresh();
    }

    public int getProgress() {
        return progress;
    }

    private void refresh() {
        if (ExecutorUtils.isMainThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, trackPaint);
        int current = progress;
        if (current > 0) {
            // Example: 30 of 100 on a 1080 px wide bar fills the left 324 px.
            float right = (float) width * current / totalProgress;
            canvas.drawRect(0, 0, right, height, progressPaint);
        }
    }
}
