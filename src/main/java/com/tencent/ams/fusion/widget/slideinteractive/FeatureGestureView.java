package com.tencent.ams.fusion.widget.slideinteractive;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer over an interactive ad that reads the slide gesture (see SlideGestureViewHelper) and,
 * when set visible, draws the finger's trail as a stroke; the hot area can be tinted.
 */
public class FeatureGestureView extends View {
    private final SlideGestureViewHelper mHelper;
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHotAreaPaint = new Paint();
    private final Path mTrail = new Path();
    private final Rect mHotArea = new Rect();
    private boolean mGestureVisible = true;

    public FeatureGestureView(Context context) {
        super(context);
        mHelper = new SlideGestureViewHelper(context, this);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setColor(Color.WHITE);
        mStrokePaint.setStrokeWidth(dp(8));
        mHotAreaPaint.setColor(Color.TRANSPARENT);
    }

    private static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setSlideGestureListener(SlideGestureViewHelper.ISlideGestureListener listener) {
        mHelper.setSlideGestureListener(listener);
    }

    public void setGestureSlideHotArea(int left, int top, int right, int bottom) {
        mHelper.setGestureSlideHotArea(left, top, right, bottom);
        invalidate();
    }

    public void setGestureSlideValidHeightDp(int heightDp) {
        mHelper.setGestureSlideValidHeightDp(heightDp);
    }

    public void setGestureClickView(View... views) {
        mHelper.setGestureClickView(views);
    }

    public void setGestureVisible(boolean visible) {
        mGestureVisible = visible;
        invalidate();
    }

    public void setGestureStrokeWidthDp(int widthDp) {
        mStrokePaint.setStrokeWidth(dp(widthDp));
    }

    public void setGestureColor(int color) {
        mStrokePaint.setColor(color);
    }

    /** A color as text such as "#FFFFFF"; text that is no color keeps the current one. */
    public void setGestureColor(String color) {
        Integer parsed = parseColor(color);
        if (parsed != null) {
            setGestureColor(parsed);
        }
    }

    public void setGestureHotAreaBackgroundColor(String color) {
        Integer parsed = parseColor(color);
        if (parsed != null) {
            setGestureHotAreaBackgroundColor(parsed);
        }
    }

    private static Integer parseColor(String color) {
        try {
            return color == null || color.trim().isEmpty() ? null : Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void setGestureHotAreaBackgroundColor(int color) {
        mHotAreaPaint.setColor(color);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mHelper.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTrail.reset();
                if (handled) {
                    mTrail.moveTo(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handled) {
                    mTrail.lineTo(event.getX(), event.getY());
                }
                break;
            default:
                mTrail.reset();
                break;
        }
        invalidate();
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Color.alpha(mHotAreaPaint.getColor()) != 0) {
            mHelper.getHotArea(mHotArea);
            canvas.drawRect(mHotArea, mHotAreaPaint);
        }
        if (mGestureVisible && !mTrail.isEmpty()) {
            canvas.drawPath(mTrail, mStrokePaint);
        }
    }
}
