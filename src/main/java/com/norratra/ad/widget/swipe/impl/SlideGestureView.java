package com.norratra.ad.widget.swipe.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Transparent overlay that draws the finger trail of a swipe while gestures are handled
 * (handleGestureActions) and tells its listeners when a gesture starts, moves, ends and is
 * performed. The trail is drawn in the gesture colour once it is long enough to be a swipe, in the
 * uncertain colour before that, and only when the gesture is visible.
 */
public class SlideGestureView extends View {

    public interface OnGestureListener {
        void onGestureStarted(SlideGestureView view, MotionEvent event);

        void onGesture(SlideGestureView view, MotionEvent event);

        void onGestureEnded(SlideGestureView view, MotionEvent event);
    }

    public interface OnGesturePerformedListener {
        void onGesturePerformed(SlideGestureView view, Path path);
    }

    public final ArrayList<OnGestureListener> onGestureListeners = new ArrayList<>();
    public final ArrayList<OnGesturePerformedListener> onGesturePerformedListeners = new ArrayList<>();
    public boolean handleGestureActions;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int gestureColor = Color.WHITE;
    private int uncertainGestureColor = Color.WHITE;
    private boolean gestureVisible = true;
    private float startX;
    private float startY;
    private float strokeLength;

    public SlideGestureView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(12f);
    }

    public void setGestureColor(int color) {
        gestureColor = color;
        invalidate();
    }

    public void setUncertainGestureColor(int color) {
        uncertainGestureColor = color;
        invalidate();
    }

    public void setGestureStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setGestureVisible(boolean visible) {
        gestureVisible = visible;
        invalidate();
    }

    public void clear() {
        path.reset();
        strokeLength = 0f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !handleGestureActions) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                startX = x;
                startY = y;
                strokeLength = 0f;
                for (OnGestureListener listener : new ArrayList<>(onGestureListeners)) {
                    listener.onGestureStarted(this, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                strokeLength = (float) Math.hypot(x - startX, y - startY);
                for (OnGestureListener listener : new ArrayList<>(onGestureListeners)) {
                    listener.onGesture(this, event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnGestureListener listener : new ArrayList<>(onGestureListeners)) {
                    listener.onGestureEnded(this, event);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    for (OnGesturePerformedListener listener : new ArrayList<>(onGesturePerformedListeners)) {
                        listener.onGesturePerformed(this, new Path(path));
                    }
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!gestureVisible || path.isEmpty()) {
            return;
        }
        // A short stroke is not yet a swipe and is drawn in the uncertain colour.
        paint.setColor(strokeLength >= paint.getStrokeWidth() * 4 ? gestureColor : uncertainGestureColor);
        canvas.drawPath(path, paint);
    }
}
