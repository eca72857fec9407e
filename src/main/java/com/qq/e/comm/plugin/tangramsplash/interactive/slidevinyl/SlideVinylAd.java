/*
 * Drives a "slide the vinyl" splash interaction. It builds the widget from cached images and a hot
 * area taken from the ad's splash area info. When the base class enables drawing, it attaches the
 * widget full-screen and translates the widget's events into base-class lifecycle calls. A
 * successful slide reports an interaction and fires a click on a background thread, and a later
 * bonus-page jump completes the ad according to the bonus jumpMode. Pause and resume are forwarded
 * to the loader and, if the ad allows it, to the widget. Clearing hides and releases the widget.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.slidevinyl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.base.ad.model.SplashAreaInfo;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallbackHolder;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveFileKeys;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.BaseInteractiveTask;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.util.BitmapUtils;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.slidevinyl.SlideVinylInfo;
import com.tencent.ams.fusion.widget.slidevinyl.SlideVinylInteractiveListener;
import com.tencent.ams.fusion.widget.slidevinyl.SlideVinylWidget;

import java.io.File;

public class SlideVinylAd extends BaseInteractiveTask {

    /**
     * Null until buildSlideVinylWidget succeeds; onClear sets it back to null.
     */
    private SlideVinylWidget slideVinylWidget;
    /**
     * Handed to the widget through SlideVinylInfo, so all widget events arrive here.
     */
    private final SlideVinylInteractiveListener slideVinylListener = new SlideVinylInteractiveListener() {
        @Override
        public void onSlideAnimatorStart() {
            GDTLogger.i("SlideVinylAdonSlideAnimatorStart");
        }

        @Override
        public void onSlideAnimatorFinish() {
            GDTLogger.i("SlideVinylAdonSlideAnimatorFinish");
        }

        // 滑动手势开始
        @Override
        public void onSlideGestureStart() {
            GDTLogger.i("SlideVinylAdonSlideGestureStart");

            onInteractionStart();
        }

        // 滑动手势结束，只有成功才算作点击
        @Override
        public void onSlideGestureFinish(boolean success, float xOffset, float yOffset, float upAngle) {
            GDTLogger.i("SlideVinylAdonSlideGestureFinish,"
                    + " success:" + success
                    + ", xOffset:" + xOffset
                    + ", yOffset:" + yOffset
                    + ", angle:" + upAngle);

            // Only a successful slide counts as a click and ends the interaction. A failed slide
            // is treated as a cancel and fires no click.
            if (success) {
                // 成功滑动触发点击
                handleSlideClick();

                // 用户有交互
                onInteractiveEnd();
            } else {
                // 用户取消交互
                onInteractionCancel();
            }
        }

        // 奖励页动画结束
        @Override
        public void onSlideBonusAnimatorFinish() {
            GDTLogger.i("SlideVinylAdonSlideBonusAnimatorFinish");

            onEndingCardShow();
        }

        // 奖励页跳转离开动作
        @Override
        public void onBonusJump(boolean byClick) {
            InteractiveInfo info = interactiveInfo;
            if (interactiveInfo == null) {
                return;
            }
            InteractiveInfo.BonusInfo bonusInfo = info.getBonusInfo();
            // Without bonus info the jump is ignored and onComplete is never called from here.
            if (bonusInfo == null) {
                return;
            }

            int joinMode = bonusInfo.jumpMode;
            // jumpMode 1 accepts only automatic jumps, 2 only click jumps, and 3 both. Example:
            // mode 2 with an automatic jump (byClick false) matches neither branch, so nothing
            // happens.
            if ((joinMode == 1 || joinMode == 3) && !byClick) {
                // 自动跳转，此时byClick为false
                GDTLogger.i("SlideVinylAdend card animation finished auto jump");
                onComplete();

                // 完成交互，避免误上报
                // Marks the interaction ended (once) after the bonus jump so it is not reported
                // again later.
                onInteractiveEnd();

            } else if ((joinMode == 2 || joinMode == 3) && byClick) {
                GDTLogger.i("SlideVinylAdend card animation finished by click");

                // 用户点击奖励页跳转
                onComplete();

                // 用户已完成交互，避免误上报
                onInteractiveEnd();
            }
        }
    };

    public SlideVinylAd(AdData mAdInfo, InteractiveAdCallback adCallback) {
        super(mAdInfo, adCallback);
    }

    /**
     * Idempotent: if a widget already exists it returns true. It returns false when data is
     * missing, when the vinyl or bonus bitmap fails to decode, when the area is absent, or when
     * checkInfoValid rejects the info. The guide image is optional.
     */
    private boolean buildSlideVinylWidget() {
        if (slideVinylWidget != null) {
            return true;
        }

        InteractiveInfo info = interactiveInfo;
        AdData mData = this.adData;
        if (mData == null || info == null) {
            GDTLogger.e("SlideVinylAd mAdInfo or mInteractiveInfo is null");
            return false;
        }


        // 底部文案，没有则使用默认
        String title = TextUtils.isEmpty(info.getTitle()) ? "向上滑动碟片" : info.getTitle();
        String subTitle = TextUtils.isEmpty(info.getSubTitle()) ? "跳转广告落地页/第三方应用" : info.getSubTitle();
        InteractiveInfo.BonusInfo bonusInfo = info.getBonusInfo();
        boolean autoJump = false;
        // Default delay of 1000 ms; it is replaced by bonusInfo.autoJumpDelay only for modes 1 and
        // 3, which are the only modes that enable auto jump.
        long autoJumpDelayMills = 1000;
        if (bonusInfo != null) {
            int joinMode = bonusInfo.jumpMode;
            if (joinMode == 1 || joinMode == 3) {
                autoJump = true;
                autoJumpDelayMills = bonusInfo.autoJumpDelay;
            }
        }

        // Images come from the local cache keyed by the ad's pos id. Both the vinyl and bonus
        // images must decode or no widget is built.
        File vinylImageFile = DynamicImageFileUtil.getImageFile(1, mData.getPosId(), info.getVinylImageUrl());
        File bonusImageFile =
                DynamicImageFileUtil.getImageFile(1, mData.getPosId(), InteractiveFileKeys.getBonusImageUrl(adData));

        Bitmap vinylBitmap = BitmapUtils.decodeFile(vinylImageFile, null);
        Bitmap bonusBitmap = BitmapUtils.decodeFile(bonusImageFile, null);
        if (vinylBitmap == null || bonusBitmap == null) {
            return false;
        }

        Context currentContext = GDTADManager.getInstance().getAppContext();
        // Without this splash area the hot area can't be computed, so building stops.
        SplashAreaInfo interactiveArea = mData.getSplashAreaInfo(3);
        if (interactiveArea == null) {
            return false;
        }

        // 区域左、右、上侧margin，和实际热区宽度
        int leftMargin = DensityUtil.toHorizontalPx(currentContext, interactiveArea.getLeftMargin());
        int rightMargin = DensityUtil.toHorizontalPx(currentContext, interactiveArea.getRightMargin());
        int topMargin = DensityUtil.toVerticalPx(currentContext, interactiveArea.getTopMargin());

        // 热区宽度计算
        int realWidth = DensityUtil.getScreenWidth(currentContext) - leftMargin - rightMargin;
        int interactiveAreaWidth = DensityUtil.scaleSize(realWidth, interactiveArea.getWidthRatio());

        // 热区参数转换为dp
        int leftMarginDp = DensityUtil.pxToDp(currentContext, leftMargin);
        int rightMarginDp = DensityUtil.pxToDp(currentContext, rightMargin);
        int topMarginDp = DensityUtil.pxToDp(currentContext, topMargin);
        int interactiveAreaWidthDp = DensityUtil.pxToDp(currentContext, interactiveAreaWidth);

        String bonusTips = "即将跳转详情页或第三方应用";
        if (bonusInfo != null && !TextUtils.isEmpty(bonusInfo.bonusTips)) {
            bonusTips = bonusInfo.bonusTips;
        }

        // Defaults to opaque white; a malformed value from the info falls back to Color.WHITE in
        // parseStrokeColor.
        String strokeColor = "#FFFFFFFF";
        if (info.getStrokeColor() != null) {
            strokeColor = info.getStrokeColor();
        }

        SlideVinylInfo slideInfo = new SlideVinylInfo()
                .setTitle(title)
                .setSubTitle(subTitle)
                .setVinylBitmap(vinylBitmap)
                .setBonusBitmap(bonusBitmap)
                .setBonusPageAutoJump(autoJump)
                .setBonusPageAutoJumpDelayMills(autoJumpDelayMills)
                .setEnableBonusPageClick(true)
                .setBonusTips(bonusTips)
                .setSlideHotAreaDp(
                        leftMarginDp,
                        rightMarginDp,
                        topMarginDp,
                        interactiveAreaWidthDp
                )
                .setSlideThreshold(mData.getSlideThreshold())
                .setStrokeColor(parseStrokeColor(strokeColor))
                .setStrokeWidthDp(info.getStrokeWidth())
                .setEnableShowStroke(info.isShowStroke())
                .setUseRealScreenSize(!SplashAdUtil.isWindowMode(currentContext))
                .setListener(slideVinylListener);

        File guideImageFile =
                DynamicImageFileUtil.getImageFile(1, mData.getPosId(), info.getGuideImageUrl());
        Bitmap guideBitmap = BitmapUtils.decodeFile(guideImageFile, null);
        if (guideBitmap != null) {
            slideInfo.setGuideBitmap(guideBitmap);
        }

        // Final gate: the widget decides whether the assembled info is usable.
        if (!slideInfo.checkInfoValid(currentContext)) {
            return false;
        }

        slideVinylWidget = new SlideVinylWidget(currentContext, slideInfo);
        return true;
    }

    private static int parseStrokeColor(String color) {
        try {
            // Color.parseColor throws IllegalArgumentException for an unknown format, which this
            // RuntimeException catch covers.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            GDTLogger.e("SlideVinylAd parse stroke color error:", e);
            return Color.WHITE;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null && loader != null) {
            loader.notifyAppEnterBackground(webView);
        }

        // The loader is notified regardless, but the widget is paused only when the ad allows
        // widget pausing. onResume mirrors this rule.
        boolean enableDraw = adData != null && adData.enableWidgetPause();
        final SlideVinylWidget currentWidget = slideVinylWidget;
        if (currentWidget != null && enableDraw) {
            currentWidget.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null && loader != null) {
            loader.notifyAppEnterForeground(webView);
        }

        boolean enableDraw = adData != null && adData.enableWidgetPause();
        final SlideVinylWidget currentWidget = slideVinylWidget;
        if (currentWidget != null && enableDraw) {
            currentWidget.resume();
        }
    }

    /**
     * The interaction is reported at once on the calling thread, and the click is delivered later
     * on a background thread.
     */
    public void handleSlideClick() {
        reportInteraction(2);

        ThreadUtil2.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Captures the listener once, so the delayed click goes to whichever listener was
                // set when the task began.
                final InteractiveLifeListener currentListener = lifeListener;
                try {
                    final InteractiveInfo currentInfo = interactiveInfo;
                    if (currentInfo != null) {
                        if (currentInfo.needDelayClick()) {
                            // Waits 500 ms before the click when the info asks for a delayed
                            // click.
                            SplashAdUtil.sleep(500L);
                        }
                        if (currentListener != null) {
                            currentListener.onInteractiveClick(false);
                        }
                    }

                } catch (Throwable e) {
                    GDTLogger.e("SlideVinylAdclickTrigger");
                }
            }
        });
    }

    @Override
    public void onClear() {
        try {
            final SlideVinylWidget widget = slideVinylWidget;
            if (widget != null) {
                // Hiding and release are posted to the widget's queue, while the field is nulled
                // at once so later calls see no widget. super.onClear runs last.
                widget.post(new Runnable() {
                    @Override
                    public void run() {
                        widget.setVisibility(View.GONE);
                        widget.release();
                    }
                });
            }

        } catch (Throwable e) {
            GDTLogger.e("FlipCardView clear error:", e);
        }
        slideVinylWidget = null;
        super.onClear();
    }

    @Override
    public void onClearFromOutside() {
        // Releases the widget directly on the calling thread, without hiding it or nulling the
        // field.
        GDTLogger.i("SlideVinylAd clearFromOutSide :" + Thread.currentThread());
        try {
            if (slideVinylWidget != null) {
                slideVinylWidget.release();
            }
        } catch (Throwable e) {
            GDTLogger.e("SlideVinylAd clearFromOutSide error :", e);
        }
    }

    @Override
    public void clearFromOutside() {
        // Releases the widget before the base class runs its own external-clear handling.
        if (slideVinylWidget != null) {
            slideVinylWidget.release();
        }

        super.clearFromOutside();
    }

    public void reportInteraction(int interactionAction) {
        // Nothing is reported unless the ad data and start info are both present.
        if (adData != null && startInfo != null) {
            // interactionAction is the action code; handleSlideClick passes 2.
            SplashReporter.reportInteractiveEvent(1310482, interactionAction, adData.getPosId(),
                    adData, getInteractiveStateCode(), startInfo.startType);
        }
    }

    @Override
    public boolean checkAndShow() {
        if (adData == null || interactiveInfo == null) {
            GDTLogger.e("SlideVinylAd mAdInfo or mInteractiveInfo is null");
            return false;
        }

        prepare();
        return true;
    }

    @Override
    public void buildView() {
        // If building fails, no enable callback is registered, so the widget is never shown.
        if (!buildSlideVinylWidget()) {
            GDTLogger.e("SlideVinylAd buildSlideVinylWidget fail.");
            return;
        }

        registerEnableCallback(new InteractiveCallbackHolder.EnableCallback() {
            @Override
            public void onEnableChanged(boolean enable) {
                GDTLogger.d("SlideVinylAddrawInteractiveView enable:" + enable);

                SlideVinylWidget widget = slideVinylWidget;
                if (widget == null) {
                    GDTLogger.e("SlideVinylAdslideVinylWidget is null");
                    return;
                }

                // On enable: mark the widget ready, attach it full-screen and start it. Attach or
                // start errors are only printed.
                if (enable) {
                    onWidgetReady();

                    FrameLayout.LayoutParams axisLayoutRule =
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);

                    InteractiveLifeListener listener = lifeListener;
                    if (listener != null) {
                        try {
                            listener.addInteractiveView(widget, axisLayoutRule);
                            widget.start();

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // On disable: the widget is disabled, hidden and released, but the field keeps
                    // its reference.
                    widget.setEnabled(false);
                    widget.setVisibility(View.GONE);

                    // 保持之前的绘制开关状态
                    setDrawEnabled(drawEnabled);
                    widget.release();

                    GDTLogger.d("SlideVinylAdInterativeViewTask slideVinylWidget not enable");
                }
            }
        });
    }
}
