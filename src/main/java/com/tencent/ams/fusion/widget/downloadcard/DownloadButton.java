package com.tencent.ams.fusion.widget.downloadcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The download card's main button: its text over a rounded bar in the theme color, filled up to the
 * download progress (0 to 100).
 */
public class DownloadButton extends TextView {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public DownloadButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setThemeColor(0xFF3185FC);
    }

    public void setThemeColor(int color) {
        mProgressPaint.setColor(color);
        mTrackPaint.setColor(Color.argb(0x66, Color.red(color), Color.green(color), Color.blue(color)));
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        boolean inProgress = mProgress > 0 && mProgress < 100;
        canvas.drawRoundRect(mRect, radius, radius, inProgress ? mTrackPaint : mProgressPaint);
        if (inProgress) {
            mRect.set(0, 0, getWidth() * mProgress / 100f, getHeight());
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
        super.onDraw(canvas);
    }
}
