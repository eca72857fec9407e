/*
 * Lays pager pages out as a vertical stack of cards, deriving each page's scale, translation,
 * alpha and clickability from its position. Spacing, per-step scale, dismiss distance and visible
 * depth start at fixed defaults and can be changed through setters.
 */
package com.tencent.ams.mosaic.jsengine.component.container.pager.viewpager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.utils.Utils;

public class VerticalStackTransformer extends VerticalBaseTransformer {
    private static final String TAG = "VerticalStackTransformer";
    private float mSpaceBetweenFirAndSecHeight;
    private float mScaleBetweenFirAndSec;
    private float mFirstPageDismissDistance;
    private int mOffscreenPageLimit;

    public VerticalStackTransformer(Context context) {
        this.mSpaceBetweenFirAndSecHeight = Utils.dp2px(8.0f);
        this.mScaleBetweenFirAndSec = 0.94f;
        this.mFirstPageDismissDistance = Utils.dp2px(40.0f);
        this.mOffscreenPageLimit = 4;
    }

    /**
     * Pivots come from the first child of a FrameLayout wrapper, falling back to the view itself
     * when there is no such child.
     */
    private View getRealPageView(View view) {
        if ((view instanceof FrameLayout)) {
            FrameLayout frameLayout = (FrameLayout) view;
            if (frameLayout.getChildCount() > 0) {
                View childAt = frameLayout.getChildAt(0);
                return childAt != null ? childAt : view;
            }
            return view;
        }
        return view;
    }

    @Override
    public void onTransform(View view, float f) {
        // A page with zero width has not been laid out yet, so its transforms are skipped.
        if (view.getWidth() == 0.0f) {
            return;
        }
        View realPageView = getRealPageView(view);
        // Scale shrinks geometrically with depth, e.g. f = 2 gives 0.94² ≈ 0.884.
        float pow = (float) Math.pow(this.mScaleBetweenFirAndSec, f);
        view.setScaleX(pow);
        view.setScaleY(pow);
        view.setPivotX(realPageView.getX() + (realPageView.getWidth() / 2.0f));
        view.setPivotY(realPageView.getY() + (realPageView.getHeight() / 2.0f));
        // Default offset, kept as is for pages deeper than mOffscreenPageLimit + 1.
        view.setTranslationY((-view.getHeight()) * f);
        if (f < 0.0f) {
            // Leaving page: at f = -0.5 alpha is 0.5 and the page sits half a height back, lifted
            // by half the dismiss distance. Past -1 it is hidden and its translation reset.
            if (f >= -1.0f) {
                view.setAlpha(1.0f + f);
                view.setTranslationY((view.getHeight() * (-f)) + (this.mFirstPageDismissDistance * f));
            } else {
                view.setAlpha(0.0f);
                view.setTranslationY(0.0f);
            }
            view.setClickable(true);
        } else if (f <= this.mOffscreenPageLimit + 1) {
            // With the default limit of 4, alpha falls 0.4 per step and reaches 0 at f = 5. The
            // extra terms shift the shrunken page down by half of what scaling removed, plus 8 dp
            // per step.
            view.setAlpha((this.mOffscreenPageLimit + 1 - f) * 0.4f);
            view.setClickable(false);
            view.setTranslationY((-(view.getHeight() * f)) + (0.5f * realPageView.getHeight() * (1.0f - pow)) + (this.mSpaceBetweenFirAndSecHeight * f));
        }
    }

    public void setFirstPageDismissDistance(float f) {
        this.mFirstPageDismissDistance = f;
    }

    public void setOffscreenPageLimit(int i) {
        this.mOffscreenPageLimit = i;
    }

    public void setScaleBetweenFirAndSec(float f) {
        this.mScaleBetweenFirAndSec = f;
    }

    public void setSpaceBetweenFirAndSecHeight(float f) {
        this.mSpaceBetweenFirAndSecHeight = f;
    }
}
