/*
 * A FrameLayout that stacks a guide animation view, a full-size gesture view and zero or more
 * bottom-anchored tap hot areas, and forwards the gesture view's results to a
 * MultiHotAreaClickSlideListener. The constructor builds the first two children and leaves input
 * disabled; start() plays the guide and enables input, and stop() does the reverse.
 * setClickHotAreaInfoList turns each ClickHotAreaInfo into a child view tagged with that info and
 * hands the views to the gesture view. A tap on one of them comes back through onGestureResult
 * with that view. The first successful gesture latches, and later results are dropped.
 */
package com.tencent.ams.fusion.widget.multihotareaclickslide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.animatorview.IAnimatorViewHandler;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.slideinteractive.FeatureGestureView;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGestureViewHelper;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGuideAnimatorView;
import com.tencent.ams.fusion.widget.utils.Logger;

import java.util.ArrayList;

public class MultiHotAreaClickSlideView extends FrameLayout
        implements IAnimatorViewHandler, SlideGestureViewHelper.ISlideGestureListener {
    private static final String TAG = "MultiHotAreaClickSlideView";
    /**
     * Hot area children currently added to this layout, kept so they can be removed before a new
     * list is applied or on clear.
     */
    private final ArrayList<View> mClickHotAreaViewList = new ArrayList<View>();
    private FeatureGestureView mFeatureGestureView;
    /**
     * Only ever set from false to true, because onGestureResult returns early once it is true;
     * after the first success every later gesture result is ignored.
     */
    private boolean hasGestureSuccess;
    private MultiHotAreaClickSlideListener mListener;
    protected SlideGuideAnimatorView mGuideAnimationView;

    public MultiHotAreaClickSlideView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Creates one child for an info and adds it right away; null input returns null and adds
     * nothing. Float sizes are truncated by the int casts, e.g. a height of 48.9 becomes 48.
     */
    private View getClickHotAreaView(ClickHotAreaInfo clickHotAreaInfo) {
        if (clickHotAreaInfo == null) {
            return null;
        }

        FrameLayout clickHotArea = new FrameLayout(getContext());

        // The tag is what onGestureResult casts back to ClickHotAreaInfo for the clicked view.
        clickHotArea.setTag(clickHotAreaInfo);

        if (clickHotAreaInfo.getDebugColor() != null) {
            // An unparseable color string makes Color.parseColor throw, and the exception
            // propagates out of setClickHotAreaInfoList.
            clickHotArea.setBackgroundColor(Color.parseColor(clickHotAreaInfo.getDebugColor()));
        }

        LayoutParams frameLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) clickHotAreaInfo.getHeight());

        frameLayoutParams.leftMargin = (int) clickHotAreaInfo.getLeftMargin();
        frameLayoutParams.rightMargin = (int) clickHotAreaInfo.getRightMargin();
        frameLayoutParams.bottomMargin = (int) clickHotAreaInfo.getBottomMargin();
        // With MATCH_PARENT width and BOTTOM gravity the strip sits on the bottom edge, inset by
        // the left and right margins and raised by bottomMargin.
        frameLayoutParams.gravity = Gravity.BOTTOM;
        addView(clickHotArea, frameLayoutParams);

        return clickHotArea;
    }

    /**
     * Adding children sets their z-order: the guide view is at the bottom, the gesture view is
     * above it, and hot areas added later sit above both. The closing setEnabled(false) must run
     * after the gesture view exists, because the overridden setEnabled calls it.
     */
    private void initView(Context context) {
        if (context == null) {
            return;
        }
        // 添加引导动画View
        mGuideAnimationView = new SlideGuideAnimatorView(context);
        mGuideAnimationView.showShadow(false);
        mGuideAnimationView.showArrow(false);
        LayoutParams frameLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mGuideAnimationView, frameLayoutParams);

        // 添加手势View
        mFeatureGestureView = new FeatureGestureView(context);

        LayoutParams gestureLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mFeatureGestureView, gestureLayoutParams);
        mFeatureGestureView.setSlideGestureListener(this);

        // 默认关闭事件响应
        setEnabled(false);
    }

    private void playEndAnimation() {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.startEndAnimation(new Animator.AnimatorListener() {
                @Override
                public void onAnimationFinish() {
                    if (mListener != null) {
                        mListener.onEndAnimationFinish();
                    }
                }
            });
        }
    }

    /**
     * Unregisters the views from the gesture view before removing them from the layout. Unlike
     * setClickHotAreaInfoList, it also works while the view is disabled.
     */
    public void clearClickHotAreaInfoList() {
        mFeatureGestureView.setGestureClickView(null);

        for (View v : mClickHotAreaViewList) {
            removeView(v);
        }

        mClickHotAreaViewList.clear();
    }

    @Override
    public boolean isInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        Logger.d(TAG, "onDetachedFromWindow, recycle listeners");

        super.onDetachedFromWindow();
    }

    @Override
    public void onGestureResult(int gestureType, View clickedView, boolean gestureSucceeded, float x, float y, float currentY) {
        Logger.d(TAG + "onGestureResult() gestureType: "
                + gestureType
                + ", success: "
                + gestureSucceeded
                + ", view: "
                + clickedView
        );

        if (hasGestureSuccess) {
            return;
        }
        // A failed gesture leaves the flag false, so later attempts are still reported.
        hasGestureSuccess = gestureSucceeded;

        if (mListener != null) {
            if (clickedView != null) {
                Logger.d(TAG, "onClickHotAreaSuccess() " + clickedView.getTag());
                mListener.onClickHotAreaSuccess(
                        clickedView, (ClickHotAreaInfo) clickedView.getTag());
            } else {
                mListener.onGestureResult(gestureType, hasGestureSuccess, x, y);
            }
        }

        // On success, onEndAnimationFinish is called directly in the same call, right after the
        // result callback.
        if (gestureSucceeded) {
            if (mListener != null) {
                mListener.onEndAnimationFinish();
            }
        }
    }

    @Override
    public void onGestureStart() {
        Logger.d(TAG + "onGestureStart()");
        if (mListener != null) {
            mListener.onGestureStart();
        }
    }

    @Override
    public void onTouch(View view, MotionEvent event) {

    }

    public void pause() {
        Logger.i(TAG, "pause");
        if (mGuideAnimationView != null) {
            mGuideAnimationView.pauseAnimation();
        }
    }

    public void resume() {
        Logger.i(TAG, "resume");
        if (mGuideAnimationView != null) {
            mGuideAnimationView.resumeAnimation();
        }
    }

    public void setBottomPaddingDp(float bottomPaddingDp) {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.setBottomPaddingDp(bottomPaddingDp);
        }
    }


    /**
     * Does nothing until start() has enabled the view, and does nothing for a null or empty list,
     * which keeps the current hot areas. Otherwise it removes the old hot area views from the
     * layout and creates one new view per info, in list order.
     */
    public void setClickHotAreaInfoList(ArrayList<ClickHotAreaInfo> clickHotAreaInfoList) {
        if (!isEnabled()) {
            return;
        }

        if (clickHotAreaInfoList == null || clickHotAreaInfoList.isEmpty()) {
            return;
        }

        for (View v : mClickHotAreaViewList) {
            removeView(v);
        }

        ArrayList<View> hotAreaViewList = new ArrayList<View>();

        for (ClickHotAreaInfo clickHotAreaInfo : clickHotAreaInfoList) {
            View view = getClickHotAreaView(clickHotAreaInfo);

            hotAreaViewList.add(view);

            if (!mClickHotAreaViewList.contains(view)) {
                mClickHotAreaViewList.add(view);

                Logger.d(TAG, "addClickHotArea() " + clickHotAreaInfo);
            }
        }

        // The gesture view receives exactly the views built in this call, in the same order as the
        // infos.
        mFeatureGestureView.setGestureClickView(hotAreaViewList.toArray(new View[0]));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        mFeatureGestureView.setEnabled(enabled);
    }

    public void setGestureColor(String color) {
        mFeatureGestureView.setGestureColor(color);
    }

    public void setGestureHotAreaBackgroundColor(String bgColor) {
        mFeatureGestureView.setGestureHotAreaBackgroundColor(bgColor);
    }

    public void setGestureSlideHotArea(int hotAreaPaddingLeftDp,
                                       int hotAreaPaddingTopDp,
                                       int hotAreaPaddingRightDp,
                                       int hotAreaPaddingBottomDp) {
        mFeatureGestureView.setGestureSlideHotArea(
                hotAreaPaddingLeftDp,
                hotAreaPaddingTopDp,
                hotAreaPaddingRightDp,
                hotAreaPaddingBottomDp);
    }

    public void setGestureSlideValidHeightDp(int gestureSlideValidHeightDp) {
        mFeatureGestureView.setGestureSlideValidHeightDp(gestureSlideValidHeightDp);
    }

    public void setGestureStrokeWidthDp(int gestureStrokeWidthDp) {
        mFeatureGestureView.setGestureStrokeWidthDp(gestureStrokeWidthDp);
    }

    public void setGestureVisible(boolean visible) {
        mFeatureGestureView.setGestureVisible(visible);
    }

    /**
     * The listener may be null; every callback site checks before calling it.
     */
    public void setMultiHotAreaClickSlideListener(MultiHotAreaClickSlideListener listener) {
        mListener = listener;
    }

    public void setSubTitle(String subTitle) {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.setSubTitle(subTitle);
        }
    }

    public void setSubTitleTextSizeDp(int sizeDp) {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.setSubTitleTextSizeDp(sizeDp);
        }
    }

    public void setTextBottomMarginDp(float textBottomMarginDp) {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.setTextBottomMarginDp(textBottomMarginDp);
        }
    }

    public void setTitle(String title) {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.setTitle(title);
        }
    }

    public void setTitleTextSizeDp(int sizeDp) {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.setTitleTextSizeDp(sizeDp);
        }
    }

    @Override
    public void smoothHideView(Animator.AnimatorListener listener) {
        if (mGuideAnimationView != null) {
            mGuideAnimationView.smoothHideView(listener);
        }
    }

    /**
     * Input is enabled only after the guide starts. Hot areas must therefore be supplied after
     * start(), or setClickHotAreaInfoList ignores them.
     */
    public void start() {
        Logger.i(TAG, "start");
        if (mGuideAnimationView != null) {
            mGuideAnimationView.start();
        }

        setEnabled(true);
    }

    /**
     * Disables input but leaves existing hot area views in place; clearClickHotAreaInfoList
     * removes them.
     */
    public void stop() {
        Logger.i(TAG, "stop");
        if (mGuideAnimationView != null) {
            mGuideAnimationView.stop();
        }

        setEnabled(false);
    }
}
