/*
 * Draws a circular loading indicator: a grey ring track plus a white arc that starts at the top
 * and sweeps in proportion to progress out of 100. setProgress clamps the value and stores it in a
 * volatile field. When the view is visible, it also posts an invalidate through ExecutorUtils so
 * that onDraw repaints with the new value. show and hide switch visibility between VISIBLE and
 * GONE. The stroke is 4 dp converted to pixels once per instance, and both paints use it.
 */
package com.norratra.ad.tmead.core.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.logging.LogHelper;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.loading.LoadingView;
import com.norratra.ad.util.ScreenUtils2;

public class CircleProgressBar extends View implements LoadingView {
    public RectF arcBounds;
    public Paint progressPaint;
    public volatile int progress;
    public Paint trackPaint;
    public final int maxProgress = 100;
    /**
     * Field initializers run after super(context), so getContext() is already available here.
     */
    public final int strokeWidth = ScreenUtils2.dpToPx(getContext().getApplicationContext(), 4.0f);

    public CircleProgressBar(Context context) {
        this(context, 0);
    }

    public CircleProgressBar(Context context, int style) {
        super(context);
        try {
            // A failure is only logged.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        } catch (Throwable e) {
            CoreLog.error("CircleProgressBar", e.getMessage());
        }
        initPaints();
    }

    public final void initPaints() {
        Paint paint = new Paint();
        this.trackPaint = paint;
        paint.setAntiAlias(true);
        this.trackPaint.setColor(Color.parseColor("#C3C4C5"));
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth(this.strokeWidth);
        Paint paint2 = new Paint();
        this.progressPaint = paint2;
        paint2.setAntiAlias(true);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setColor(Color.WHITE);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        this.arcBounds = new RectF();
    }

    @Override
    public final void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void setProgress(int value) {
        LogHelper.debug("setProgress:", value, "CircleProgressBar");
        // Stored progress always lies between 0 and 100, so this early return only fires for an
        // in-range value.
        if (this.progress == value) {
            return;
        }
        // For example, -5 is stored as 0 and 150 is stored as 100.
        if (value <= 0) {
            value = 0;
        } else if (value >= 100) {
            value = 100;
        }
        this.progress = value;
        // While hidden, nothing is redrawn until the next draw.
        if (getVisibility() == VISIBLE) {
            ExecutorUtils.postInternal(new Runnable() {
                @Override
                public final void run() {
                    // postInvalidate lets the redraw be requested from whatever thread runs this
                    // Runnable.
                    CircleProgressBar.this.postInvalidate();
                }
            }, true);
        }
    }

    @Override
    public final void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    @Nullable
    public View getView() {
        return this;
    }

    @Override
    public final boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public int getProgress() {
        return this.progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Only the width sizes the circle, with a radius of half the width minus the stroke; a 100
        // px wide view with a 10 px stroke gets a radius of 40.
        canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, (measuredWidth / 2) - this.strokeWidth, this.trackPaint);
        int current = this.progress;
        // At zero progress only the track is drawn.
        if (current > 0) {
            RectF rectF = this.arcBounds;
            int inset = this.strokeWidth;
            // The box is inset by the stroke on each side and uses the width for the bottom as
            // well, so it matches the track circle when the view is square.
            rectF.left = inset;
            rectF.top = inset;
            rectF.right = measuredWidth - inset;
            rectF.bottom = measuredWidth - inset;
            // The float cast avoids integer division, which would give 0 for any progress below
            // 100; progress 25 sweeps 90 degrees from the top.
            canvas.drawArc(rectF, -90.0f, ((float) current / this.maxProgress) * 360.0f, false, this.progressPaint);
        }
    }
}
