package com.tencent.ams.fusion.widget.animatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A view that draws a stack of layers, each moved by its animator, frame by frame while the animation runs.
 * Layers added later are drawn on top.
 */
public class AnimatorView extends View {
    private static final String TAG = "AnimatorView";

    /**
     * A host view drawn above this view's layers, on every frame; it is told which widget view it
     * is drawn into (its position is taken relative to that view).
     */
    public interface ViewShowOnTop {
        void setDrawView(View drawView);

        /** The host view that is drawn on top. */
        View getView();

        /** Position the host view from its screen location instead of its layout position. */
        void setCalculateXYByScreenLocation(boolean byScreenLocation);

        /** The host view became visible or invisible: draw it or not. */
        void notifyViewVisibilityChanged(boolean visible);

        /** Draws the host view onto canvas (the canvas of the widget's animator view). */
        void draw(Canvas canvas);
    }

    private final List<AnimatorLayer> mLayers = new CopyOnWriteArrayList<>();
    private volatile boolean mRunning;
    private volatile boolean mPaused;
    private volatile boolean mCleared;
    private long mPauseTime;
    private ViewShowOnTop[] mViewsShowOnTop;

    public AnimatorView(Context context) {
        super(context);
    }

    public AnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayer(AnimatorLayer layer) {
        if (layer != null) {
            mLayers.add(layer);
            invalidate();
        }
    }

    public void removeLayer(AnimatorLayer layer) {
        mLayers.remove(layer);
        invalidate();
    }

    public void clearLayers() {
        mLayers.clear();
        invalidate();
    }

    public List<AnimatorLayer> getLayers() {
        return new ArrayList<>(mLayers);
    }

    public void setViewsShowOnTop(ViewShowOnTop[] viewsShowOnTop) {
        mViewsShowOnTop = viewsShowOnTop;
        invalidate();
    }

    public ViewShowOnTop[] getViewsShowOnTop() {
        return mViewsShowOnTop;
    }

    /** Starts every layer's animator from its beginning. */
    public void startAnimation() {
        Logger.i(TAG, "startAnimation, layers: " + mLayers.size());
        long now = Animator.now();
        for (AnimatorLayer layer : mLayers) {
            Animator animator = layer.getAnimator();
            if (animator != null) {
                animator.start(now);
            }
        }
        mRunning = true;
        mPaused = false;
        mCleared = false;
        postInvalidateOnAnimation();
    }

    public void stopAnimation() {
        stopAnimation(false, false);
    }

    /** Stops drawing frames; clearCanvas also blanks the view, resetAnimators moves every animator back to its start. */
    public void stopAnimation(boolean clearCanvas, boolean resetAnimators) {
        mRunning = false;
        mPaused = false;
        if (resetAnimators) {
            for (AnimatorLayer layer : mLayers) {
                if (layer.getAnimator() != null) {
                    layer.getAnimator().reset();
                }
            }
        }
        if (clearCanvas) {
            clearCanvas();
        }
    }

    public void pauseAnimation() {
        if (mRunning && !mPaused) {
            mPaused = true;
            mPauseTime = Animator.now();
        }
    }

    /** Goes on from where pauseAnimation left off. */
    public void resumeAnimation() {
        if (mRunning && mPaused) {
            long pausedFor = Animator.now() - mPauseTime;
            for (AnimatorLayer layer : mLayers) {
                if (layer.getAnimator() != null) {
                    layer.getAnimator().shiftStart(pausedFor);
                }
            }
            mPaused = false;
            postInvalidateOnAnimation();
        }
    }

    public boolean isAnimationRunning() {
        return mRunning && !mPaused;
    }

    public void clearCanvas() {
        mCleared = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCleared) {
            return;
        }
        long now = mPaused ? mPauseTime : Animator.now();
        boolean more = false;
        for (AnimatorLayer layer : mLayers) {
            more |= layer.drawFrame(canvas, now, mRunning);
        }
        ViewShowOnTop[] onTop = mViewsShowOnTop;
        if (onTop != null) {
            for (ViewShowOnTop viewShowOnTop : onTop) {
                if (viewShowOnTop != null) {
                    viewShowOnTop.draw(canvas);
                }
            }
        }
        if (mRunning && !mPaused && more) {
            postInvalidateOnAnimation();
        }
    }
}
