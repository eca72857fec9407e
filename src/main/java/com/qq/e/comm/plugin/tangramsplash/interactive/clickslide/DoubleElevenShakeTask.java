/*
 * Runs a shake-to-open splash interaction on a DoubleElevenShakeView. buildView creates the view,
 * binds its shake listener, styles it from interactiveInfo and adData, and registers an enable
 * callback that either adds and starts the view or stops and hides it. A completed shake or an
 * icon tap goes to finishShake, which reports the result at once and, after a delay, may ask the
 * loader to open the egg web page with the payload from buildShakeParams, then calls performClick
 * and onInteractiveEnd. The listener callbacks store the highest shake value and count in shared
 * fields, which onClear sends in one stat event. checkAndShow loads the cached egg page unless the
 * type is the no-egg bidding one.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.clickslide;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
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
import com.qq.e.comm.plugin.util.BitmapUtils;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.tencent.ams.fusion.widget.base.ShakeView;
import com.tencent.ams.fusion.widget.double11shake.DoubleElevenShakeListener;
import com.tencent.ams.fusion.widget.double11shake.DoubleElevenShakeView;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DoubleElevenShakeTask extends BaseInteractiveTask {

    /**
     * Both counters start at -1, so any value the listener reports replaces them; if no shake is
     * ever reported, onClear sends -1 for each.
     */
    protected int shakenCount = -1;
    protected double maxShakeValue = -1f;

    /**
     * The view is held weakly, so getShakeView can return null before buildView runs and after the
     * view has been collected.
     */
    protected WeakReference<ShakeView> shakeViewRef;

    /**
     * Returns null when no view is held or when the view is some other ShakeView type.
     */
    private DoubleElevenShakeView getDoubleElevenShakeView() {
        ShakeView shakeView = getShakeView();
        if (shakeView instanceof DoubleElevenShakeView) {
            return (DoubleElevenShakeView) shakeView;
        }
        return null;
    }


    public DoubleElevenShakeTask(AdData adData, InteractiveAdCallback adCallback) {
        super(adData, adCallback);
    }

    /**
     * Returns the view size and the center of the shake animation, with coordinates cast to int
     * (truncated toward zero; for example 120.7 becomes 120). Returns null when the view is gone,
     * when it reports no center, or when building the JSON throws.
     */
    public JSONObject buildShakeParams() {
        DoubleElevenShakeView shakeView = getDoubleElevenShakeView();

        if (shakeView == null) {
            return null;
        }


        PointF point = shakeView.getShakeAnimViewCenterPoint();
        if (point != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("view_width", shakeView.getWidth());
                jsonObject.put("view_height", shakeView.getHeight());
                jsonObject.put("touch_x", (int) point.x);
                jsonObject.put("touch_y", (int) point.y);
                return jsonObject;
            } catch (Throwable e) {
                GDTLogger.w("双11点摇构建shakeItem失败");
            }
        }
        return null;
    }

    /**
     * Returns null until buildView stores the reference, and again once the referenced view has
     * been collected.
     */
    public ShakeView getShakeView() {
        try {
            if (shakeViewRef != null) {
                return shakeViewRef.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 将接口返回的值转换为实际的设置值
     *
     * @param configValue   接口返回的配置值，在(0, 10000]范围内时取来设置
     * @param defaultNumber 退化值
     */
    public float normalizeFactor(int configValue, int defaultNumber) {
        // Values in (0, 10000] are used and any other value falls back to the default, then both
        // are divided by 1000: 2500 gives 2.5f, while 0 or 12000 with default 500 gives 0.5f.
        float result = configValue > 0 && configValue <= 10000 ? configValue : defaultNumber;
        return result / 1000f;
    }


    @Override
    public void onClear() {
        // The parent clear runs first. Hiding is posted to the view's queue while stop runs
        // immediately on the calling thread.
        super.onClear();
        try {
            final DoubleElevenShakeView doubleElevenView = getDoubleElevenShakeView();
            GDTLogger.d("interactive ad clear wo called 3");
            if (doubleElevenView != null) {
                doubleElevenView.post(new Runnable() {
                    @Override
                    public void run() {
                        GDTLogger.d("interactive ad clear wo called 4");
                        doubleElevenView.setVisibility(View.GONE);
                    }
                });
                // stop is called right away, so the view stops before the posted hide runs.
                doubleElevenView.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Sits outside the try, so the stats are still reported when the view is gone or when
        // stopping throws.
        reportShakeStat(shakenCount, maxShakeValue);
    }

    @Override
    public void onClearFromOutside() {
        GDTLogger.i(" clearFromOutSide :" + Thread.currentThread());

        try {
            DoubleElevenShakeView doubleElevenShakeView = getDoubleElevenShakeView();
            if (doubleElevenShakeView != null) {
                doubleElevenShakeView.stop();
            }
        } catch (Throwable e) {
            GDTLogger.e(" clearFromOutSide error :", e);
        }
    }

    public void applyShakeStyle(DoubleElevenShakeView shakeView) {
        if (shakeView == null) {
            return;
        }
        // Zoom and shake threshold are configured in hundredths: 150 gives a zoom of 1.5f, and a
        // shake value of 250 gives 2.5f.
        shakeView.setShakeIconZoomFactor(interactiveInfo.getShakeIconZoomFactor() / 100f);
        shakeView.setInteractiveMode(interactiveInfo.getInteractiveMode());
        shakeView.setShakeIconAnimationType(interactiveInfo.getShakeIconAnimationType());
        shakeView.setShakeCircleBgColor(interactiveInfo.getShakeCircleBgColor());
        shakeView.setTitle(interactiveInfo.getTitle());
        shakeView.setSubTitle(interactiveInfo.getSubTitle());
        shakeView.setShakeValue(interactiveInfo.getShakeValue() / 100f, interactiveInfo.getShakeCount());

        // X and Y fall back to 1000 (1.0f) and Z falls back to 500 (0.5f) when the configured
        // value is outside (0, 10000].
        float factorX = normalizeFactor(interactiveInfo.getShakeFactorX(), 1000);
        float factorY = normalizeFactor(interactiveInfo.getShakeFactorY(), 1000);
        float factorZ = normalizeFactor(interactiveInfo.getShakeFactorZ(), 500);
        GDTLogger.d("shake factor: x = " + factorX + ", y = " + factorY + ", fz = " + factorZ);
        shakeView.setShakeFactor(factorX, factorY, factorZ);

        shakeView.setShakeDirectCombine(interactiveInfo.getShakeDirectCombine());

        shakeView.setShakeSampleRate(interactiveInfo.getShakeSampleRate());
        shakeView.setShakeTimeDuration(interactiveInfo.getShakeTimeDuration());


        // 配置为0时不设置，超出范围时进行限制
        int titleSize = adData.getTitleTextSize();
        int subtitle = adData.getSubTitleTextSize();
        int bottomPadding = adData.getBottomPadding();
        Context appContext = GDTADManager.getInstance().getAppContext();
        // The title size is clamped to [36, 54], so 60 becomes 54 and 30 becomes 36. The result is
        // scaled with a base of 750 and then converted to dp.
        if (titleSize != 0) {
            if (titleSize < 36) {
                titleSize = 36;
            } else if (titleSize > 54) {
                titleSize = 54;
            }
            shakeView.setTitleTextSizeDp(DensityUtil.pxToDp(appContext, DensityUtil.scaleByWidth(appContext, 750, titleSize)));
        }

        // The subtitle size is clamped to [28, 42] and converted the same way as the title.
        if (subtitle != 0) {
            if (subtitle < 28) {
                subtitle = 28;
            } else if (subtitle > 42) {
                subtitle = 42;
            }
            shakeView.setSubTitleTextSizeDp(DensityUtil.pxToDp(appContext, DensityUtil.scaleByWidth(appContext, 750, subtitle)));
        }

        // Bottom padding is read as thousandths of the screen height and clamped to [71, 149].
        // With integer math, 100 on a 2000 px screen gives 200 px, which is then converted to dp.
        if (bottomPadding != 0) {
            if (bottomPadding < 71) {
                bottomPadding = 71;
            } else if (bottomPadding > 149) {
                bottomPadding = 149;
            }
            shakeView.setBottomPaddingDp(DensityUtil.pxToDp(appContext, DensityUtil.getScreenHeight(appContext) * bottomPadding / 1000));
        }

    }


    @Override
    public boolean checkAndShow() {

        // 无彩蛋页直接进行拉起
        if (interactiveInfo != null && interactiveInfo.getInteractiveType() == InteractiveState.SHAKE_NO_EGG_BIDDING) {
            GDTLogger.d("摇一摇无彩蛋页--竞价广告");
            return true;
        }

        // Every path in checkAndShow returns true. A missing egg-page directory is only reported
        // with event 1310370 and does not stop the ad from showing.
        File file = DynamicImageFileUtil.getUnzipDir(adData.getPosId(), InteractiveFileKeys.getEggPageUrl(adData));
        if (file != null && file.exists()) {
            loadCachedFile(file.getAbsolutePath());
        } else {
            SplashReporter.reportResourceMissing(1310370, adData.getPosId(), adData, adData.getInteractiveInfo().getInteractiveType(), startInfo.startType);
        }

        return true;
    }


    public void finishShake(final boolean isClick) {

        // The SHAKE_NO_EGG type waits 500 ms before finishing; every other type waits 100 ms.
        long delay = interactiveInfo.getInteractiveType() == InteractiveState.SHAKE_NO_EGG ? 500 : 100;

        // Reported before the delay, so the enable result goes out even if the delayed work later
        // returns early.
        reportEnableResult(isClick);


        ThreadUtil2.runDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is read into a local once: the click goes out only while the splash
                // listens.
                InteractiveLifeListener callback = lifeListener;
                try {
                    if (interactiveInfo == null) {
                        return;
                    }
                    boolean hasOpenedWeb = false;
                    if (interactiveInfo.isMultiClick()) {
                        // Multi-click ads wait a further 500 ms inside the delayed task, which
                        // blocks whichever thread runs it.
                        SplashAdUtil.sleep(500L);
                    }
                    if (interactiveInfo.getInteractiveType() != InteractiveState.SHAKE_NO_EGG) {

                        JSONObject buildShakeParams = buildShakeParams();
                        if (loader != null) {
                            // The stored view is cast, so it must be a DoubleElevenShakeView or
                            // null for this call.
                            hasOpenedWeb = loader.notifyStartWithItem(webView, buildShakeParams, (DoubleElevenShakeView) getShakeView());
                        }
                        // When the loader opened the web page, the click is one the egg page took
                        // over (false) and the default finish path is skipped.
                        if (hasOpenedWeb && callback != null) {
                            performClick(false);
                            onInteractiveEnd();
                            return;
                        }
                    }
                    // performClick(true) runs only if a lifeListener was set when the task
                    // started. onInteractiveEnd runs either way.
                    if (callback != null) {
                        performClick(true);
                    }
                    onInteractiveEnd();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, delay);
    }

    @Override
    public void buildView() {
        // The new view is stored only through the weak reference. The final local below is
        // captured by the enable callback, which keeps the view reachable while that callback is
        // referenced.
        shakeViewRef = new WeakReference<ShakeView>(new DoubleElevenShakeView(GDTADManager.getInstance().getAppContext()));

        final DoubleElevenShakeView doubleElevenView = getDoubleElevenShakeView();

        if (doubleElevenView == null) {
            GDTLogger.e("shakeView had recycled");
            return;
        }

        try {
            // 给摇一摇交互区域设置监听器
            bindShakeListener(doubleElevenView);

            // 设置摇一摇的交互内容
            setupShakeView(doubleElevenView);

            // When enabled, the callback calls onWidgetReady, adds the view full screen through
            // lifeListener and starts it. When disabled, it calls onDisableDraw with
            // interactReady, then stops and hides the view.
            registerEnableCallback(new InteractiveCallbackHolder.EnableCallback() {
                @Override
                public void onEnableChanged(boolean enable) {
                    GDTLogger.d("startEnableDrawAfterAdShow：enable " + enable);
                    if (enable) {
                        onWidgetReady();

                        if (lifeListener != null && doubleElevenView != null) {
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            InteractiveLifeListener callback = lifeListener;
                            if (callback != null) {
                                try {
                                    callback.addInteractiveView(doubleElevenView, layoutParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The view is started only when a lifeListener exists. It is started
                            // even if adding it threw.
                            doubleElevenView.start();
                        }
                    } else {
                        onDisableDraw(interactReady);
                        GDTLogger.d("InterativeViewTask wo not enable");
                        doubleElevenView.stop();
                        doubleElevenView.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void bindShakeListener(DoubleElevenShakeView shakeView) {
        if (shakeView == null) {
            return;
        }
        shakeView.setOnShakeListener(new DoubleElevenShakeListener() {
            @Override
            public void onShakeComplete(double shakeValue) {
                GDTLogger.i("GDT-shakingView-SCShakeView --- success!!! shakeValue = " + shakeValue);
                if (interactiveInfo == null) {
                    return;
                }
                // On completion the max value is kept, and the count is set to the configured
                // required count rather than the count the view reported.
                if (shakeValue > maxShakeValue) {
                    maxShakeValue = shakeValue;
                }
                // shakenCount here is the task's field; no parameter shadows it in this callback.
                shakenCount = interactiveInfo.getShakeCount();
                finishShake(false);
            }

            @Override
            public void onShaking(double shakeValue, int shakenCount) {
                GDTLogger.d("GDT-shakingView-SCShakeView --- shakeValue = " + shakeValue);

                GDTLogger.d("GDT-shakingView-SCShakeView --- shakenCount = " + shakenCount);
                if (shakeValue > maxShakeValue) {
                    maxShakeValue = shakeValue;
                }
                // onShaking can report lower values later, so both fields keep only the highest
                // seen. The parameter shadows the field, hence the qualified name.
                if (shakenCount > DoubleElevenShakeTask.this.shakenCount) {
                    DoubleElevenShakeTask.this.shakenCount = shakenCount;
                }

            }

            @Override
            public void onShakeIconClick() {
                GDTLogger.d("GDT-shakingView-SCShakeView --- onShakeIconClick");

                if (interactiveInfo == null) {
                    return;
                }
                // A multi-click ad does not take the icon tap as its click.
                if (interactiveInfo.isMultiClick()) {
                    GDTLogger.d("onShakeIconClick isMultiClick return.");
                    return;
                }
                // An icon tap on an ad that is not multi-click finishes with isClick true.
                finishShake(true);
            }

        });
    }

    /**
     * The parameters shadow the fields of the same names. onClear passes the field values in.
     */
    public void reportShakeStat(int shakenCount, double maxShakeValue) {

        if (adData == null) {
            return;
        }
        StatEvent event = new StatEvent();

        event.setPosId(adData.getPosId());
        event.setCl(adData.getCl());
        event.setTraceId(adData.getTraceId());
        StatParams param = new StatParams();
        if (adData.getInteractiveInfo() != null) {
            int errorCode = adData.getInteractiveInfo().getInteractiveType();
            // Integer.MIN_VALUE is treated as no type, and no error_code is sent for it.
            if (errorCode != Integer.MIN_VALUE) {
                param.put("error_code", String.valueOf(errorCode));
            }
            param.put("shakeCountLimit", adData.getInteractiveInfo().getShakeCount());
            param.put("shakeValueLimit", adData.getInteractiveInfo().getShakeValue() / 100f);
        }
        param.put("startMode", SplashDateUtil.getStartMode(startInfo.startType));
        param.put("shakeMaxCount", shakenCount);
        // Rounds to two decimals, for example 3.14159 gives 3.14. Only the parameter changes; the
        // field keeps its unrounded value.
        maxShakeValue = Math.round(maxShakeValue * 100) / 100.0d;
        param.put("shakeMaxValue", maxShakeValue);
        StatTracer.trackEvent(1310394, 0, event, param);
    }


    public void reportEnableResult(boolean isClick) {
        // A click and a completed shake report under different event ids.
        int event = isClick ? 1310605 : 1310606;
        // Nothing is reported when adData or startInfo is null.
        if (adData != null && startInfo != null) {
            SplashReporter.report(event, adData.getPosId(), adData, adData.getInteractiveInfo().getInteractiveType(), startInfo.startType);
        }
    }

    private void setupShakeView(DoubleElevenShakeView shakeView) {
        if (interactiveInfo == null || adData == null) {
            return;
        }

        // The icon bitmap is set only when the URL is non-empty and the cached file exists;
        // otherwise no bitmap is set here.
        if (!TextUtils.isEmpty(interactiveInfo.getShakeIconUrl())) {
            File shakeIcon = DynamicImageFileUtil.getImageFile(1, adData.getPosId(), interactiveInfo.getShakeIconUrl());
            if (shakeIcon.exists()) {
                shakeView.setShakeIconBitmap(BitmapUtils.decodeFile(shakeIcon, null));
            }
        }

        // The style is applied whether or not an icon was found.
        applyShakeStyle(shakeView);
    }
}
