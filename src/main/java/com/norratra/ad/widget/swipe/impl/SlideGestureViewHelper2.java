package com.norratra.ad.widget.swipe.impl;

import android.content.Context;
import android.graphics.Path;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Owns the gesture overlay of a swipe card: keeps the gesture look (colour, stroke width,
 * visibility, guide) and the hot and click areas the card computes, places the overlay over the
 * hot area, and clears the trail when a gesture ends. The card itself judges the swipe.
 */
public class SlideGestureViewHelper2 implements SlideGestureView.OnGestureListener,
        SlideGestureView.OnGesturePerformedListener {

    /** The card the helper works for. */
    public interface GestureCallback {
    }

    public SlideGestureView gestureView;
    public GestureCallback gestureCallback;
    public String gestureColor;
    public int gestureStrokeWidthDp;
    public boolean gestureVisible = true;
    public boolean guideVisible;
    public int hotLeftMargin;
    public int hotRightMargin;
    public int hotBottomMargin;
    public int hotHeight;
    public int clickLeftMargin;
    public int clickRightMargin;
    public int clickBottomMargin;
    public int clickHeight;

    public SlideGestureViewHelper2(Context context, GestureCallback callback) {
        this.gestureCallback = callback;
        this.gestureView = new SlideGestureView(context);
        // The overlay goes into the card when the card is a view group, so it sits above the card's
        // content and sees the touches of the hot area.
        if (callback instanceof ViewGroup) {
            ((ViewGroup) callback).addView(gestureView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Places the overlay over the hot area: bottom-aligned, inset by the side margins. */
    public void applyHotArea(SlideGestureView view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                hotHeight > 0 ? hotHeight : ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.BOTTOM);
        params.leftMargin = hotLeftMargin;
        params.rightMargin = hotRightMargin;
        params.bottomMargin = hotBottomMargin;
        view.setLayoutParams(params);
    }

    @Override
    public void onGestureStarted(SlideGestureView view, MotionEvent event) {
        view.setGestureVisible(gestureVisible);
    }

    @Override
    public void onGesture(SlideGestureView view, MotionEvent event) {
    }

    @Override
    public void onGestureEnded(SlideGestureView view, MotionEvent event) {
        view.clear();
    }

    @Override
    public void onGesturePerformed(SlideGestureView view, Path path) {
    }
}
