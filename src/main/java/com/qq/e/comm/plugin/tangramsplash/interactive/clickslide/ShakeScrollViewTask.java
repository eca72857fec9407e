/*
 * Runs a splash-ad interaction that shows a ShakeScrollWidget, which reacts to device tilt and
 * scrolling, and turns its events into jumps, egg-page display and statistics. initWidget builds a
 * ShakeScrollConfig from the ad's interactive info and switches, creates the widget and attaches
 * listeners. It then waits, through bindWidget, for the base task to allow drawing before adding
 * the widget to the host view. Listener callbacks write the twist, scroll, degree and timing
 * fields. release reads those fields in reportScrollStat and sends them as one stat event.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.clickslide;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.SplashAreaInfo;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramsplash.util.SplashDateUtil;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallbackHolder;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveFileKeys;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.BaseInteractiveTask;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.BitmapUtils;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.music.widget.ShakeScrollView;
import com.tencent.ams.music.widget.ShakeScrollWidget;
import com.lordaren.push.cc.ForegroundChecker;
import com.lordaren.push.cc.OnJumpListener;
import com.lordaren.push.cc.SensorType;
import com.lordaren.push.cc.ShakeScrollAction;
import com.lordaren.push.cc.ShakeScrollConfig;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Fields such as adData, interactiveInfo, splashParams, lifeListener, webView, eggPageController,
 * onForeground and disableFlag come from BaseInteractiveTask; this class only reads them.
 */
public class ShakeScrollViewTask extends BaseInteractiveTask {
    /**
     * Set when the widget is added to the host view in bindWidget; reportScrollStat subtracts it
     * from scrollTriggerTime, and it stays 0 until that add succeeds.
     */
    private long startTime;

    // 1.旋转方向；
    protected double maxLeftDegree = Integer.MAX_VALUE;
    /**
     * Integer.MIN_VALUE here and Integer.MAX_VALUE in maxLeftDegree above mark "no sample yet";
     * onDegreeChanged moves them, and reportScrollStat leaves out any value still at its marker.
     */
    protected double maxRightDegree = Integer.MIN_VALUE;
    /**
     * Set by MOVE_LEFT_RIGHT_SHAKE, while hadTwistedToLeft is set by MOVE_RIGHT_LEFT_SHAKE;
     * neither is ever reset, so the report tells whether the action happened at least once.
     */
    protected boolean hadTwistedToRight = false;
    protected boolean hadTwistedToLeft = false;
    // 2.偏移方向
    protected boolean hadScrolledToRight = false;
    /**
     * Set by MOVE_LEFT and MOVE_RIGHT; like the twist flags they are only ever set to true.
     */
    protected boolean hadScrolledToLeft = false;
    // 3.旋转/偏移结束后，页面是否回弹
    protected boolean scrollSuccess = false;
    // 4.触发旋转/偏移时间
    protected long scrollTriggerTime = 0;

    /**
     * Lets only the first onDegreeChanged call reach onUserInteract; it is volatile because the
     * flag is read from widget callbacks.
     */
    protected volatile boolean hasHandledDegree = false;
    /**
     * Only this weak reference holds the widget from this class, so once nothing else holds it,
     * getShakeScrollWidget returns null; every caller checks for null.
     */
    private WeakReference<ShakeScrollWidget> shakeScrollWidgetRef;

    /**
     * Returns null before initWidget has run or after the referent is cleared; any exception from
     * the lookup is printed and also yields null.
     */
    private ShakeScrollWidget getShakeScrollWidget() {
        WeakReference<ShakeScrollWidget> ref = shakeScrollWidgetRef;
        try {
            return ref != null ? ref.get() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All state setup is left to the base class; the widget is not created until initWidget.
     */
    public ShakeScrollViewTask(AdData adData, InteractiveAdCallback callback) {
        super(adData, callback);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The egg page web view follows the task's resume only when both the view and its
        // controller exist.
        if (webView != null && eggPageController != null) {
            eggPageController.onResume(webView);
        }


        AdData adModel = adData;
        // The widget is resumed only if the ad enables widget lifecycle handling; otherwise it
        // keeps its own state across task resumes.
        boolean adModelTriggerFlag = adModel != null && adModel.isWidgetLifecycleEnabled();

        ShakeScrollWidget shakeScrollWidget = getShakeScrollWidget();
        if (shakeScrollWidget != null && adModelTriggerFlag) {
            shakeScrollWidget.resume();
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume: egg page first, then the widget, under the same
        // isWidgetLifecycleEnabled condition.
        super.onPause();
        if (webView != null && eggPageController != null) {
            eggPageController.onPause(webView);
        }

        AdData adModel = adData;
        boolean adModelTriggerFlag = adModel != null && adModel.isWidgetLifecycleEnabled();
        ShakeScrollWidget shakeScrollWidget = getShakeScrollWidget();
        if (shakeScrollWidget != null && adModelTriggerFlag) {
            shakeScrollWidget.pause();
        }
    }

    @Override
    public void release() {
        // Widget teardown is posted to the view's queue so destroy2 and the hide run on the UI
        // thread, even when release comes from onClearFromOutside on another thread.
        super.release();
        try {
            final ShakeScrollWidget widget = getShakeScrollWidget();
            if (widget != null) {
                widget.post(new Runnable() {
                    @Override
                    public void run() {
                        widget.destroy2();
                        widget.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Statistics are sent after the teardown is queued, so each call to release sends one more
        // scroll stat event.
        reportScrollStat();
    }

    @Override
    public void onClearFromOutside() {
        // Logs the calling thread, since this entry point can be reached from outside the UI flow.
        GDTLogger.i(" clearFromOutSide :" + Thread.currentThread());
        release();
    }

    @Override
    public boolean renderFromCache() {
        // A scroll ad without an egg page has no cached resource to load, so it reports success at
        // once.
        if (interactiveInfo != null && interactiveInfo.getInteractiveState() == InteractiveState.SCROLL_NO_EGG_PAGE) {
            GDTLogger.d("滚动无彩蛋页");
            return true;
        }

        // The cached file is keyed by position id and the name InteractiveFileKeys derives from
        // the ad; if it is missing, event 1310370 is reported with the ad's error code or
        // Integer.MIN_VALUE when there is none, and the method still returns true.
        File interactiveFile = DynamicImageFileUtil.getInteractiveFile(adData.getPosId(),
                InteractiveFileKeys.getFileName(adData));
        if (interactiveFile != null && interactiveFile.exists()) {
            loadInteractiveResource(interactiveFile.getAbsolutePath());
        } else {
            String posId = adData.getPosId();
            int errorCode = adData.getErrorInfo() != null ? adData.getErrorInfo().getErrorCode() : Integer.MIN_VALUE;
            SplashReporter.reportEvent(1310370, posId, adData, errorCode,
                    splashParams.startMode);
        }

        return true;
    }

    /**
     * Returns null when adData or interactiveInfo is missing; initWidget passes that result to the
     * widget constructor unchanged.
     */
    public ShakeScrollConfig createShakeScrollConfig() {
        if (adData == null || interactiveInfo == null) {
            return null;
        }
        ShakeScrollConfig shakeScrollConfig = new ShakeScrollConfig();

        // A screen bitmap is set only when a URL is given and its image is already cached;
        // otherwise the config carries none.
        if (!TextUtils.isEmpty(interactiveInfo.getScreenImageUrl())) {
            File screenImageFile = DynamicImageFileUtil.getImageFile(1, adData.getPosId(),
                    interactiveInfo.getScreenImageUrl());
            if (screenImageFile.exists()) {
                shakeScrollConfig.setScreenBitmap(BitmapUtils.decodeFile(screenImageFile, null));
            }
        }

        // 读取滚动容错相关开关
        shakeScrollConfig.setInitDegreeProtect(
                SwitchConfig.isEnabled("EnableScrollAdInitDegreeProtect", 1, 1));
        shakeScrollConfig.setMinXProtect(
                SwitchConfig.isEnabled("EnableScrollAdMinXProtect", 1, 1));
        shakeScrollConfig.setMinYProtect(
                SwitchConfig.isEnabled("EnableScrollAdMinYProtect", 1, 1));
        // 读取Sensor类型
        shakeScrollConfig
                .setSensorType(SwitchConfig.isEnabled("UseOrientationSensor", 1, 1)
                        ? SensorType.ORIENTATION : SensorType.ACCELEROMETER);
        // Jump rate, radian, direction and rollback animation are copied from the interactive info
        // unchanged.
        shakeScrollConfig.setJumpRate(interactiveInfo.getJumpRate());
        shakeScrollConfig.setJumpRadian(interactiveInfo.getJumpRadian());
        shakeScrollConfig.setJumpDirection(interactiveInfo.getJumpDirection());
        shakeScrollConfig.setRollbackAnimation(interactiveInfo.getRollbackAnimation()); // 使用回弹动画

        // 滚动一屏要求滚动的轮数
        shakeScrollConfig.setIntervalCount(interactiveInfo.getIntervalCount());
        // 今天最大滚动次数，即每天重复多少次
        shakeScrollConfig.setDailyMaxScrollTimes(interactiveInfo.getDailyMaxScrollTimes());

        // 传入方向是否自动校准的开关
        shakeScrollConfig.setAutoCalibrateDirection(interactiveInfo.getAutoCalibrateDirection());
        // 是否有弹出窗
        shakeScrollConfig.setHasPopupWindow(interactiveInfo.getHasPopupWindow());

        // Color.parseColor throws IllegalArgumentException for text it cannot parse, and this call
        // is outside any try block here or in initWidget.
        if (!TextUtils.isEmpty(interactiveInfo.getThemeColor())) {
            shakeScrollConfig.setThemeColor(Color.parseColor(interactiveInfo.getThemeColor()));
        }

        // The checker reads the base field onForeground on each call, so the widget always sees
        // the task's current foreground state rather than a copy.
        shakeScrollConfig.setForegroundChecker(new ForegroundChecker() {
            @Override
            public boolean isOnForeground() {
                return onForeground;
            }
        });

        // 设置热区
        SplashAreaInfo hotAreaInfo = adData.getAreaInfo(5);
        Context appContext = GDTADManager.getInstance().getAppContext();
        if (hotAreaInfo != null && appContext != null) {
            // Top is converted with the Y density and left and right with the X density, so all
            // hot-area values passed to the config are pixels.
            int tl = DensityUtil.toPixelY(appContext, hotAreaInfo.getTop());
            shakeScrollConfig.setHotAreaTop(tl);
            int l = DensityUtil.toPixelX(appContext, hotAreaInfo.getLeft());
            shakeScrollConfig.setHotAreaLeft(l);
            int r = DensityUtil.toPixelX(appContext, hotAreaInfo.getRight());
            shakeScrollConfig.setHotAreaRight(r);

            int screenWidth = DensityUtil.getScreenWidth(appContext);
            // Height is derived from the hot-area span rather than the screen height: with
            // screenWidth 1080, l 60 and r 60 the span is 960, which scaleByRatio combines with
            // the area's height ratio.
            int tlWidth = DensityUtil.scaleByRatio(screenWidth - l - r, hotAreaInfo.getHeightRatio());
            shakeScrollConfig.setHotAreaHeight(tlWidth);

            // Width is the same span, read back from the config: 1080 - 60 - 60 = 960 in the
            // example above.
            int bl = screenWidth - shakeScrollConfig.getHotAreaLeft()
                    - shakeScrollConfig.getHotAreaRight();
            shakeScrollConfig.setHotAreaWidth(bl);

        }

        GDTLogger.d("ShakeScrollConfig info: \n" + shakeScrollConfig.toString());
        return shakeScrollConfig;
    }

    // 上报偏移相关数据
    public void reportScrollStat() {
        if (adData == null) {
            return;
        }

        StatEvent event = new StatEvent();
        event.setPosId(adData.getPosId());
        event.setCl(adData.getCl());

        event.setTraceId(adData.getTraceId());
        StatParams data = new StatParams();
        // error_code is added only when an error info exists and its code is not the
        // Integer.MIN_VALUE marker.
        if (adData.getErrorInfo() != null) {
            int errorCode = adData.getErrorInfo().getErrorCode();
            if (errorCode != Integer.MIN_VALUE) {
                data.put("error_code", String.valueOf(errorCode));
            }
        }

        data.put("startMode", SplashDateUtil.toFlag(splashParams.startMode));

        // 1.旋转方向；
        // 上限
        if (maxRightDegree != Integer.MIN_VALUE) {
            data.put("maxDegreeValueToRight", maxRightDegree);
        }
        // 下限
        if (maxLeftDegree != Integer.MAX_VALUE) {
            data.put("maxDegreeValueToLeft", Math.abs(maxLeftDegree));
        }

        data.put("hadTwistedToRight",
                SplashDateUtil.toFlag(hadTwistedToRight));
        data.put("hadTwistedToLeft",
                SplashDateUtil.toFlag(hadTwistedToLeft));

        // 2.偏移方向
        data.put("hadScrolledToRight",
                SplashDateUtil.toFlag(hadScrolledToRight));
        data.put("hadScrolledToLeft",
                SplashDateUtil.toFlag(hadScrolledToLeft));

        // 3.旋转/偏移结束后，页面是否回弹
        data.put("scrollSuccess", SplashDateUtil.toFlag(scrollSuccess));

        // 4.触发旋转/偏移时间
        if (scrollTriggerTime > 0) {
            data.put("scrollTriggerTime", scrollTriggerTime - startTime);
        }
        StatTracer.trackEvent(1310394, 0, event, data);
    }

    @Override
    public void initWidget() {
        // The widget is built with the application context and kept only through the weak
        // reference; the local variable below keeps it strongly reachable while listeners are
        // attached.
        ShakeScrollConfig shakeScrollConfig = createShakeScrollConfig();
        shakeScrollWidgetRef = new WeakReference<ShakeScrollWidget>(
                new ShakeScrollWidget(GDTADManager.getInstance().getAppContext(), shakeScrollConfig));
        final ShakeScrollWidget widget = shakeScrollWidgetRef.get();
        if (widget == null) {
            GDTLogger.e("scrollWidget had recycled");
            return;
        }

        try {
            widget.setShakeScrollListener(new ShakeScrollView.ShakeScrollListener() {
                @Override
                public void onScrollStateChanged(ShakeScrollAction action) {
                    GDTLogger.d("GDT-ShakeScrollWidget-onScrollStateChanged: " + action);
                    // Only the first state change of any kind is timed; later actions leave the
                    // stored time unchanged.
                    if (scrollTriggerTime == 0) {
                        // 记录首次滑动的时间
                        scrollTriggerTime = System.currentTimeMillis();
                    }

                    // The two shake actions count as twists, MOVE_LEFT and MOVE_RIGHT as scrolls,
                    // and any other action only counts toward the first trigger time.
                    if (action == ShakeScrollAction.MOVE_LEFT_RIGHT_SHAKE) {
                        hadTwistedToRight = true;
                    } else if (action == ShakeScrollAction.MOVE_RIGHT_LEFT_SHAKE) {
                        hadTwistedToLeft = true;
                    } else {
                        if (action == ShakeScrollAction.MOVE_LEFT) {
                            hadScrolledToLeft = true;
                        }
                        if (action == ShakeScrollAction.MOVE_RIGHT) {
                            hadScrolledToRight = true;
                        }
                    }

                }

                // Distances are logged only; no field depends on them.
                @Override
                public void onScrollDistance(int layoutDistnce,
                                             int slidingDistance) {
                    GDTLogger.d(
                            "GDT-ShakeScrollWidget-onScrollDistance-distance:"
                                    + layoutDistnce);
                }

                @Override
                public void onScrollComplete() {
                    GDTLogger.d("GDT-ShakeScrollWidget-onScrollComplete");
                    // Set once the widget reports a full scroll and never cleared, so the report
                    // shows whether any scroll completed.
                    scrollSuccess = true;
                }

                @Override
                public void onScrollRollbackMatched() {
                    //无需处理
                }

                @Override
                public void onInit(double initDegree) {
                    GDTLogger.d("GDT-ShakeScrollWidget-initDegree = " + initDegree);
                }

                @Override
                public void onDegreeChanged(double degree,
                                            double responseDegree) {
                    GDTLogger.d(
                            "GDT-ShakeScrollWidget-onDegreeChanged degree = "
                                    + degree + "；relativeDegree = "
                                    + responseDegree);
                    // Non-negative degrees feed the right maximum and negative ones the left
                    // minimum: the sequence 10, 25, -5, -30, 12 leaves maxRightDegree at 25 and
                    // maxLeftDegree at -30.
                    if (responseDegree >= 0 && responseDegree > maxRightDegree) {
                        maxRightDegree = responseDegree;
                    }
                    if (responseDegree < 0 && responseDegree < maxLeftDegree) {
                        maxLeftDegree = responseDegree;
                    }

                    // The extremes above are still updated on every call; only the
                    // user-interaction callback is limited to the first one.
                    if (!hasHandledDegree) {
                        hasHandledDegree = true;
                    } else {
                        return;
                    }

                    onUserInteract();
                }
            });
            // A jump of type 2 is handled as enabled and any other type as not enabled, which
            // chooses the draw event reported in reportDrawEvent.
            widget.setOnJumpListener(new OnJumpListener() {
                                         @Override
                                         public void jump(int jumpType) {
                                             handleDrawEnable(jumpType == 2);
                                         }
                                     }
            );
            // Binding runs last, so the listeners are in place before the widget can be shown.
            bindWidget(widget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defers showing the widget until the base task's enable callback fires; true adds it full
     * screen to the host view, and false destroys and hides it after handling the disable flag.
     */
    public void bindWidget(final ShakeScrollWidget widget) {
        startEnableDrawAfterAdShow(new InteractiveCallbackHolder.EnableCallback() {
            @Override
            public void onEnableChanged(boolean enable) {
                GDTLogger.d("startEnableDrawAfterAdShow：enable " + enable);
                if (widget == null) {
                    return;
                }

                if (enable) {
                    onDrawEnabled();
                    // Without a life listener there is no host to add the widget to, so it is
                    // neither shown nor timed.
                    if (lifeListener == null) {
                        return;
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    if (lifeListener != null) {
                        try {
                            lifeListener.addInteractiveView(widget, params);
                            // startTime is stamped only after addInteractiveView returns normally,
                            // so a failed add leaves it at 0.
                            startTime = System.currentTimeMillis();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The base task handles the stored disable flag before the widget is torn down
                    // on this path.
                    handleDisabled(disableFlag);
                    GDTLogger.d("InterativeViewTask wo not enable");
                    widget.destroy2();
                    widget.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The draw event is reported on the calling thread; the jump work runs on a ThreadUtil2
     * worker, so the 500 ms delay for delayed jumps does not block the caller.
     */
    private void handleDrawEnable(boolean enable) {
        reportDrawEvent(enable);
        ThreadUtil2.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        if (interactiveInfo == null) {
                            return;
                        }
                        // Snapshotting lifeListener means a later change to the field does not
                        // affect this run.
                        InteractiveLifeListener interactiveLifeListener = lifeListener;
                        try {
                            if (interactiveInfo.isDelayJump()) {
                                SplashAdUtil.sleep(500);
                            }
                            onInteractiveTriggered();
                            // The egg page is tried only for SCROLL_WITH_EGG_PAGE with a
                            // controller; if it shows and a listener exists, the jump is reported
                            // with false, and every other case reports true when a listener
                            // exists.
                            if (interactiveInfo.getInteractiveState() == InteractiveState.SCROLL_WITH_EGG_PAGE
                                    && eggPageController != null
                                    && eggPageController.tryShowEggPage(webView, getShakeScrollWidget())
                                    && interactiveLifeListener != null) {
                                interactiveLifeListener.onInteractiveJump(false);
                            } else {
                                if (interactiveLifeListener != null) {
                                    interactiveLifeListener.onInteractiveJump(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void reportDrawEvent(boolean enable) {
        // Event 1310605 is used for an enabled draw and 1310606 otherwise; nothing is sent when
        // adData or splashParams is null.
        int eventType = enable ? 1310605 : 1310606;
        if (adData == null || splashParams == null) {
            return;
        }

        String posId = adData.getPosId();
        int errorCode = adData.getErrorInfo() != null ? adData.getErrorInfo().getErrorCode() : Integer.MIN_VALUE;
        SplashReporter.reportEvent(eventType, posId, adData, errorCode,
                splashParams.startMode);
    }
}
