/*
 * Builds a scratch-card splash widget, attaches it at a fixed size near the bottom when the host
 * enables drawing, and turns the end of the card's completion animation into an ad click.
 * checkAndShow needs only ad data and interactive info, and calls prepare before returning true.
 * buildView creates the card from a config filled with interactive texts (with built-in
 * fallbacks), ad text info, cached files and track sizes converted to dp, then registers the
 * enable callback. Clearing destroys the card; onClear also hides it by posting to the view.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.scratchcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.AdTextInfo;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallbackHolder;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.BaseInteractiveTask;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DynamicVideoFileUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.music.widget.scratch.ScratchCard;

import java.io.File;

public class ScratchCardAd extends BaseInteractiveTask {

    /**
     * This field is never cleared here, so onClearFromOutside followed by onClear reaches destroy
     * twice.
     */
    private ScratchCard scratchCard;

    public ScratchCardAd(AdData adData,
            InteractiveAdCallback adCallback) {
        super(adData, adCallback);
    }

    @Override
    public void buildView() {
        // If buildScratchCard throws, setupEnableCallback is skipped and the card is never
        // attached; the error is only logged.
        try {
            //绘制视图
            buildScratchCard();
            //启动
            setupEnableCallback();
        } catch (Throwable e) {
            GDTLogger.e("ScratchCardAd drawInteractiveView error :", e);
        }
    }

    @Override
    public boolean checkAndShow() {
        if (adData == null || interactiveInfo == null) {
            GDTLogger.e("ScratchCardAd mAdInfo or mInteractiveInfo is null");
            return false;
        }
        prepare();
        return true;
    }

    private void setupEnableCallback() {
        registerEnableCallback(new InteractiveCallbackHolder.EnableCallback() {
            @Override
            public void onEnableChanged(boolean enable) {
                GDTLogger.i("ScratchCardAd startEnableDrawAfterAdShow：enable " + enable);
                if (enable) {
                    // Ready is reported before the null checks, so it runs even when no card
                    // exists.
                    onWidgetReady();
                    ScratchCard card = scratchCard;
                    Context appContext = GDTADManager.getInstance().getAppContext();
                    if (card == null || appContext == null) {
                        return;
                    }
                    // The card is 261 dp wide and 72.6% as tall. At density 3 that is 783 px wide
                    // and (int)(783 × 0.726) = 568 px tall, with a 96 px bottom margin.
                    int targetSize = DensityUtil.dp2px(appContext, 261);
                    int targetHeight = (int) (targetSize * 0.726f);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            targetSize, targetHeight);
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    params.bottomMargin = DensityUtil.dp2px(appContext, 32);
                    InteractiveLifeListener container = lifeListener;
                    try {
                        if (container != null) {
                            container.addInteractiveView(card, params);
                        }
                    } catch (Throwable e) {
                        GDTLogger.e("ScratchCardAd onAttachInteractiveView error :", e);
                    }
                } else {
                    // When disabled, the card is destroyed and hidden, and onDisableDraw receives
                    // the base class's interactReady flag.
                    ScratchCard card = scratchCard;
                    if (card != null) {
                        card.setEnabled(false);
                        card.destroy();
                        card.setVisibility(View.GONE);
                    }
                    onDisableDraw(interactReady);
                    GDTLogger.d("Interactive View Task wo not enable");
                }
            }
        });
    }

    private void buildScratchCard() {
        AdData ad = adData;
        InteractiveInfo info = interactiveInfo;
        if (ad == null || info == null) {
            return;
        }
        // An empty main or sub text falls back to a built-in string.
        String startHint = TextUtils.isEmpty(info.getMainText()) ? "\u522e\u4e00\u522e\u5f97\u5956\u52b1" :
                info.getMainText();
        String endHint = TextUtils.isEmpty(info.getSubText()) ? "\u8df3\u8f6c\u8be6\u60c5\u9875\u6216\u7b2c\u4e09\u65b9\u5e94\u7528" :
                info.getSubText();

        // The built-in reward strings are replaced only by a non-empty ad text title or
        // description.
        String rewardTitle = "\u606d\u559c\u83b7\u5f97\u5956\u52b1";
        String rewardSubTitle = "\u8bf7\u524d\u5f80\u5e94\u7528\u5185\u4f7f\u7528";

        AdTextInfo adTextInfo = ad.getAdTextInfo();
        if (adTextInfo != null) {
            if (!TextUtils.isEmpty(ad.getAdTextInfo().getTitle())) {
                rewardTitle = ad.getAdTextInfo().getTitle();
            }
            if (!TextUtils.isEmpty(ad.getAdTextInfo().getDescription())) {
                rewardSubTitle = ad.getAdTextInfo().getDescription();
            }
        }

        // A null ad image URL becomes an empty string before the file lookup. Both files are
        // looked up by posId and URL.
        String splashId = ad.getImageUrl() != null ? ad.getImageUrl() : "";
        File iconLink = DynamicVideoFileUtil.getFile(
                1, ad.getPosId(), splashId);
        File buttonImage = DynamicVideoFileUtil.getFile(1, ad.getPosId(),
                info.getImageUrl());
        Context appContext = GDTADManager.getInstance().getAppContext();
        // Pixel values are converted to dp. The track width sets both the line width and the
        // stroke, and the slide threshold is passed to setScratchMode.
        int trackWidth = DensityUtil.px2dp(appContext, info.getTrackWidth());
        int slideDistance = DensityUtil.px2dp(appContext, ad.getSlideThreshold());

        GDTLogger.i("ScratchCardAd trackWidth :" + trackWidth + " slideValidDp :" + slideDistance);
        // The guide animation time comes from the scratchCardGuideAnimationSpeed switch,
        // defaulting to 1000 ms.
        com.lordaren.push.config.ScratchCardConfig builder = new com.lordaren.push.config.ScratchCardConfig(
                GDTADManager.getInstance().getAppContext())
                .setLineWidthDp(trackWidth)
                .setScratchMode(slideDistance)
                .setScratchStroke(trackWidth)
                .setAnimationTimeMills(SwitchConfig.getInt("scratchCardGuideAnimationSpeed",
                        1000))
                .setTitle(startHint)
                .setSubTitle(endHint)
                .setPrizeName(rewardTitle).setPrizeTips(rewardSubTitle)
                .setPrizeUrl(iconLink.getAbsolutePath())
                .setBottomBgUrl(buttonImage.getAbsolutePath())
                .setListener(new com.lordaren.push.config.ScratchCardListener() {
                    @Override
                    public void onComplete() {
                        GDTLogger.i("ScratchCardAd onComplete");
                    }

                    @Override
                    public void onCompleteAnimationEnd() {
                        GDTLogger.i(
                                "ScratchCardAd onCompleteAnimationEnd do jump");
                        // Only the end of the completion animation triggers the click; onComplete
                        // and scratch updates are just logged.
                        clickTrigger();
                    }

                    @Override
                    public void onScratchUpdate(int scrapedPercent, int scrapedDp) {
                        GDTLogger.i(
                                "ScratchCardAd onScratchUpdate scrapedPercent:" +
                                        scrapedPercent + " scrapedDp :" +
                                        scrapedDp);
                    }
                });
        // The field is set only when every step above has succeeded.
        scratchCard = new ScratchCard(builder);
    }

    public void clickTrigger() {
        // The work is posted through ThreadUtil2: an optional 500 ms vibration, then the listener
        // click, then onInteractionFinish. A Throwable is logged without its details.
        ThreadUtil2.post(new Runnable() {
            @Override
            public void run() {
                try {
                    InteractiveInfo info = interactiveInfo;
                    if (info != null && info.isVibrateEnabled()) {
                        SplashAdUtil.vibrate(500L);
                    }
                    InteractiveLifeListener container = lifeListener;
                    if (container != null) {
                        container.onInteractiveClick(true);
                    }
                    onInteractionFinish();
                } catch (Throwable e) {
                    GDTLogger.e("ScratchCardAd clickTrigger");
                }
            }
        });
    }

    @Override
    public void onClear() {
        // The card is destroyed right away, while hiding it is queued with View.post.
        super.onClear();
        stopWidget();
        final ScratchCard card = scratchCard;
        if (card != null) {
            card.post(new Runnable() {
                @Override
                public void run() {
                    card.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClearFromOutside() {
        // This destroys the card but does not hide it.
        GDTLogger.i("ScratchCardAd clearFromOutSide");
        stopWidget();
    }

    private void stopWidget() {
        ScratchCard card = scratchCard;
        if (card != null) {
            GDTLogger.i("ScratchCardAd stopWidget");
            card.destroy();
        }
    }
}
