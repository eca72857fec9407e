/*
 * Builds a swipe-gesture splash widget from the ad's interactive info, shows it once the host
 * enables drawing, and reports how the gesture ended. checkAndShow accepts only the
 * icon-follow-slide type with a non-empty image URL. buildView then creates a WorldCupSlideView
 * with text, a decoded icon and a bottom-anchored hot area, and registers an enable callback that
 * attaches and starts it. The view's callbacks write gesture coordinates and result codes into the
 * volatile fields at the end of the class, and trackInteract reads them when onClear runs. A
 * finished animation goes through onClickTrigger, which reports, then posts the vibrate and click
 * work through ThreadUtil2.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.iconfollowslide;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.base.ad.model.SplashAreaInfo;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.util.SplashDateUtil;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallbackHolder;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.BaseInteractiveTask;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.util.BitmapUtils;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.worldcupslide.WorldCupSlideView;

public class IconFollowSlideAd extends BaseInteractiveTask {

    /**
     * Set by buildSlideView and read by the enable callback and both clear methods. onClear and
     * onDetach set it to null, so onClear calls trackInteract at most once per built view.
     */
    private WorldCupSlideView slideView;

    public boolean isPreviewEnabled() {
        return false;
    }

    public IconFollowSlideAd(AdData adData, InteractiveAdCallback adCallback) {
        super(adData, adCallback);
    }

    /**
     * The view is built before the callback is registered because the callback reads slideView. If
     * building bails out, the callback is still registered, and on enable it only calls
     * onWidgetReady.
     */
    @Override
    public void buildView() {
        //绘制视图
        buildSlideView();
        //回调
        enableDrawAfterAdShow();
    }

    @Override
    public boolean checkAndShow() {
        if (adData == null || interactiveInfo == null) {
            GDTLogger.e("mAdInfo or mInteractiveInfo is null");
            return false;
        }
        // Both checks must pass; for example, the right type with an empty image URL returns
        // false.
        return isSlideType(interactiveInfo) && hasUrl(interactiveInfo);
    }

    private boolean isSlideType(final InteractiveInfo Info) {
        return (Info != null) && (Info.getInteractiveType() == InteractiveState.TYPE_ICON_FOLLOW_SLIDE);
    }

    private boolean hasUrl(final InteractiveInfo Info) {
        return (Info != null) && !TextUtils.isEmpty(Info.getImageUrl());
    }

    private void buildSlideView() {
        AdData ad = adData;
        InteractiveInfo info = interactiveInfo;
        if (ad == null || info == null) {
            GDTLogger.e("buildSlidView error, adInfo or interactiveInfo null");
            return;
        }
        // Area info 8 supplies the margins and height ratio used below. If it or the app context
        // is missing, no view is built and slideView stays null.
        SplashAreaInfo areaInfo = ad.getSplashAreaInfo(8);
        Context appContext = GDTADManager.getInstance().getAppContext();
        if (areaInfo == null || appContext == null) {
            GDTLogger.e("buildSlidView error, splashAreaInfo or context null");
            return;
        }
        final WorldCupSlideView worldCupSlideView = new WorldCupSlideView(appContext);
        worldCupSlideView.setText(info.getMainText(), info.getSubText());
        // 主图
        Bitmap iconBitmap = BitmapUtils.decodeFile(
                DynamicImageFileUtil.getImageFile(1, ad.getPosId(),
                        info.getImageUrl()), null);
        // The bitmap is decoded from the cached file for the interactive image URL, and the result
        // is passed to the view unchanged.
        worldCupSlideView.setMainIcon(iconBitmap);

        // 响应区域
        int leftMargin = DensityUtil.scaleByScreenWidth(appContext, areaInfo.getLeftMargin());
        int rightMargin = DensityUtil.scaleByScreenWidth(appContext, areaInfo.getRightMargin());
        int screenWidth = DensityUtil.getScreenWidth(appContext);
        int screenHeight = DensityUtil.getScreenHeight(appContext);
        // Example: screen width 1080 with margins 40 and 40 gives 1000. If the margins add up to
        // the screen width or more, the full screen width is used instead.
        int areaWidth = (screenWidth - leftMargin) - rightMargin;
        if (areaWidth <= 0) {
            GDTLogger.d("IconFollowSlideAd margin too large");
            areaWidth = screenWidth;
        }
        // The height comes from the area width and the height ratio. A non-positive result falls
        // back to the full screen height.
        int areaHeight = DensityUtil.scaleHeight(areaWidth, areaInfo.getHeightRatio());
        if (areaHeight <= 0) {
            GDTLogger.d("IconFollowSlideAd height invalid");
            areaHeight = screenHeight;
        }
        // A bottom margin at or beyond the screen height is reset to 0 so the area stays on
        // screen.
        int bottomMargin = DensityUtil.scaleByScreenHeight(appContext, areaInfo.getBottomMargin());
        if (bottomMargin >= screenHeight) {
            GDTLogger.d("IconFollowSlideAd bottomMargin invalid");
            bottomMargin = 0;
        }
        // The area is anchored to the bottom edge. Example: screen height 2000, area height 400
        // and bottom margin 100 give top 1500 and bottom 1900.
        int top = (screenHeight - areaHeight) - bottomMargin;
        int bottom = screenHeight - bottomMargin;
        int left = leftMargin;
        int right = screenWidth - rightMargin;
        worldCupSlideView.setHotArea(left, top, right, bottom);
        worldCupSlideView.setSlideThreshold(ad.getSlideThreshold());
        worldCupSlideView.setCallBack(new WorldCupSlideView.CallBack() {
            @Override
            public void onAnimationFinish() {
                // A finished animation counts as a completed interaction, so onClickTrigger(true)
                // reports with the completion event type.
                onClickTrigger(true);
            }

            @Override
            public void onError(int i) {
                // Widget error -1 maps to 1, -2 to 2, and any other value to 3. The mapped code is
                // then reported and passed to the listener.
                int errorCode = mapErrorCode(i);
                GDTLogger.d("IconFollowSlideAd onError:" + errorCode);
                reportError(String.valueOf(errorCode));
                InteractiveLifeListener container = lifeListener;
                if (container != null) {
                    container.onInteractiveError(errorCode,
                            "IconFollowSlideAd ");
                }
            }

            @Override
            public void onInteractFail(int code, float x, float y) {
                // Records the end point and the widget's code. Clearing interactFailed makes
                // trackInteract send this mapped code instead of 4.
                endX = x;
                endY = y;
                interactCode = code;
                interactFailed = false;
                onInteractionCancel();
                GDTLogger.d("IconFollowSlideAd onInteractFail X:" +
                        x + ",Y:" + y);
            }

            @Override
            public void onInteractStart(float x, float y) {
                // Sets interactFailed to true; it stays true until a fail or success callback
                // clears it. interacting is later passed to onDisableDraw.
                startX = x;
                startY = y;
                interacting = true;
                interactFailed = true;
                GDTLogger.d("IconFollowSlideAd onInteractStart X:" +
                        x + ",Y:" + y);
                interactStarted = true;
                onInteractionStart();
            }

            @Override
            public void onInteractSuccess(float x, float y) {
                endX = x;
                endY = y;
                // Success stores 3, which mapInteractCode keeps as 3.
                interactCode = 3;
                interactFailed = false;
                GDTLogger.d("IconFollowSlideAd onInteractSuccess X:" +
                        x + ",Y:" + y);
            }
        });
        slideView = worldCupSlideView;
    }

    private void enableDrawAfterAdShow() {
        registerEnableCallback(new InteractiveCallbackHolder.EnableCallback() {

            @Override
            public void onEnableChanged(boolean enable) {
                GDTLogger.d("startEnableDrawAfterAdShow："
                        + "enable " + enable);
                WorldCupSlideView view = slideView;
                if (enable) {
                    // onWidgetReady is called before the null checks, so it runs even when no view
                    // was built.
                    onWidgetReady();
                    if (lifeListener == null
                            || view == null) {
                        return;
                    }
                    // The view fills its container; the hot area inside it was computed from the
                    // full screen size.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    InteractiveLifeListener container = lifeListener;
                    try {
                        if (container != null) {
                            container.addInteractiveView(view, params);
                        }
                        // start runs even when there is no container. Any Throwable from attaching
                        // or starting is logged and not rethrown.
                        view.start();
                    } catch (Throwable e) {
                        GDTLogger.e("IconFollowSlideAd ", e);
                    }

                } else {
                    // The callback is detached so later gestures cannot change the tracked fields.
                    // onDisableDraw is told whether a gesture had started.
                    if (view != null) {
                        view.setEnabled(false);
                        view.stop();
                        view.setVisibility(View.GONE);
                        view.setCallBack(null);
                    }
                    onDisableDraw(interacting);
                    GDTLogger.d("Interactive View Task wo not enable");
                }
            }
        });
    }

    @Override
    public void onClear() {
        // After the base cleanup, the view is stopped, the interaction is reported and the field
        // is set to null, so a second onClear reports nothing.
        super.onClear();
        WorldCupSlideView slideView = this.slideView;
        if (slideView != null) {
            GDTLogger.d("IconFollowSlideAd clear");
            slideView.stop();
            trackInteract();
            this.slideView = null;
        }
    }

    @Override
    public void onClearFromOutside() {
        // This only stops the view; it keeps the reference and sends no report, so a later onClear
        // still calls trackInteract.
        GDTLogger.i("IconFollowSlideAd  clearFromOutSide :" + Thread.currentThread());
        try {
            WorldCupSlideView slideView = this.slideView;
            if (slideView != null) {
                slideView.stop();
            }
        } catch (Throwable e) {
            GDTLogger.e("IconFollowSlideAd  clearFromOutSide error :", e);
        }
    }

    public void trackInteract() {
        // Both adData and the base class's startInfo are required; without either, nothing is
        // tracked.
        if (adData == null || startInfo == null) {
            return;
        }

        StatEvent statEvent = new StatEvent();
        statEvent.setPosId(adData.getPosId());
        statEvent.setCl(adData.getCl());
        statEvent.setTraceId(adData.getTraceId());

        StatParams params = new StatParams();
        if (interactiveInfo != null) {
            int errorCode = getInteractiveStateCode();
            // Integer.MIN_VALUE means "no value", and such codes are left out of the params.
            if (errorCode != Integer.MIN_VALUE) {
                params.put("error_code", String.valueOf(errorCode));
            }
            // A start with no later success or fail callback leaves interactFailed true, so code 4
            // is reported, for example when clearing happens mid-swipe.
            if (interactFailed) {
                interactCode = 4;
            }
            if (interactCode != Integer.MIN_VALUE) {
                params.put("code", String.valueOf(mapInteractCode(interactCode)));
            }
            // Coordinates are cut to int and stay 0 if no callback set them.
            params.put("startX", (int)startX);
            params.put("startY", (int)startY);
            params.put("endX", (int)endX);
            params.put("endY", (int)endY);
            Context context = GDTADManager.getInstance().getAppContext();
            if (context != null) {
                params.put("screenWidth", String.valueOf(DensityUtil.getScreenWidth(context)));
                params.put("screenHeight", String.valueOf(DensityUtil.getScreenHeight(context)));
            }
        }
        // startMode is added even when interactiveInfo is null.
        params.put("startMode", SplashDateUtil.getStartMode(startInfo.startType));
        StatTracer.trackEvent(1310394, 0, statEvent, params);
    }

    private int mapErrorCode(int errorCode) {
        if (errorCode == -1) {
            return 1;
        }
        if (errorCode == -2) {
            return 2;
        }
        return 3;
    }

    /**
     * -1 maps to 1 and -2 to 2; 3, 0 and 4 stay as they are; anything else, for example 7, becomes
     * 5.
     */
    private int mapInteractCode(int code) {
        if (code == -1) {
            return 1;
        }
        if (code == -2) {
            return 2;
        }
        if (code == 3) {
            return 3;
        }
        if (code == 0) {
            return 0;
        }
        if (code == 4) {
            return 4;
        }
        return 5;
    }

    public void onClickTrigger(boolean isClick) {
        // The report is sent on the calling thread; the vibrate and click work is posted through
        // ThreadUtil2.
        reportInteract(isClick);
        ThreadUtil2.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // interactiveInfo is read inside the runnable; if it is null, no click or end
                    // is performed. The device vibrates for 500 ms when enabled, then performClick
                    // and onInteractiveEnd run in that order.
                    if (interactiveInfo != null) {
                        if (interactiveInfo.isVibrateEnabled()) {
                            SplashAdUtil.vibrate(500L);
                        }
                        performClick(true);
                        onInteractiveEnd();
                    }
                } catch (Throwable e) {
                    // The Throwable is swallowed and only a fixed message is logged.
                    GDTLogger.e("IconFollowSlideAd clickTrigger");
                }
            }
        });
    }

    /**
     * This drops the reference without stopping the view, so a later onClear skips both stop and
     * trackInteract.
     */
    public void onDetach(String reason) {
        slideView = null;
    }

    private void reportInteract(boolean isComplete) {
        // isComplete selects between two event types; in this class it is only called with true.
        int reportType = isComplete ? 1310605 : 1310606;
        if (adData != null && startInfo != null) {
            SplashReporter.report(reportType, adData.getPosId(), adData, getInteractiveStateCode(),
                    startInfo.startType);
        }
    }

    /**
     * These fields are written from the widget's callbacks and read when reporting, which may
     * happen on another thread; volatile makes each write visible to the other thread.
     */
    private volatile float startX;
    private volatile float startY;
    private volatile float endX;
    private volatile float endY;
    private volatile int interactCode;
    private volatile boolean interacting;
    private volatile boolean interactFailed;
}
