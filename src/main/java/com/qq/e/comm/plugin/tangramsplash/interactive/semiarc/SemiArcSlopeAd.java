/*
 * Wraps a semicircular tilt-or-tap widget as an interactive splash task. buildView first creates
 * and configures the SemiArcSlopeView from the ad's InteractiveInfo and ComponentPosInfo. It then
 * registers an enable callback that either attaches and starts the view through the life listener,
 * or stops and hides it. Widget events flow into the base task: the first start reports a begin
 * once, a failed result reports a cancel, and the end of the success animation reports finish and
 * then posts a vibrate-and-click. Pause and resume reach the view only when the ad passes
 * canApplySplashToken; clear calls stop it.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.semiarc;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.base.ad.model.ComponentPosInfo;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.BaseInteractiveTask;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallbackHolder;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.semiarc.ISemiArcInteractListener;
import com.tencent.ams.fusion.widget.semiarc.SemiArcSlopeView;

import java.util.Arrays;

public class SemiArcSlopeAd extends BaseInteractiveTask {

    // 半圆交互组件
    private volatile SemiArcSlopeView semiArcSlopeView;
    /**
     * Latches on the first onInteractStart so onInteractionStart is reported at most once per task
     * instance, however often the widget reports a start; nothing resets it.
     */
    private volatile boolean beginReported;

    public SemiArcSlopeAd(AdData adData, InteractiveAdCallback callback) {
        super(adData, callback);
    }

    /**
     * Returns early without creating the view when adData or interactiveInfo is null;
     * semiArcSlopeView then stays null, and the enable callback registered by showWidget logs and
     * returns.
     */
    private void buildWidget() {
        final AdData adData = this.adData;
        final InteractiveInfo interactiveInfo = this.interactiveInfo;
        if (adData == null || interactiveInfo == null) {
            GDTLogger.e("SemiArcSlopeAd buildWidget, adInfo or interactiveInfo null");
            return;
        }
        // 是否使用WeakRefRotationHandler
        boolean enableWeakRef = SwitchConfig.isEnabled("semicArcUseWeakRefRotationHandler", 0, 1);
        GDTLogger.i("SemiArcSlopeAd useWeakRefRotationHandler = " + enableWeakRef);
        // The widget is created on the application context; the switch value only selects which
        // rotation handler variant the widget uses.
        semiArcSlopeView = new SemiArcSlopeView(GDTADManager.getInstance().getAppContext(), enableWeakRef);
        // Only three callbacks drive the task: onInteractStart (begin, once), onInteractResult
        // (cancel on failure) and onInteractSuccessAnimationFinish (finish plus click); the rest
        // only log.
        semiArcSlopeView.setInteractListener(new ISemiArcInteractListener() {

            @Override
            public void onInteractStart(int interactMode, Point clickPt, int axis, boolean hasProgress) {
                GDTLogger.i("SemiArcSlopeAd onInteractStart, mode = " + interactMode
                        + ", axis = " + axis
                        + ", isClockwise = " + hasProgress);
                if (!beginReported) {
                    GDTLogger.i("SemiArcSlopeAd onInteractStart, reportBeginInteractive");
                    beginReported = true;
                    onInteractionStart();
                }
            }

            @Override
            public void onBackInteractStart(int interactMode, int axis, boolean isBackInteractStart) {
                GDTLogger.i("SemiArcSlopeAd onBackInteractStart, mode = " + interactMode
                        + ", axis = " + axis
                        + ", isClockwise = " + isBackInteractStart);
            }

            @Override
            public void onInteractSuccessAnimationStart() {
            }

            @Override
            public void onInteractSuccessAnimationFinish() {
                // Finish is reported here synchronously, while triggerClick only posts its work,
                // so the base task sees the interaction end before performClick runs.
                onInteractionFinish();
                triggerClick();
            }

            @Override
            public void onInteractResult(int interactMode, Point clickPt, int axis, boolean isSuccess, float upwardAngle, float downwardAngle, float maxUpwardAngle) {
                GDTLogger.i("SemiArcSlopeAd onInteractResult, mode = " + interactMode
                        + ", axis = " + axis
                        + ", isSuccess = " + isSuccess
                        + ", angle = " + upwardAngle
                        + ", reverseAngle = " + downwardAngle
                        + ", maxAngle = " + maxUpwardAngle);
                // A successful result does nothing here; success is acted on later, when the
                // success animation finishes.
                if (!isSuccess) {
                    // only do onInteractFail when !isSuccess
                    onInteractionCancel();
                }
            }

            @Override
            public void onInteractFinish(int interactMode, Point clickPt, int axis, boolean isSuccess, boolean isClockwise, float upwardAngle, float downwardAngle, float maxUpwardAngle) {
                GDTLogger.i("SemiArcSlopeAd onInteractResult, mode = " + interactMode
                        + ", axis = " + axis
                        + ", isSuccess = " + isSuccess
                        + ", isClockwise = " + isClockwise
                        + ", angle = " + upwardAngle
                        + ", reverseAngle = " + downwardAngle
                        + ", maxAngle = " + maxUpwardAngle);
            }

            @Override
            public void onInteractProgress(int interactMode, int axis, float upwardAngle, float downwardAngle, boolean hasProgress) {
                GDTLogger.d("SemiArcSlopeAd onInteractProgress, mode = " + interactMode
                        + ", axis = " + axis
                        + ", angleX = " + upwardAngle
                        + ", angleY = " + downwardAngle
                        + ", isClockwise = " + hasProgress);
            }

            @Override
            public void onBackInteractProgress(int interactMode, int axis, float upwardAngle, float downwardAngle, boolean hasProgress) {
                GDTLogger.d("SemiArcSlopeAd onBackInteractProgress, mode = " + interactMode
                        + ", axis = " + axis
                        + ", angleX = " + upwardAngle
                        + ", angleY = " + downwardAngle
                        + ", isClockwise = " + hasProgress);
            }

            @Override
            public void onSensorError() {
                GDTLogger.e("SemiArcSlopeAd onSensorError");
            }
        });

        // 构建标题、副标题
        String title = TextUtils.isEmpty(interactiveInfo.getTitle()) ? "\u503e\u659c\u624b\u673a\u6216\u70b9\u51fb" : interactiveInfo.getTitle();
        // A null or empty title from the ad falls back to a built-in default string; the subtitle
        // below works the same way.
        semiArcSlopeView.setTitle(title);
        String subTitle = TextUtils.isEmpty(interactiveInfo.getSubTitle()) ? "\u8df3\u8f6c\u8be6\u60c5\u9875\u6216\u7b2c\u4e09\u65b9\u5e94\u7528" : interactiveInfo.getSubTitle();
        semiArcSlopeView.setSubtitle(subTitle);

        // 设置半径、底部边距
        ComponentPosInfo componentPosInfo = adData.getComponentPosInfo();
        // With no position info, fixed fallbacks go to the widget (inner circle 198 with bottom
        // margin 6, outer ring 211 with margin 11). Otherwise all four values come from
        // ComponentPosInfo unchanged.
        if (componentPosInfo == null) {
            // 未设置，则设置默认的值
            GDTLogger.e("SemiArcSlopeAd buildWidget, componentPosInfo is null, use default radius and bottom margin");
            semiArcSlopeView.setInnerCircleRadius(198);
            semiArcSlopeView.setInnerCircleCenterBottomMargin(6);
            semiArcSlopeView.setOuterRingRadius(211);
            semiArcSlopeView.setOuterRingCenterBottomMargin(11);
        } else {
            semiArcSlopeView.setInnerCircleRadius(componentPosInfo.getInnerCircleRadius());
            semiArcSlopeView.setInnerCircleCenterBottomMargin(componentPosInfo.getInnerCircleCenterBottomMargin());
            semiArcSlopeView.setOuterRingRadius(componentPosInfo.getOuterRingRadius());
            semiArcSlopeView.setOuterRingCenterBottomMargin(componentPosInfo.getOuterRingCenterBottomMargin());
        }

        // 设置交互模式
        GDTLogger.i("SemiArcSlopeAd interactiveModeList = " + Arrays.toString(interactiveInfo.getInteractiveModes()));
        // The mode array is handed to the widget as is; it is logged first so the configured modes
        // can be read from the logs.
        semiArcSlopeView.setInteractiveMode(interactiveInfo.getInteractiveModes());
        // 设置上扬、下翻倾斜角度
        semiArcSlopeView.setSlopeAngle(interactiveInfo.getSlopeAngle());
        // Both tilt thresholds are passed straight from InteractiveInfo with no defaulting, unlike
        // the title and position values above.
        semiArcSlopeView.setSlopeReverseAngle(interactiveInfo.getSlopeReverseAngle());
    }

    /**
     * Nothing is attached here; all display work happens later, when the base task fires
     * onEnableChanged.
     */
    private void showWidget() {
        registerEnableCallback(new InteractiveCallbackHolder.EnableCallback() {
            @Override
            public void onEnableChanged(boolean enable) {
                GDTLogger.i("SemiArcSlopeAd showWidget, enable = " + enable);
                final SemiArcSlopeView view = semiArcSlopeView;
                if (view == null) {
                    GDTLogger.e("SemiArcSlopeAd showWidget, mSemiArcSlopeView is null");
                    return;
                }
                if (enable) {
                    // Ready is reported before the view is attached, and it is reported even when
                    // lifeListener is null and no view is added.
                    onWidgetReady();
                    final FrameLayout.LayoutParams flp =
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    final InteractiveLifeListener lifeListener = SemiArcSlopeAd.this.lifeListener;
                    if (lifeListener != null) {
                        // Attaching and starting share one try, so if addInteractiveView throws,
                        // start is skipped and the error is only logged.
                        try {
                            lifeListener.addInteractiveView(view, flp);
                            view.start();
                        } catch (Throwable throwable) {
                            GDTLogger.e("SemiArcSlopeAd showWidget error", throwable);
                        }
                    }
                } else {
                    // The disabled path turns the view off, stops it and removes it from layout,
                    // then reapplies the base task's drawEnabled value.
                    view.setEnabled(false);
                    view.stop();
                    view.setVisibility(View.GONE);
                    setDrawEnabled(drawEnabled);
                    GDTLogger.i("SemiArcSlopeAd showWidget, view is not enable");
                }
            }
        });
    }

    /**
     * Work is posted through ThreadUtil2 rather than run inline. Vibration (500 ms, when enabled)
     * happens even if lifeListener is null; only performClick(true) needs the listener.
     */
    private void triggerClick() {
        ThreadUtil2.post(new Runnable() {
            @Override
            public void run() {
                try {
                    InteractiveInfo interactiveInfo = SemiArcSlopeAd.this.interactiveInfo;
                    if (interactiveInfo != null && interactiveInfo.isVibrateEnabled()) {
                        SplashAdUtil.vibrate(500L);
                    }
                    InteractiveLifeListener lifeListener = SemiArcSlopeAd.this.lifeListener;
                    if (lifeListener != null) {
                        performClick(true);
                    } else {
                        GDTLogger.e("SemiArcSlopeAd mInteractiveLifeListener is null");
                    }
                } catch (Throwable throwable) {
                    GDTLogger.e("SemiArcSlopeAd clickTrigger error", throwable);
                }
            }
        });
    }

    /**
     * The view is paused only when the ad passes canApplySplashToken; otherwise it keeps running
     * while the task is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        AdData adData = this.adData;
        final boolean canApplySplashToken = adData != null && adData.canApplySplashToken();
        final SemiArcSlopeView view = semiArcSlopeView;
        if (view != null && canApplySplashToken) {
            view.pause();
        }
    }

    /**
     * Mirrors onPause: resume reaches the view only under the same canApplySplashToken condition.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdData adData = this.adData;
        final boolean canApplySplashToken = adData != null && adData.canApplySplashToken();
        final SemiArcSlopeView view = semiArcSlopeView;
        if (view != null && canApplySplashToken) {
            view.resume();
        }
    }

    /**
     * Stop and hide are posted to the view's own message queue, so super.onClear runs right away
     * and is not delayed by them.
     */
    @Override
    public void onClear() {
        try {
            final SemiArcSlopeView view = semiArcSlopeView;
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.stop();
                        view.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Throwable throwable) {
            GDTLogger.e("SemiArcSlopeAd clear error", throwable);
        }
        super.onClear();
    }

    /**
     * Unlike onClear, this stops the view synchronously on the calling thread (which is logged),
     * does not hide it and does not call super.
     */
    @Override
    public void onClearFromOutside() {
        GDTLogger.i("SemiArcSlopeAd  clearFromOutSide :" + Thread.currentThread());
        try {
            final SemiArcSlopeView view = semiArcSlopeView;
            if (view != null) {
                view.stop();
            }
        } catch (Throwable e) {
            GDTLogger.e("SemiArcSlopeAd  clearFromOutSide error :", e);
        }
    }

    /**
     * Only checks that adData and interactiveInfo are present; no view is built here.
     */
    @Override
    public boolean checkAndShow() {
        boolean canShow = adData != null && interactiveInfo != null;
        if (!canShow) {
            GDTLogger.e("SemiArcSlopeAd mAdInfo or mInteractiveInfo is null");
            return false;
        }
        return true;
    }

    /**
     * The order matters: buildWidget must assign semiArcSlopeView before the enable callback
     * registered by showWidget reads it.
     */
    @Override
    public void buildView() {
        // 组装组件
        buildWidget();
        // 显示组件
        showWidget();
    }
}
