/*
 * Builds a full-size slide-to-unlock overlay that stacks a title, subtitle, guide animation and
 * vinyl animation, with a gesture view on top that reports slides to the listener held in
 * SlideVinylInfo. start builds the child views once and starts the vinyl animation. A successful
 * slide plays the vinyl success animation and drops the guide and text views, and when the bonus
 * animation ends an automatic bonus jump may be scheduled on Utils.MAIN_HANDLER. pause and resume
 * stop and restart that jump timer while keeping the time already waited, and release recycles the
 * info's bitmaps and nulls it. After release, start, pause, resume and release all return early.
 */
package com.tencent.ams.fusion.widget.slidevinyl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ams.fusion.widget.slideinteractive.FeatureGestureView;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGestureViewHelper;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

public class SlideVinylWidget extends FrameLayout {

    private static final String TAG = "SlideVinylWidget";
    private Context mContext;
    /**
     * Read into a local before each use, because release can set it to null between a check and
     * the use that follows.
     */
    private volatile SlideVinylInfo mSlideVinylInfo;
    private SlideVinylGuideAnimatorView mGuideAnimatorView;
    private SlideVinylAnimatorView mVinylAnimatorView;
    private TextView mTitleView;
    private TextView mSubTitleView;

    /**
     * Makes sure initView builds the child views only on the first start, so later starts just
     * restart the vinyl animation.
     */
    private volatile boolean mFirstStart = true;
    private volatile boolean mRunning = false;
    private volatile boolean mReleased;
    /**
     * Time at which the current delayed auto-jump was posted; zero means no delayed post has
     * happened yet.
     */
    private volatile long mAutoJumpStartTime;
    /**
     * Milliseconds of auto-jump delay already waited before earlier pauses, summed so that resume
     * can post only the remaining part.
     */
    private volatile long mAutoJumpCostTime;
    /**
     * Set once the bonus animation has finished; pause and resume only touch the auto-jump timer
     * after this.
     */
    private volatile boolean mShowedBonus;
    /**
     * Set by the auto-jump task when it fires, so that handleAutoJump, pause and resume do not
     * schedule it again.
     */
    private volatile boolean mAutoJumped;
    private volatile Runnable mAutoJumpTask;

    public SlideVinylWidget(@NonNull Context context, @NonNull SlideVinylInfo slideVinylInfo) {
        super(context);
        mContext = context;
        mSlideVinylInfo = slideVinylInfo;
        // The auto-jump task is created only when the info passes validation; otherwise it stays
        // null.
        if (!checkState()) {
            return;
        }
        mAutoJumpTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // The running state is checked when the task fires, not when it was posted, so
                    // a jump never fires while the widget is paused.
                    if (mRunning) {
                        mAutoJumped = true;
                        if (mSlideVinylInfo != null) {
                            mSlideVinylInfo.mListener.onBonusJump(false);
                        }
                        Logger.i(TAG, "mAutoJumpTask, auto jump success.");
                    } else {
                        Logger.i(TAG, "mAutoJumpTask, auto jump fail, not mRunning state.");
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "mAutoJumpTask, jump fail, error", e);
                }
            }
        };
    }

    private boolean checkState() {
        return checkState(false);
    }

    /**
     * With allowStateReleased set to true, only the released flag and the null check apply, so
     * release can still clean up when the info fails checkInfoValid. Because release sets
     * mReleased, a second release returns false here and does nothing.
     */
    private boolean checkState(boolean allowStateReleased) {
        if (mReleased) {
            Logger.e(TAG, "widget already mReleased.");
            return false;
        }
        SlideVinylInfo slideVinylInfo = mSlideVinylInfo;
        if (slideVinylInfo == null) {
            Logger.e(TAG, "slide vinyl info is null.");
            return false;
        }
        if (!allowStateReleased && !slideVinylInfo.checkInfoValid(mContext)) {
            Logger.e(TAG, "slide vinyl info invalid.");
            return false;
        }
        return true;
    }

    /**
     * Either posts the jump task at once or after delayMills, and records the start time so pause
     * can add the elapsed part to mAutoJumpCostTime.
     */
    private void handleAutoJump(long delayMills) {
        if (mReleased) {
            Logger.i(TAG, "handleAutoJump, mReleased.");
            return;
        }
        if (!mRunning) {
            Logger.i(TAG, "handleAutoJump, not mRunning state.");
            return;
        }
        if (mAutoJumped) {
            Logger.i(TAG, "handleAutoJump, already auto jumped");
            return;
        }
        // resume passes the configured delay minus the cost, so a cost that already covers the
        // delay gives zero or less and the jump runs at once. For example, a 3000 ms delay with
        // 3200 ms already waited gives -200.
        if (delayMills <= 0) {
            Logger.i(TAG, "handleAutoJump, delayMills <= 0, :" + delayMills);
            Utils.MAIN_HANDLER.post(mAutoJumpTask);
            return;
        }
        SlideVinylInfo slideVinylInfo = mSlideVinylInfo;
        if (slideVinylInfo == null) {
            Logger.i(TAG, "handleAutoJump, fail, slideVinylInfo is null.");
            return;
        }
        // Also posts at once when the summed wait already meets the configured delay, even if the
        // caller passed a positive value.
        if (mAutoJumpCostTime >= slideVinylInfo.mBonusPageAutoJumpDelayMills) {
            Logger.i(TAG, "handleAutoJump, mAutoJumpCostTime reached:" +
                    mAutoJumpCostTime + ", delayMills:" + slideVinylInfo.mBonusPageAutoJumpDelayMills);
            Utils.MAIN_HANDLER.post(mAutoJumpTask);
            return;
        }
        Logger.i(TAG, "handleAutoJump, start task, delay:" + delayMills);
        mAutoJumpStartTime = System.currentTimeMillis();
        Utils.MAIN_HANDLER.postDelayed(mAutoJumpTask, delayMills);
    }

    private void initView() {
        // All child views are created inside this runnable, so their fields stay null until it has
        // run; start and onPadSizeChange both check for that.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SlideVinylInfo slideVinylInfo = mSlideVinylInfo;
                    // 标题
                    mTitleView = new TextView(mContext);
                    mTitleView.setText(slideVinylInfo.mTitle);
                    mTitleView.setTextColor(Color.WHITE);
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(18));
                    mTitleView.setShadowLayer(10, 0, 0, Color.parseColor("#33000000"));
                    mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mTitleView.setSingleLine(true);
                    mTitleView.setEllipsize(TextUtils.TruncateAt.END);
                    LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    titleLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    titleLp.bottomMargin = Utils.getRelativeSize(mContext, 319);
                    addView(mTitleView, titleLp);
                    // 副标题
                    mSubTitleView = new TextView(mContext);
                    mSubTitleView.setText(slideVinylInfo.mSubTitle);
                    mSubTitleView.setTextColor(Color.parseColor("#CCFFFFFF"));
                    mSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.dp2px(14));
                    mSubTitleView.setShadowLayer(10, 0, 0, Color.parseColor("#33000000"));
                    mSubTitleView.setSingleLine(true);
                    mSubTitleView.setEllipsize(TextUtils.TruncateAt.END);
                    LayoutParams subTitleLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    subTitleLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    subTitleLp.bottomMargin = Utils.getRelativeSize(mContext, 272);
                    addView(mSubTitleView, subTitleLp);
                    // 滑动引导
                    mGuideAnimatorView = new SlideVinylGuideAnimatorView(mContext, slideVinylInfo);
                    LayoutParams guideLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    guideLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    addView(mGuideAnimatorView, guideLp);
                    // 唱片
                    mVinylAnimatorView = new SlideVinylAnimatorView(mContext, slideVinylInfo);
                    LayoutParams slideLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    slideLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    addView(mVinylAnimatorView, slideLp);

                    // 禁用点击事件
                    setEnabled(false);

                    // The vinyl view drives the flow: the end of its intro animation starts the
                    // guide animation, and the end of its bonus animation starts the auto-jump
                    // timer.
                    mVinylAnimatorView.setEventCallback(new SlideVinylAnimatorView.SlideVinylEventCallback() {
                        @Override
                        public void onInitAnimationFinish() {
                            mGuideAnimatorView.startAnimation();
                        }

                        @Override
                        public void onSlideBonusAnimatorFinish() {
                            // Once released, the timer must not start, because the task and info
                            // are already cleared.
                            if (mReleased) {
                                Logger.i(TAG, "onSlideBonusAnimatorFinish, return, already mReleased.");
                                return;
                            }
                            mShowedBonus = true;
                            SlideVinylInfo slideVinylInfo = mSlideVinylInfo;
                            if (slideVinylInfo != null && slideVinylInfo.mBonusPageAutoJump) {
                                Logger.i(TAG, "onSlideBonusAnimatorFinish, start auto jump");
                                handleAutoJump(slideVinylInfo.mBonusPageAutoJumpDelayMills);
                            }
                        }
                    });

                    // Added last, after all other children, so the gesture view sits on top and
                    // receives touches first.
                    FeatureGestureView featureGestureView = new FeatureGestureView(mContext);

                    // Hot-area margins and height are kept in dp in the info, converted to pixels
                    // here and truncated to int.
                    featureGestureView.setGestureSlideHotArea(
                            (int) (Utils.dp2px(slideVinylInfo.mHotAreaLeftMargin)),
                            (int) (Utils.dp2px(slideVinylInfo.mHotAreaRightMargin)),
                            (int) (Utils.dp2px(slideVinylInfo.mHotAreaBottomMargin)),
                            (int) (Utils.dp2px(slideVinylInfo.mHotAreaHeight)));
                    // The threshold stays in dp but loses its fraction, so 40.7 becomes 40.
                    featureGestureView.setGestureSlideValidHeightDp((int) slideVinylInfo.mSlideThreshold);
                    featureGestureView.setGestureVisible(slideVinylInfo.mEnableShowStroke);
                    featureGestureView.setGestureStrokeWidthDp((int) slideVinylInfo.mStrokeWidthDp);
                    featureGestureView.setGestureColor(slideVinylInfo.mStrokeColor);
                    featureGestureView.setSlideGestureListener(new SlideGestureViewHelper.ISlideGestureListener() {
                        @Override
                        public boolean isInterceptTouchEvent(MotionEvent motionEvent) {
                            // Returning false lets the gesture view keep the touch stream and not
                            // hand it elsewhere.
                            return false;
                        }

                        @Override
                        public void onTouch(View view, MotionEvent motionEvent) {

                        }

                        @Override
                        public void onGestureStart() {
                            Logger.i(TAG, "onGestureStart");
                            SlideVinylInfo slideVinylInfo = mSlideVinylInfo;
                            if (slideVinylInfo != null) {
                                slideVinylInfo.mListener.onSlideGestureStart();
                            }
                        }

                        @Override
                        public void onGestureResult(int gestureType, View view, boolean unlocked, float x,
                                float y, float value) {
                            Logger.i(TAG, "onGestureResult, gestureType:" + gestureType +
                                    ", success:" + unlocked);
                            // 不可点击
                            if (gestureType == SlideGestureViewHelper.GESTURE_TYPE_CLICK) {
                                Logger.i(TAG, "onGestureResult, cant click");
                                return;
                            }
                            if (mReleased) {
                                Logger.i(TAG, "onGestureResult, already mReleased.");
                                return;
                            }
                            SlideVinylInfo slideVinylInfo = mSlideVinylInfo;
                            if (slideVinylInfo == null) {
                                Logger.w(TAG, "onGestureResult, slideVinylInfo is null.");
                                return;
                            }
                            // The listener hears about every finished slide, unlocked or not; only
                            // an unlocked slide goes on to the success animation and view removal.
                            slideVinylInfo.mListener.onSlideGestureFinish(unlocked, x, y, value);
                            if (!unlocked) {
                                return;
                            }
                            if (mVinylAnimatorView != null) {
                                mVinylAnimatorView.handleSlideSuccess();
                            }
                            // 移除没用的view
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mReleased) {
                                        return;
                                    }
                                    try {
                                        removeView(featureGestureView);
                                        removeView(mGuideAnimatorView);
                                        removeView(mTitleView);
                                        removeView(mSubTitleView);
                                    } catch (Throwable e) {
                                        Logger.e(TAG, "onGestureResult, remove view error", e);
                                    }
                                }
                            });
                            // Called right after the removal is posted, so the listener is told
                            // the animation has started before those views are gone.
                            slideVinylInfo.mListener.onSlideAnimatorStart();
                        }
                    });

                    addView(featureGestureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                } catch (Throwable e) {
                    Logger.e(TAG, "initView error", e);
                }
            }
        });
    }

    /**
     * Returns null once release has run.
     */
    public SlideVinylInfo getSlideVinylInfo() {
        return mSlideVinylInfo;
    }

    /**
     * Recomputes the bottom margins from the same inputs as initView and asks both animator views
     * to reset their layers, so the layout follows the new size. Views not yet created are
     * skipped.
     */
    public void onPadSizeChange(int w, int h) {
        Logger.e(TAG, "onPadSizeChange() w: " + w + ", h: " + h);
        if (mTitleView != null) {
            LayoutParams titleLp = (LayoutParams) mTitleView.getLayoutParams();
            titleLp.bottomMargin = Utils.getRelativeSize(mContext, 319);
            mTitleView.setLayoutParams(titleLp);
        }
        if (mSubTitleView != null) {
            LayoutParams titleLp = (LayoutParams) mSubTitleView.getLayoutParams();
            titleLp.bottomMargin = Utils.getRelativeSize(mContext, 272);
            mSubTitleView.setLayoutParams(titleLp);
        }
        if (mGuideAnimatorView != null) {
            mGuideAnimatorView.resetLayer();
        }
        if (mVinylAnimatorView != null) {
            mVinylAnimatorView.resetLayer();
        }
    }

    /**
     * Marks the widget stopped and, if the auto-jump is pending, stores the time waited so far and
     * cancels the posted task.
     */
    public void pause() {
        Logger.i(TAG, "pause");
        if (!checkState()) {
            return;
        }
        mRunning = false;
        SlideVinylInfo slideVinylInfo = mSlideVinylInfo;
        if (slideVinylInfo == null) {
            Logger.e(TAG, "pause error, slideInfo is null.");
            return;
        }
        if (mShowedBonus && slideVinylInfo.mBonusPageAutoJump && !mAutoJumped) {
            // A zero start time means no delayed task was posted, for example when the jump was
            // posted at once, so there is no elapsed time to add.
            if (mAutoJumpStartTime > 0) {
                // For example, a task posted at t=1000 and paused at t=2200 adds 1200 ms to the
                // cost.
                mAutoJumpCostTime += System.currentTimeMillis() - mAutoJumpStartTime;
            }
            Logger.i(TAG, "pause, current auto jump cost time:" + mAutoJumpCostTime +
                    ", target:" + slideVinylInfo.mBonusPageAutoJumpDelayMills +
                    ", remove task.");
            Utils.MAIN_HANDLER.removeCallbacks(mAutoJumpTask);
        }
    }

    /**
     * Order matters here: the animator views are released before the shared info's bitmaps are
     * recycled, because both views were built from that same info.
     */
    public void release() {
        Logger.i(TAG, "release");
        try {
            if (!checkState(true)) {
                return;
            }
            mRunning = false;
            // Setting this first makes callbacks still queued on the main thread return early
            // instead of touching views and info being torn down.
            mReleased = true;
            setEnabled(false);
            if (mGuideAnimatorView != null) {
                mGuideAnimatorView.release();
                mGuideAnimatorView = null;
            }
            if (mVinylAnimatorView != null) {
                mVinylAnimatorView.release();
                mVinylAnimatorView = null;
            }
            SlideVinylInfo slideVinylInfo = mSlideVinylInfo;
            if (slideVinylInfo != null) {
                Utils.recycleBitmap(slideVinylInfo.mVinylBitmap);
                Utils.recycleBitmap(slideVinylInfo.mGuideBitmap);
                Utils.recycleBitmap(slideVinylInfo.mBonusBitmap);
                // Clearing the info makes every later checkState fail, so start, pause and resume
                // become no-ops.
                mSlideVinylInfo = null;
            }
            // Any pending auto-jump is cancelled before the task reference is dropped, so it
            // cannot fire after release.
            Utils.MAIN_HANDLER.removeCallbacks(mAutoJumpTask);
            mAutoJumpTask = null;
        } catch (Throwable e) {
            Logger.e(TAG, "release error", e);
        }
    }

    /**
     * Restarts the auto-jump with only the remaining delay. For example, with a 3000 ms delay and
     * 1200 ms already waited, the task is posted for 1800 ms.
     */
    public void resume() {
        Logger.i(TAG, "resume");
        if (!checkState()) {
            return;
        }
        mRunning = true;
        SlideVinylInfo slideVinylInfo = mSlideVinylInfo;
        if (slideVinylInfo != null && mShowedBonus && slideVinylInfo.mBonusPageAutoJump && !mAutoJumped) {
            handleAutoJump(slideVinylInfo.mBonusPageAutoJumpDelayMills - mAutoJumpCostTime);
        }
    }

    /**
     * The first call also builds the child views, and every call marks the widget running and
     * enabled.
     */
    public void start() {
        Logger.i(TAG, "start");
        if (!checkState()) {
            return;
        }
        if (mFirstStart) {
            mFirstStart = false;
            initView();
        }
        mRunning = true;
        setEnabled(true);
        // Skipped if initView has not created the vinyl view yet, e.g. when the UI-thread work was
        // posted and has not run.
        SlideVinylAnimatorView vinylAnimatorView = mVinylAnimatorView;
        if (vinylAnimatorView != null) {
            vinylAnimatorView.start();
        } else {
            Logger.w(TAG, "start, vinyl view not created yet.");
        }
    }
}
