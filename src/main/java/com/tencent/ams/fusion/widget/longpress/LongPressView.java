package com.tencent.ams.fusion.widget.longpress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Long-press widget: a heart with a title and subtitle in the lower middle of the view. A press
 * that starts inside the press area (a circle around the heart, grown by the area expand) and is
 * held for the press duration finishes; releasing or moving out earlier cancels it. Progress is
 * reported every frame while the press is held. Touches are taken only between start() and stop().
 */
public class LongPressView extends FrameLayout {
    private static final long TICK_MS = 16L;
    private static final float HEART_RADIUS_DP = 36f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint heartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private long longPressDuration = 2000L;
    private int areaExpand;
    private String title;
    private String subTitle;
    private LongPressListener listener;

    private boolean started;
    private boolean pressing;
    private boolean finished;
    private long pressStart;
    private float progress;
    private final PointF pressPoint = new PointF();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!pressing) {
                return;
            }
            long held = SystemClock.uptimeMillis() - pressStart;
            progress = Math.min(1f, held / (float) longPressDuration);
            if (listener != null) {
                listener.onLongPressProgressUpdate(progress);
            }
            invalidate();
            if (progress >= 1f) {
                pressing = false;
                finished = true;
                if (listener != null) {
                    listener.onLongPressFinish();
                }
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public LongPressView(Context context) {
        super(context);
        setWillNotDraw(false);
        heartPaint.setColor(Color.RED);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp(3));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(16));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setLongPressDuration(long duration) {
        longPressDuration = duration > 0 ? duration : 2000L;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /** A colour string such as "#FF3366"; an empty or unreadable one keeps red. */
    public void setHeartColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            heartPaint.setColor(Color.parseColor(color));
        } catch (IllegalArgumentException ignored) {
            // keeps the current colour
        }
    }

    /** Extra multiples of the heart radius the press area grows by (0 = the heart only). */
    public void setLongPressAreaExpand(int expand) {
        areaExpand = Math.max(0, expand);
    }

    public void setLongPressListener(LongPressListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        finished = false;
    }

    public void stop() {
        started = false;
        pressing = false;
        handler.removeCallbacks(tick);
    }

    /** The point the press started at, or null before a press. */
    public PointF getLongPressCenterPoint() {
        return pressStart == 0 ? null : new PointF(pressPoint.x, pressPoint.y);
    }

    private float centerX() {
        return getWidth() / 2f;
    }

    private float centerY() {
        return getHeight() * 0.75f;
    }

    private boolean inPressArea(float x, float y) {
        float radius = dp(HEART_RADIUS_DP) * (1 + areaExpand);
        float dx = x - centerX();
        float dy = y - centerY();
        return dx * dx + dy * dy <= radius * radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!started || finished) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!inPressArea(event.getX(), event.getY())) {
                    return false;
                }
                pressing = true;
                pressStart = SystemClock.uptimeMillis();
                pressPoint.set(event.getX(), event.getY());
                progress = 0f;
                if (listener != null) {
                    listener.onLongPressStart(event.getX(), event.getY());
                }
                handler.postDelayed(tick, TICK_MS);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressing && !inPressArea(event.getX(), event.getY())) {
                    cancelPress();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressing) {
                    cancelPress();
                }
                return true;
            default:
                return true;
        }
    }

    private void cancelPress() {
        pressing = false;
        handler.removeCallbacks(tick);
        progress = 0f;
        invalidate();
        if (listener != null) {
            listener.onLongPressCancel(SystemClock.uptimeMillis() - pressStart);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = centerX();
        float cy = centerY();
        float r = dp(HEART_RADIUS_DP);
        canvas.drawCircle(cx, cy, r * (0.6f + 0.4f * progress), heartPaint);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90f, 360f * progress, false, ringPaint);
        if (!TextUtils.isEmpty(title)) {
            canvas.drawText(title, cx, cy + r + dp(28), textPaint);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            canvas.drawText(subTitle, cx, cy + r + dp(50), textPaint);
        }
    }
}
