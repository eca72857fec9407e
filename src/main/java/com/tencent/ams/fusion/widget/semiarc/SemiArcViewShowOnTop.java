package com.tencent.ams.fusion.widget.semiarc;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;

/**
 * Draws a host view (e.g. the skip button or the sound icon of the splash ad) above the layers of
 * a semi-arc widget, at the place the host view has on screen or in its layout.
 */
public class SemiArcViewShowOnTop implements AnimatorView.ViewShowOnTop {
    private final SemiArcSlopeView mSemiArcView;
    private final View mView;
    private View mDrawView;
    private boolean mCalculateXYByScreenLocation;
    private boolean mVisible;
    private final int[] mViewLocation = new int[2];
    private final int[] mDrawViewLocation = new int[2];

    public SemiArcViewShowOnTop(SemiArcSlopeView semiArcView, View viewToShowOnTop) {
        mSemiArcView = semiArcView;
        mView = viewToShowOnTop;
        mDrawView = semiArcView;
        mVisible = viewToShowOnTop != null && viewToShowOnTop.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setDrawView(View drawView) {
        mDrawView = drawView;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setCalculateXYByScreenLocation(boolean byScreenLocation) {
        mCalculateXYByScreenLocation = byScreenLocation;
    }

    @Override
    public void notifyViewVisibilityChanged(boolean visible) {
        mVisible = visible;
        redraw(mDrawView != null ? mDrawView : mSemiArcView);
    }

    @Override
    public void draw(Canvas canvas) {
        View drawView = mDrawView;
        if (canvas == null || mView == null || drawView == null || !mVisible
                || mView.getWidth() <= 0 || mView.getHeight() <= 0) {
            return;
        }
        float dx;
        float dy;
        if (mCalculateXYByScreenLocation) {
            mView.getLocationOnScreen(mViewLocation);
            drawView.getLocationOnScreen(mDrawViewLocation);
            dx = mViewLocation[0] - mDrawViewLocation[0];
            dy = mViewLocation[1] - mDrawViewLocation[1];
        } else {
            dx = mView.getLeft() - drawView.getLeft();
            dy = mView.getTop() - drawView.getTop();
        }
        int save = canvas.save();
        canvas.translate(dx, dy);
        mView.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** The widget's animator view draws the host view, so it (a child of the widget) is invalidated too. */
    private static void redraw(View view) {
        if (view == null) {
            return;
        }
        view.invalidate();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).invalidate();
            }
        }
    }
}
