package com.tencent.ams.fusion.widget.slideinteractive;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A slide-up interactive ad view: its touches go through a SlideGestureViewHelper and the gesture is passed
 * on to the listener set with setSlideGestureListener; subclasses supply the guide view
 * (mGuideAnimationView) and the helper.
 */
public class SlideInteractiveView extends FrameLayout implements SlideGestureViewHelper.ISlideGestureListener {
    protected SlideGuideAnimatorView mGuideAnimationView;
    protected SlideGestureViewHelper mSlideGestureViewHelper;
    private SlideGestureViewHelper.ISlideGestureListener mListener;

    public SlideInteractiveView(Context context) {
        super(context);
    }

    public void setSlideGestureListener(SlideGestureViewHelper.ISlideGestureListener listener) {
        mListener = listener;
    }

    public void start() {
        setEnabled(true);
        if (mGuideAnimationView != null) {
            mGuideAnimationView.start();
        }
    }

    public void stop() {
        setEnabled(false);
        if (mGuideAnimationView != null) {
            mGuideAnimationView.stop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mSlideGestureViewHelper != null ? mSlideGestureViewHelper.onTouchEvent(event) : super.onTouchEvent(event);
    }

    @Override
    public boolean isInterceptTouchEvent(MotionEvent event) {
        return mListener != null && mListener.isInterceptTouchEvent(event);
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        if (mListener != null) {
            mListener.onTouch(view, event);
        }
    }

    @Override
    public void onGestureStart() {
        if (mListener != null) {
            mListener.onGestureStart();
        }
    }

    @Override
    public void onGestureResult(int gestureType, View clickedView, boolean success, float x, float y, float value) {
        if (mListener != null) {
            mListener.onGestureResult(gestureType, clickedView, success, x, y, value);
        }
    }
}
