package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.qq.e.comm.plugin.webview.inner.IInnerWebView;

import java.lang.ref.WeakReference;

/**
 * Holds the landing web view of a page that shows it under a video, and turns vertical drags on
 * it into moves of the whole page (LandingDragListener): while the page rests below the video
 * (state 0) every vertical drag moves it; while it covers the screen (state 2) only a downward
 * drag with the web page scrolled to its top does, other touches scroll the web page. After the
 * video completed the page stays where it is.
 */
public class LandingContainer extends RelativeLayout {
    /** 0: the page rests below the video; 2: the page covers the screen. */
    public int state;
    /** Set by the page while it animates the container; drags wait until it ends. */
    public boolean animating;

    private WeakReference<LandingDragListener> listenerRef;
    private IInnerWebView webView;
    private boolean videoCompleted;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    private int lastDirection = 1;

    public LandingContainer(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /** Puts the web view into the container; the listener hears the drags of the page. */
    public void attachWebView(LandingDragListener listener, IInnerWebView webView) {
        this.listenerRef = new WeakReference<LandingDragListener>(listener);
        this.webView = webView;
        View view = webView != null ? webView.getView() : null;
        if (view != null && view.getParent() == null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public IInnerWebView getWebView() {
        return webView;
    }

    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    /** Scrolls the web page back to its top. */
    public void resetScroll() {
        if (webView != null && webView.getView() != null) {
            webView.getView().scrollTo(0, 0);
        }
    }

    public void setVideoCompleted(boolean videoCompleted) {
        this.videoCompleted = videoCompleted;
    }

    public void onPause() {
        View view = webView != null ? webView.getView() : null;
        if (view instanceof WebView) {
            ((WebView) view).onPause();
        }
    }

    public void onResume() {
        View view = webView != null ? webView.getView() : null;
        if (view instanceof WebView) {
            ((WebView) view).onResume();
        }
    }

    public void onDestroy() {
        if (webView != null) {
            removeAllViews();
            webView.destroySafely();
            webView = null;
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private LandingDragListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    private boolean canDrag(float dy) {
        if (videoCompleted || animating) {
            return false;
        }
        if (state != 2) {
            return true;
        }
        View view = webView != null ? webView.getView() : null;
        return dy > 0 && (view == null || !view.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastY = downY;
                dragging = false;
                LandingDragListener listener = getListener();
                if (listener != null) {
                    listener.onLandingTouchStart(MotionEvent.ACTION_DOWN);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && canDrag(dy)) {
                    dragging = true;
                    lastY = event.getRawY();
                    lastDirection = dy > 0 ? 0 : 1;
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        trackVelocity(event);
        LandingDragListener listener = getListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float delta = event.getRawY() - lastY;
                lastY = event.getRawY();
                if (delta != 0) {
                    lastDirection = delta > 0 ? 0 : 1;
                    if (listener != null) {
                        listener.onLandingDrag((int) delta);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float velocityY = 0;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    velocityY = velocityTracker.getYVelocity();
                    velocityTracker.clear();
                }
                if (listener != null) {
                    if (state != 2 && velocityY < -minFlingVelocity) {
                        listener.onLandingSlideUp();
                    } else {
                        listener.onLandingRelease(lastDirection);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(event);
    }
}
