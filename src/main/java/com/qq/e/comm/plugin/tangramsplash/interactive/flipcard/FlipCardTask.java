/*
 * Drives a flip-card splash interaction: it builds a FlipCardWidget from the ad's area and
 * interactive info, shows the widget's guide view at the bottom of the host once drawing is
 * enabled, and removes it again when drawing is disabled. Widget callbacks record the largest left
 * and right tilt, start the interaction after the first real tilt, and on a finished flip report
 * it and then either hand off to the loaded egg page or perform a click on a worker thread.
 * setMainSplashLayerInfo must run before buildView so the builder gets the host image view.
 * onClear destroys the widget, derives a final flipStatus from the recorded degrees and errors,
 * and sends one summary stat.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.flipcard;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveFileKeys;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.BaseInteractiveTask;
import com.qq.e.comm.plugin.util.AdReportHelper;
import com.qq.e.comm.plugin.util.BitmapUtils;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.lordaren.push.flipcard.FlipCardException;
import com.lordaren.push.flipcard.FlipCardListener;
import com.lordaren.push.flipcard.FlipCardWidget;
import com.lordaren.push.flipcard.FlipCardWidgetBuilder;
import com.lordaren.push.flipcard.FlipLogger;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 翻转加载框
 */

public class FlipCardTask extends BaseInteractiveTask {
    /**
     * Weak reference to the host image view, set by setMainSplashLayerInfo; the builder and the
     * degree callback both read it and tolerate a null or collected view.
     */
    private WeakReference<ImageView> imageViewRef;
    /**
     * Stays null when building is skipped or throws, and the enable callback, getViewSizeJson and
     * clearFlipWidget all check for that.
     */
    private FlipCardWidget flipCardWidget;

    //翻转效果
    private double maxLeftDegree = Integer.MAX_VALUE;
    /**
     * The two extremes start at sentinels: any negative degree is below Integer.MAX_VALUE and any
     * non-negative degree is above Integer.MIN_VALUE, so the first tilt each way replaces them.
     * computeFlipStatus and reportFlipStat read an unchanged sentinel as "never tilted that way".
     */
    private double maxRightDegree = Integer.MIN_VALUE;
    /**
     * Set once, on the first degree whose magnitude exceeds 5, so onInteractionStart is called
     * only once.
     */
    private volatile boolean flipped = false;
    /**
     * Set only by onFlipFinish and sent as flipSuccess in the summary stat.
     */
    private volatile boolean flipSuccess = false;
    /**
     * Set when drawing is enabled; while it still holds the sentinel, onFlipStart leaves cost_time
     * out.
     */
    private volatile long flipStartTime = Integer.MIN_VALUE;
    /**
     * -1 means unset; onFlipErrorCode sets 3, 4 or 5 and computeFlipStatus may set 1 or 2. It is
     * sent as httpErrorCode.
     */
    private volatile int flipStatus = -1;

    public FlipCardTask(AdData adData, InteractiveAdCallback adCallback) {
        super(adData, adCallback);
    }


    /**
     * When the state is NO_EGG_PAGE, checkAndShow loads no egg page and onFlipFinished goes
     * straight to performClick(true).
     */
    private boolean isColorlessPage() {
        return interactiveInfo.getInteractiveState() == InteractiveState.NO_EGG_PAGE;
    }

    /**
     * 构造翻转控件
     */
    private void buildFlipWidget() {
        AdData adInfo = this.adData;
        InteractiveInfo interactiveInfo = this.interactiveInfo;
        // Returning early here, or when area info 7 is missing, leaves flipCardWidget null, so the
        // enable callback later only logs and returns.
        if (adInfo == null || interactiveInfo == null) {
            GDTLogger.e("buildFlipWidget error, adInfo or interactiveInfo null");
            return;
        }

        SplashAreaInfo areaInfo = adInfo.getSplashAreaInfo(7);
        if (areaInfo == null) {
            GDTLogger.e("buildFlipWidget error, splashAreaInfo null");
            return;
        }

        // The cover bitmap comes from the locally cached image file keyed by pos id and image URL.
        File backImagePath = DynamicImageFileUtil.getImageFile(1, adInfo.getPosId(), interactiveInfo.getImageUrl());
        // Both margins are converted from dp, but only the left margin reaches setCardMargin; the
        // right margin only narrows the width. Example: a 1080 px screen with 48 px margins on
        // each side leaves 984 px, which scaleWidth combines with the area width.
        int cardMargin = DensityUtil.dpToPx(GDTADManager.getInstance().getAppContext(), areaInfo.getLeftMargin());
        int cordMarginRight = DensityUtil.dpToPx(GDTADManager.getInstance().getAppContext(), areaInfo.getRightMargin());
        int cardHeight = DensityUtil.toHeightPx(GDTADManager.getInstance().getAppContext(), areaInfo.getHeight());
        int cardWidth = areaInfo.getWidth();
        int realWidth =
                DensityUtil.scaleWidth(DensityUtil.getScreenWidth(GDTADManager.getInstance().getAppContext()) - cardMargin - cordMarginRight, cardWidth);


        // A FlipCardException thrown while building goes to onFlipErrorCode, which sets flipStatus
        // and tells the listener, and the widget stays null. The direction may be null when the
        // flip type is not 1, 2 or 3.
        try {
            FlipCardWidgetBuilder builder = FlipCardWidgetBuilder.create(GDTADManager.getInstance().getAppContext())
                    .setCoverBitmap(BitmapUtils.decodeFile(backImagePath, null))
                    .setImageView(imageViewRef != null ? imageViewRef.get() : null)
                    .setHintText(interactiveInfo.getMainText())
                    .setJumpText(interactiveInfo.getSubText())
                    .setDirection(getFlipDirection())
                    .setMaxDegree(interactiveInfo.getMaxDegree())
                    .setMinDegree(interactiveInfo.getMinDegree())
                    .setFrontColor(interactiveInfo.getFrontColor())
                    .setBackColor(interactiveInfo.getBackColor())
                    .setCardHeight(cardHeight)
                    .setCardMargin(cardMargin)
                    .setCardWidth(realWidth)
                    .setLogger(new LogAdapter())
                    .setListener(new FlipCardListener() {
                        @Override
                        public void onInit(int i) {
                            GDTLogger.d("FlipCardWidget onInit :" + i);
                        }

                        @Override
                        public void onFlipStart() {
                            // cost_time is the time in ms from drawing being enabled to the first
                            // flip, e.g. enabled at 1000 and started at 3500 gives 2500.
                            GDTLogger.d("FlipCardWidget onFlipStart");
                            StatParams params = new StatParams();
                            if (flipStartTime != Integer.MIN_VALUE) {
                                params.put("cost_time", System.currentTimeMillis() - flipStartTime);
                            }
                            StatTracer.trackEvent(1310410, 0, null, params);
                        }

                        @Override
                        public void onFlipFinish(boolean flag) {
                            GDTLogger.d("FlipCardWidget onFlipFinish :" + flag);
                            // Marks success for the summary stat and starts the finish path with
                            // success true.
                            flipSuccess = true;
                            onFlipFinished(true);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            onFlipErrorCode(errorCode, errorMsg);
                        }

                        @Override
                        public void onDegreeChanged(int degree, int progress) {
                            GDTLogger.d("FlipCardWidget onDegreeChanged :" + degree + " , " + progress);
                            // Degrees of zero or more count as right and negative ones as left,
                            // and each side keeps its extreme, e.g. -3, -12, -7 leaves
                            // maxLeftDegree at -12.
                            if (degree >= 0) {
                                if (degree > maxRightDegree) {
                                    maxRightDegree = degree;
                                }
                            }
                            if (degree < 0) {
                                if (degree < maxLeftDegree) {
                                    maxLeftDegree = degree;
                                }
                            }

                            // The threshold of 5 keeps small jitter, such as a 4-degree tilt, from
                            // counting as the start of the interaction.
                            if (!flipped && Math.abs(degree) > 5) {
                                flipped = true;
                                onInteractionStart();
                            }

                            // When the device needs it, every callback whose progress magnitude is
                            // at most 5 clears the host image background to transparent and tells
                            // the widget with markBackgroundSet(false).
                            if (SplashAdUtil.needClearBackground(GDTADManager.getInstance().getAppContext())
                                    && Math.abs(progress) <= 5) {
                                ImageView view = imageViewRef != null ? imageViewRef.get() : null;
                                if (view != null) {
                                    view.setBackgroundColor(Color.TRANSPARENT);
                                    if (flipCardWidget != null) {
                                        flipCardWidget.markBackgroundSet(false);
                                    }
                                }
                            }
                        }
                    });
            flipCardWidget = builder.build();
        } catch (FlipCardException e) {
            onFlipErrorCode(e.getErrorCode(), e.getMessage());
        }
    }


    /**
     * Flip type 1 maps to LEFT, 2 to RIGHT and 3 to BOTH; any other value or missing info gives
     * null.
     */
    private FlipCardWidgetBuilder.FlipDirection getFlipDirection() {
        if (this.adData != null && this.adData.getInteractiveInfo() != null) {
            int type = this.adData.getInteractiveInfo().getFlipType();
            if (type == 1) {
                return FlipCardWidgetBuilder.FlipDirection.LEFT;
            } else if (type == 2) {
                return FlipCardWidgetBuilder.FlipDirection.RIGHT;
            } else if (type == 3) {
                return FlipCardWidgetBuilder.FlipDirection.BOTH;
            }
        }
        return null;
    }


    @Override
    public void setMainSplashLayerInfo(InteractiveState.InteractiveStateHolder stateHolder) {
        // A null holder keeps whatever reference was set before.
        if (stateHolder !=  null) {
            imageViewRef = new WeakReference<>(stateHolder.imageView);
        }
    }

    @Override
    public boolean checkAndShow() {
        // Returns false only when data is missing. A missing unzip directory is reported as event
        // 1310370 but still returns true, and an existing one has its cached egg page loaded.
        if (this.adData == null || interactiveInfo == null) {
            GDTLogger.e("mAdInfo or mInteractiveInfo is null");
            return false;
        }

        if (isColorlessPage()) {
            GDTLogger.d("翻转无彩蛋页");
            return true;
        }

        File dir = DynamicImageFileUtil.getUnzipDir(adData.getPosId(),
                InteractiveFileKeys.getEggPageUrl(adData));
        if (dir == null || !dir.exists()) {
            SplashReporter.report(1310370, this.adData.getPosId(), adData, adData.getInteractiveInfo().getInteractiveState(), getStartType());
        } else {
            loadCachedFile(dir.getAbsolutePath());
        }
        return true;
    }


    public void onFlipFinished(boolean flipSuccess) {
        // The event is reported on the calling thread; the delay and the jump run through
        // ThreadUtil2, so the 500 ms sleep blocks only that runnable.
        reportFlipEvent(flipSuccess);
        ThreadUtil2.execute(new Runnable() {
            @Override
            public void run() {
                InteractiveLifeListener listener = lifeListener;
                try {
                    if (interactiveInfo != null) {
                        if (interactiveInfo.needDelayJump()) {
                            SplashAdUtil.sleep(500L);
                        }
                        // For egg-page ads, when the loader accepts the start with the web view,
                        // the guide view size and the guide view, and a listener exists, the click
                        // uses false. Otherwise the click uses true, but only with a listener, and
                        // onInteractiveEnd runs either way. Exceptions are printed and swallowed.
                        if (!isColorlessPage()) {
                            JSONObject viewJson = getViewSizeJson();
                            FlipCardWidget cardWidget = flipCardWidget;
                            if (loader != null && loader.notifyStartWithItem(webView, viewJson, cardWidget != null ? cardWidget.getGuideView() : null)
                                    && listener != null) {
                                performClick(false);
                                onInteractiveEnd();
                                return;
                            }
                        }
                        if (listener != null) {
                            performClick(true);
                        }
                        onInteractiveEnd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards widget log lines to GDTLogger as "tag, msg"; the private constructor means only
     * this class creates one.
     */
    public static class LogAdapter implements FlipLogger {
        private LogAdapter() {

        }

        @Override
        public int logLevel() {
            return 0;
        }

        @Override
        public void d(String tag, String msg) {
            GDTLogger.d(tag + ", " + msg);
        }

        @Override
        public void i(String tag, String msg) {
            GDTLogger.i(tag + ", " + msg);
        }

        @Override
        public void w(String tag, String msg) {
            GDTLogger.w(tag + ", " + msg);
        }

        @Override
        public void e(String tag, String msg, Throwable throwable) {
            GDTLogger.e(tag + ", " + msg, throwable);
        }
    }

    /**
     * Puts the guide view's pixel size into JSON, or returns null when the widget or guide view is
     * missing; Android views report 0 before layout.
     */
    private JSONObject getViewSizeJson() {
        if (flipCardWidget != null && flipCardWidget.getGuideView() != null) {
            JSONObject obj = JsonUtil.newJson();
            JsonUtil.put(obj, "view_width", flipCardWidget.getGuideView().getWidth());
            JsonUtil.put(obj, "view_height", flipCardWidget.getGuideView().getHeight());
            return obj;
        }
        return null;
    }

    @Override
    public void buildView() {
        // The widget is built before the callback is registered so the callback can find it; it
        // may fire any time later.
        buildFlipWidget();
        registerEnableCallback(new InteractiveCallbackHolder.EnableCallback() {
            @Override
            public void onEnableChanged(boolean enable) {
                GDTLogger.d("startEnableDrawAfterAdShow cardWidget ："
                        + "enable " + enable);
                FlipCardWidget cardWidget = flipCardWidget;
                if (cardWidget == null) {
                    GDTLogger.e("cardWidget == null return .");
                    return;
                }
                if (enable) {
                    // On enable: record the start time for cost_time, signal readiness, then add
                    // the guide view at bottom center with the widget's size and bottom margin.
                    // Any throwable from the host is printed and ignored.
                    flipStartTime = System.currentTimeMillis();
                    onWidgetReady();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidget.getCardWidth(), cardWidget.getCardHeight());
                    params.bottomMargin = cardWidget.getBottomMargin();
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    InteractiveLifeListener listener = lifeListener;
                    if (listener != null) {
                        try {
                            if (cardWidget.getGuideView() != null) {
                                listener.addInteractiveView(cardWidget.getGuideView(), params);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                } else {
                    // On disable the widget is destroyed and its guide view hidden, but the field
                    // keeps it, so a later clear calls destroy again.
                    onDisableDraw(interactReady);
                    GDTLogger.d("InterativeViewTask cardWidget not enable");
                    cardWidget.destroy();
                    if (cardWidget.getGuideView() != null) {
                        cardWidget.getGuideView().setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Foreground and background changes reach the egg page only when both the web view and the
        // loader exist.
        if (webView != null && loader != null) {
            loader.notifyAppEnterForeground(webView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null && loader != null) {
            loader.notifyAppEnterBackground(webView);
        }
    }

    /**
     * Error 1003 gives status 3 and also calls AdReportHelper.report with the state (or -1) and 7;
     * 1001 and 1002 give 4 and anything else gives 5. Both the build exception and the widget's
     * onError come here, so the last error wins.
     */
    private void onFlipErrorCode(int errorCode, String errorMsg) {
        GDTLogger.e("FlipCardWidget onError :" + errorCode + " , " + errorMsg);
        if (errorCode == 1003) {
            flipStatus = 3;
            AdReportHelper.report(interactiveInfo != null ? interactiveInfo.getInteractiveState() : -1, 7);
        } else if (errorCode == 1001 || errorCode == 1002) {
            flipStatus = 4;
        } else {
            flipStatus = 5;
        }
        InteractiveLifeListener listener = lifeListener;
        if (listener != null) {
            listener.onInteractiveError(errorCode, errorMsg);
        }
    }

    @Override
    public void onClearFromOutside() {
        GDTLogger.i(" clearFromOutSide :"
                + Thread.currentThread());
        clearFlipWidget();
    }

    @Override
    public void onClear() {
        super.onClear();
        clearFlipWidget();
        computeFlipStatus();
        reportFlipStat(flipStatus);
    }

    private void clearFlipWidget() {
        // Any throwable from destroy is logged so clearing continues.
        try {
            if (flipCardWidget != null) {
                flipCardWidget.destroy();
            }
        } catch (Throwable throwable) {
            GDTLogger.e(" clearFromOutSide error :", throwable);
        }
    }

    private void computeFlipStatus() {
        // An error status is kept. Otherwise status 1 means some side was tilted and a tilted side
        // stayed under the minimum, because an untouched sentinel's magnitude is huge. Status 2
        // means both sides reached the minimum and at least one stayed under the maximum. With min
        // 10 and max 30: left -6 only gives 1, left -15 and right 20 give 2, and no tilt leaves
        // -1.
        if (flipStatus != -1) {
            return;
        }
        if (!((maxLeftDegree == Integer.MAX_VALUE && maxRightDegree == Integer.MIN_VALUE)
                || (!(Math.abs(maxLeftDegree) < interactiveInfo.getMinDegree())
                && !(Math.abs(maxRightDegree) < interactiveInfo.getMinDegree())))) {
            flipStatus = 1;
            return;
        }
        if (maxLeftDegree != Integer.MAX_VALUE && maxRightDegree != Integer.MIN_VALUE
                && (Math.abs(maxLeftDegree) < interactiveInfo.getMaxDegree() || Math.abs(maxRightDegree) < interactiveInfo.getMaxDegree())) {
            flipStatus = 2;
        }
    }

    private void reportFlipEvent(boolean success) {
        // 1310605 is for success and 1310606 otherwise; nothing is reported without both ad data
        // and start info.
        int eventId = success ? 1310605 : 1310606;
        if (adData != null && startInfo != null) {
            SplashReporter.report(eventId, adData.getPosId(), adData, adData.getInteractiveInfo().getInteractiveState(), getStartType());
        }

    }

    /**
     * 上报流程
     */
    public void reportFlipStat(int flipStatus) {
        // Sends event 1310394 with pos id, cl and trace id. error_code is left out when the state
        // is Integer.MIN_VALUE, each degree extreme only when that side was tilted, and
        // httpErrorCode only when the status is set. The parameter shadows the field of the same
        // name.
        AdData adInfo = adData;
        if (adInfo == null) {
            return;
        }
        StatEvent event = new StatEvent();
        event.setPosId(adInfo.getPosId());
        event.setCl(adInfo.getCl());
        event.setTraceId(adInfo.getTraceId());

        StatParams params = new StatParams();
        if (adInfo.getInteractiveInfo() != null) {
            int loadError = adInfo.getInteractiveInfo().getInteractiveState();
            if (loadError != Integer.MIN_VALUE) {
                params.put("error_code", String.valueOf(loadError));
            }
        }
        if (startInfo != null) {
            params.put("startMode", SplashDateUtil.getStartMode(getStartType()));
        }
        if (maxRightDegree != Integer.MIN_VALUE) {
            params.put("maxDegreeValueToRight", maxRightDegree);
        }
        if (maxLeftDegree != Integer.MAX_VALUE) {
            params.put("maxDegreeValueToLeft", maxLeftDegree);
        }
        params.put("flipSuccess", SplashDateUtil.formatBoolean(flipSuccess));
        if (flipStatus != -1) {
            params.put("httpErrorCode", flipStatus);
        }
        StatTracer.trackEvent(1310394, 0, event, params);
    }
}
