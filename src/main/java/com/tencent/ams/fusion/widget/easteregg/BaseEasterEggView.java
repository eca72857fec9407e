/*
 * Base view for an easter-egg ad widget. Once the view has a size, it builds animation layers from
 * subclass hooks; after a successful interaction it plays an end animation, then shows jump tips
 * and runs a countdown that reports ticks and finally an auto-jump. start() only records the
 * request until width and height are positive, and onSizeChanged repeats it until interaction
 * succeeds. The countdown decrements mShowLeftTime in place, so pause and resume continue from the
 * time left. After the end animation, dispatchTouchEvent turns down/up pairs on the card, the
 * blank area and the close button into listener click codes 1, 0 and 2.
 */
package com.tencent.ams.fusion.widget.easteregg;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 彩蛋组件的基类
 */
public abstract class BaseEasterEggView extends AnimatorView implements IEasterEggView {
    /**
     * Tick interval in milliseconds; each tick subtracts the real elapsed time, not this constant.
     */
    private static final long TIME_PERIOD = 100;
    private static final String KEY_REPLACE_TIME = "__TIME__";
    private static final String TAG = "BaseEasterEggView";
    /**
     * Set by start and cleared by stop; onSizeChanged rebuilds layers only while this is true.
     */
    private boolean mIsUserStarted;
    /**
     * Set when the end animation is requested and never cleared here, so later resizes stop
     * rebuilding layers.
     */
    private boolean mIsInteractSuccess;
    /**
     * True only after the end animation reports it was shown; it enables card touch handling and
     * timer restarts on resume.
     */
    private boolean mAnimatorFinished;
    // 如果为true，用户可点击整个卡片
    private boolean mEnableClick = false;
    // 如果为true，用户可通过跳过倒计时
    private boolean mEnableTimer = true;
    // 多久后需要自动跳过，单位毫秒
    private long mShowLeftTime;
    // 跳转文本，其中的 __TIME__ 会被替换为剩余秒数
    private String mJumpTipsText;
    private Timer mTimer;
    /**
     * Down flags pair an ACTION_UP with the ACTION_DOWN that started in the same region.
     */
    private boolean mIsClickDownInEndCard;
    private boolean mIsClickDownInCloseBtn;
    // 发动画开始/结束等事件通知
    protected IOnInteractListener mOnInteractListener;
    protected boolean mGuideAnimatorEnable = true;
    protected boolean mEnableShowBackground = true;
    // 引导组件关闭按钮有无广告的文案
    protected String mCloseAdTips;
    /**
     * Relative size converted to pixels by Utils.getRelativeSize.
     */
    private static final int SUBTITLE_TEXT_MARGIN_BOTTOM = 167;

    public interface IAnimatorCallback {
        void onResult(boolean hasShowAnimator);
    }

    public BaseEasterEggView(Context context) {
        super(context);
    }

    public abstract boolean isClickInCard(float x, float y);

    public abstract void playEndAnimation(IAnimatorCallback callback);

    public abstract void showJumpTips(String tipsText);

    public abstract void resetLayerAnimator();

    public abstract void updateAnimatorFinishUI();

    public abstract void addLayers(List<AnimatorLayer> layerList);

    public abstract boolean isClickInCloseBtn(float x, float y);

    @NonNull
    @Override
    public View getEasterEggView() {
        return this;
    }

    public static int getSafeSubtitleMarginBottomPx(Context context) {
        return Utils.getRelativeSize(context, SUBTITLE_TEXT_MARGIN_BOTTOM);
    }

    @Override
    public void start() {
        mIsUserStarted = true;
        // Before layout the rebuild is deferred; onSizeChanged calls start again once a size
        // exists.
        if (getWidth() > 0 && getHeight() > 0) {
            reset();
        }
    }

    @Override
    public void resume() {
        resumeAnimation();
        // The countdown only exists after the end animation, so only then is it restarted.
        if (mAnimatorFinished) {
            startTimer();
        }
    }

    @Override
    public void pause() {
        pauseAnimation();
        // Cancelling drops the Timer but keeps mShowLeftTime, so a later startTimer counts down
        // the remainder.
        cancelTimer();
    }

    @Override
    public void stop() {
        mIsUserStarted = false;
        stopAnimation();
        cancelTimer();
    }

    @Override
    public void setOnInteractListener(IOnInteractListener l) {
        mOnInteractListener = l;
    }

    @Override
    public void setAutoJumpTimeMs(long time) {
        mShowLeftTime = time;
    }

    @Override
    public void setEasterEggTips(String tipText) {
        mJumpTipsText = tipText;
    }

    @Override
    public void setViewsShowOnTop(ViewShowOnTop[] viewsShowOnTop) {
        super.setViewsShowOnTop(viewsShowOnTop);
    }

    @Override
    public void startEasterEggAnimation() {
        mIsInteractSuccess = true;
        // If the animation was not shown, no tips or timer start, but the listener still gets
        // onAnimatorFinish(false).
        playEndAnimation(new IAnimatorCallback() {
            @Override
            public void onResult(boolean hasShowAnimator) {
                if (hasShowAnimator) {
                    mAnimatorFinished = true;
                    showJumpTips();
                    startTimer();
                }

                if (mOnInteractListener != null) {
                    mOnInteractListener.onAnimatorFinish(hasShowAnimator);
                }
            }
        });
        if (mOnInteractListener != null) {
            mOnInteractListener.onAnimatorStart();
        }
    }

    @Override
    public void setJumpTypeList(int[] types) {
        if (types == null) {
            Logger.e(TAG, "setJumpTypeList, jumpTypeList is null");
            return;
        }
        // Sorts the caller's array in place, as binarySearch requires; for example {2, 1} becomes
        // {1, 2}, enabling click jumps and keeping the timer.
        Arrays.sort(types);
        // 1: 点击跳转
        if (Arrays.binarySearch(types, 1) >= 0) {
            mEnableClick = true;
        }
        // 2: 倒计时跳转
        if (Arrays.binarySearch(types, 2) < 0) {
            mEnableTimer = false;
        }
    }

    /**
     * 设置是否展示引导组件动画，默认展示
     *
     * @param enable 是否展示
     */
    public void setGuideAnimatorEnable(boolean enable) {
        this.mGuideAnimatorEnable = enable;
    }

    /**
     * 是否显示背景
     *
     * @param enable 是否展示
     */
    public void setEnableShowBackground(boolean enable) {
        this.mEnableShowBackground = enable;
    }

    /**
     * 设置引导组件关闭按钮有无广告的文案
     *
     * @param tips 文案
     */
    public void setCloseAdTips(String tips) {
        this.mCloseAdTips = tips;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.i(TAG, "onSizeChanged w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
        // Resizes before a successful interaction rebuild the layers for the new size.
        if (mIsUserStarted && !mIsInteractSuccess) {
            start();
        }
        if (mAnimatorFinished) {
            updateAnimatorFinishUI();
        }
    }

    @Override
    public boolean isInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The close-button hit test is needed whether or not the end animation finished, so it is
        // computed first.
        boolean isClickInCloseBtn = isClickInCloseBtn(event.getX(), event.getY());
        if (mAnimatorFinished) {
            boolean isClickInCard = isClickInCard(event.getX(), event.getY());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Consuming ACTION_DOWN makes the matching ACTION_UP arrive here.
                    if (isClickInCard) {
                        // 按下在结束卡片上时记录，抬起时再处理
                        mIsClickDownInEndCard = true;
                        return true;
                    } else if (!isClickInCloseBtn && mOnInteractListener != null) {
                        // 点击空白区域
                        mOnInteractListener.onClick(0, event.getX(), event.getY());
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A card click needs both down and up inside the card; it reports code 1 and
                    // jumps only if click jumps were enabled. With no listener, the flag stays set
                    // and the event falls through.
                    if (mIsClickDownInEndCard && isClickInCard) {
                        if (mOnInteractListener != null) {
                            // 点击卡片
                            mOnInteractListener.onClick(1, event.getX(), event.getY());
                            if (mEnableClick) {
                                mOnInteractListener.onJump(1);
                            }
                            mIsClickDownInEndCard = false;
                            return true;
                        }
                    }
                    break;
                }
            }
        }

        // The close button reports code 2 on up, after a down that also landed on it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (isClickInCloseBtn) {
                    mIsClickDownInCloseBtn = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mIsClickDownInCloseBtn && isClickInCloseBtn) {
                    if (mOnInteractListener != null) {
                        // 点击关闭按钮
                        mOnInteractListener.onClick(2, event.getX(), event.getY());
                        mIsClickDownInCloseBtn = false;
                        return true;
                    }
                }
                break;
            }
        }
        // Other events go to AnimatorView's default handling.
        return super.dispatchTouchEvent(event);
    }

    private void reset() {
        // Failures inside the subclass hooks are logged instead of propagating out of start.
        try {
            // Old layers are cleared before new ones are added, and layer animators are reset only
            // after the layers exist.
            clearLayers();
            initLayer();
            resetLayerAnimator();
            startAnimation();
        } catch (Throwable t) {
            Logger.e(TAG, "reset error.", t);
        }
    }

    private void initLayer() {
        // A zero size adds no layers.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        List<AnimatorLayer> layerList = new ArrayList<>();
        addLayers(layerList);
        // All subclass layers are wrapped in one GroupLayer.
        GroupLayer groupLayer = new GroupLayer(layerList.toArray(new AnimatorLayer[0]));
        addLayer(groupLayer);
    }

    private void showJumpTips() {
        // Rounds up to whole seconds: 2500 ms gives 2.5 and then 3; zero or negative gives 0.
        int time = (int) Math.ceil(Math.max(mShowLeftTime, 0) * 1.0f / 1000);
        String showTxt = null;
        // With empty tips text the subclass receives null.
        if (!TextUtils.isEmpty(mJumpTipsText)) {
            showTxt = mJumpTipsText.replace(KEY_REPLACE_TIME, time + "");
        }
        showJumpTips(showTxt);
    }

    private void startTimer() {
        // Cancelling first keeps at most one timer running.
        cancelTimer();
        long remainTime = mShowLeftTime;
        // A non-positive remaining time or a disabled countdown means no ticks and no auto-jump.
        if (remainTime <= 0 || !mEnableTimer) {
            Logger.i(TAG, "startTimer fail, mShowLeftTime invalid, mShowLeftTime:" + mShowLeftTime
                    + ", mEnableTimer:" + mEnableTimer);
            return;
        }
        // A single-element array lets the anonymous task update the previous timestamp.
        final long[] lastTimeStamp = new long[]{SystemClock.elapsedRealtime()};
        mTimer = new Timer();
        // java.util.Timer runs the task on its own background thread, so showJumpTips and listener
        // callbacks run off the UI thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long nowTimeStamp = SystemClock.elapsedRealtime();
                // The first run has delay 0, so timePass is about 0; later ticks about 100 ms
                // apart take 3000 to about 2900.
                long timePass = nowTimeStamp - lastTimeStamp[0];

                mShowLeftTime -= timePass;
                mShowLeftTime = Math.max(mShowLeftTime, 0);
                lastTimeStamp[0] = nowTimeStamp;
                Logger.i(TAG, "time tick, timePass:" + timePass + ", mShowLeftTime:" + mShowLeftTime);
                showJumpTips();
                // A local copy keeps the same listener for both the tick and the jump in this run.
                IOnInteractListener listener = mOnInteractListener;
                if (listener != null) {
                    listener.onTimeTick(mShowLeftTime);
                }
                // At zero, the task cancels itself and reports an auto-jump with code 2.
                if (mShowLeftTime <= 0) {
                    cancel();
                    if (listener != null) {
                        // 倒计时结束跳转
                        listener.onJump(2);
                    }
                }
            }
        }, 0, TIME_PERIOD);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            // Nulling the reference lets startTimer create a fresh Timer, since a cancelled one
            // cannot schedule again.
            mTimer.cancel();
            mTimer = null;
        }
    }

}
