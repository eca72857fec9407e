package com.tencent.ams.fusion.widget.slideinteractive;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.tencent.ams.fusion.widget.utils.Logger;

/**
 * Turns the touches on a host view into the slide-up gesture of an interactive ad: a touch that starts in
 * the hot area and moves up at least the valid height is a successful slide (type 2); a tap on one of the
 * click views is a click (type 1); anything else ends as a failed slide.
 */
public class SlideGestureViewHelper {
    private static final String TAG = "SlideGestureViewHelper";
    public static final int GESTURE_TYPE_CLICK = 1;
    public static final int GESTURE_TYPE_SLIDE = 2;

    /** Told of the gesture; isInterceptTouchEvent returning true leaves the touch to the listener alone. */
    public interface ISlideGestureListener {
        boolean isInterceptTouchEvent(MotionEvent event);

        void onTouch(View view, MotionEvent event);

        void onGestureStart();

        /** value is how far the finger moved up, in pixels. */
        void onGestureResult(int gestureType, View clickedView, boolean success, float x, float y, float value);
    }

    private final View mHost;
    private final int mTouchSlop;
    private ISlideGestureListener mListener;
    private View[] mClickViews;
    private int mHotAreaLeft;
    private int mHotAreaTop;
    private int mHotAreaRight;
    private int mHotAreaBottom;
    private float mValidHeightPx;
    private boolean mTracking;
    private boolean mStarted;
    private float mDownX;
    private float mDownY;

    public SlideGestureViewHelper(Context context, View host) {
        mHost = host;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mValidHeightPx = dp(100);
    }

    private static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setSlideGestureListener(ISlideGestureListener listener) {
        mListener = listener;
    }

    /** Insets in dp of the area where a slide may start, from the host's left, top, right and bottom edges. */
    public void setGestureSlideHotArea(int left, int top, int right, int bottom) {
        mHotAreaLeft = Math.round(dp(left));
        mHotAreaTop = Math.round(dp(top));
        mHotAreaRight = Math.round(dp(right));
        mHotAreaBottom = Math.round(dp(bottom));
    }

    /** How far in dp the finger must move up for the slide to count. */
    public void setGestureSlideValidHeightDp(int heightDp) {
        mValidHeightPx = dp(heightDp);
    }

    public void setGestureClickView(View... views) {
        mClickViews = views;
    }

    /** The hot area in host coordinates. */
    public void getHotArea(Rect out) {
        out.set(mHotAreaLeft, mHotAreaTop, mHost.getWidth() - mHotAreaRight, mHost.getHeight() - mHotAreaBottom);
    }

    /** Whether (x, y), in host coordinates, lies in the hot area. */
    public boolean isInHotArea(float x, float y) {
        return x >= mHotAreaLeft && x <= mHost.getWidth() - mHotAreaRight
                && y >= mHotAreaTop && y <= mHost.getHeight() - mHotAreaBottom;
    }

    private View clickViewAt(float x, float y) {
        if (mClickViews == null) {
            return null;
        }
        int[] host = new int[2];
        mHost.getLocationOnScreen(host);
        for (View view : mClickViews) {
            if (view == null || view.getVisibility() != View.VISIBLE) {
                continue;
            }
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            Rect rect = new Rect(loc[0] - host[0], loc[1] - host[1],
                    loc[0] - host[0] + view.getWidth(), loc[1] - host[1] + view.getHeight());
            if (rect.contains((int) x, (int) y)) {
                return view;
            }
        }
        return null;
    }

    /** Handles one touch event of the host; true while the host keeps the touch sequence. */
    public boolean onTouchEvent(MotionEvent event) {
        ISlideGestureListener listener = mListener;
        if (listener != null) {
            listener.onTouch(mHost, event);
            if (listener.isInterceptTouchEvent(event)) {
                mTracking = false;
                return false;
            }
        }
        if (!mHost.isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mStarted = false;
                mTracking = isInHotArea(x, y) || clickViewAt(x, y) != null;
                return mTracking;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && !mStarted && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mStarted = true;
                    if (listener != null) {
                        listener.onGestureStart();
                    }
                }
                return mTracking;
            case MotionEvent.ACTION_UP:
                if (!mTracking) {
                    return false;
                }
                mTracking = false;
                float up = mDownY - y;
                if (listener == null) {
                    return true;
                }
                if (!mStarted) {
                    View clicked = clickViewAt(x, y);
                    if (clicked != null) {
                        listener.onGestureResult(GESTURE_TYPE_CLICK, clicked, true, x, y, 0);
                        return true;
                    }
                }
                boolean success = mStarted && up >= mValidHeightPx;
                Logger.i(TAG, "slide up " + up + "px, needed " + mValidHeightPx + ", success " + success);
                listener.onGestureResult(GESTURE_TYPE_SLIDE, null, success, x, y, up);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mTracking && mStarted && listener != null) {
                    listener.onGestureResult(GESTURE_TYPE_SLIDE, null, false, x, y, mDownY - y);
                }
                mTracking = false;
                return false;
            default:
                return mTracking;
        }
    }
}
