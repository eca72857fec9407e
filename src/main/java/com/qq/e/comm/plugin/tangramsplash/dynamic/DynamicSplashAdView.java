/*
 * Shows a splash ad through a script-driven dynamic view and falls back to the base class's native
 * image or video when that fails. The constructor prewarms the JS engine on a background executor.
 * renderSplashView then builds the dynamic view with its loaders, an optional custom video player
 * and a DynamicBridgeListener, starts rendering and arms a render timeout, and onLayoutChange
 * attaches the view once the container has a size. The listener relays script callbacks (render
 * done, skips, clicks, timer ticks, video events, errors) back through a weak reference. The first
 * error or timeout runs processDynamicErrorAndDowngrade, after which the downgraded flag routes
 * player calls to the base class, and finish releases the player and engine and resets the
 * per-show flags.
 */
package com.qq.e.comm.plugin.tangramsplash.dynamic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.ClickInfoParser;
import com.qq.e.comm.plugin.base.media.image.BackgroundImageLoader;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramsplash.BaseSplashAdView;
import com.qq.e.comm.plugin.tangramsplash.dynamic.downgrade.DowngradeHandler;
import com.qq.e.comm.plugin.tangramsplash.image.DynamicImageLoader;
import com.qq.e.comm.plugin.tangramsplash.preread.JsPreReader;
import com.qq.e.comm.plugin.tangramsplash.dynamic2.DynamicVideoLoader;
import com.qq.e.comm.plugin.tangramsplash.dynamic2.DynamicVideoPlayer;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashMetricReporter;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.ui.NativeViewRegistry;
import com.qq.e.comm.plugin.tangramsplash.ui.SplashAdUtil;
import com.qq.e.comm.plugin.util.BlackListUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.SdkInfo;
import com.qq.e.comm.plugin.util.SplashFileUtil;
import com.qq.e.comm.plugin.util.ViewUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.cache.ModuleContentCache;
import com.tencent.ams.dsdk.core.DKBundleManager;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.fusion.dynamic.DynamicViewBridgeListener;
import com.tencent.ams.fusion.dynamic.SplashAdDynamicEngineManager;
import com.tencent.ams.fusion.dynamic.SplashAdDynamicView;
import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.widget.animatorview.AnimatorConfig;
import com.tencent.ams.fusion.widget.utils.Utils;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.mosaic.MosaicManager;
import com.tencent.ams.mosaic.MosaicView;
import com.tencent.ams.mosaic.jsengine.JSEngine;
import com.lordaren.push.flipcard.ScreenMetrics;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 闪屏动态化动画实现
 */
public class DynamicSplashAdView extends BaseSplashAdView implements View.OnLayoutChangeListener {

    /**
     * Written by the constructor's background task and read on other threads, hence volatile.
     * Because it is static, the most recent prewarm in the process sets it for every instance.
     * getJsBundleVersion returns it when BlackListUtil selects the prewarm version.
     */
    public static volatile String mosaicVersion;

    /**
     * Bundle version read when renderSplashView starts rendering. The timeout task reports it
     * directly, and getJsBundleVersion returns it when the prewarm version is not selected.
     */
    private String localJsVersion;
    /**
     * Set through setDowngraded, and true from processDynamicErrorAndDowngrade onward. While it is
     * true, the player and video-size overrides defer to the base class instead of
     * dynamicVideoPlayer.
     */
    private boolean downgraded;
    /**
     * Created in renderSplashView only for ads with a non-empty video URL and player type 1. It is
     * null for other ads and after release in finish or onDetachedFromWindow, so every reader
     * copies it to a local and null-checks it.
     */
    private DynamicVideoPlayer dynamicVideoPlayer;
    /**
     * Flipped from false to true by compareAndSet in processDynamicErrorAndDowngrade, so only the
     * first error, timeout or downgrade callback runs the fallback. It is also read by
     * onRenderFinish, the timeout task and shouldIgnoreSkip, and cleared in finish.
     */
    private final AtomicBoolean dynamicErrorHandled = new AtomicBoolean(false);
    /**
     * Set when onRenderFinish arrives before any error has been handled. It is passed to the close
     * report and returned by isRenderFinished.
     */
    private final AtomicBoolean renderFinished = new AtomicBoolean(false);
    /**
     * Set by video event code 1. Until then getCurrentPosition returns the tick-derived
     * currentPosition instead of asking the player.
     */
    private final AtomicBoolean videoStarted = new AtomicBoolean(false);
    // 动画加载开始时间，在closeCost中使用
    private long startTime;
    /**
     * Holds the last error code passed to onError, or 0 if none arrived. reportDetachFromWindow
     * uses it to choose the close category and also reports it as a value.
     */
    private int skipType;

    /**
     * Created in renderSplashView and null before that, which keeps onLayoutChange from attaching
     * anything earlier.
     */
    private SplashAdDynamicView dynamicView;
    /**
     * Posted in renderSplashView; removed from the UI queue on render finish, on downgrade and in
     * finish.
     */
    private RenderTimeoutTask renderTimeoutTask = null;
    /**
     * Guards against adding dynamicView to this container twice across repeated layout passes.
     */
    private volatile boolean dynamicViewAdded = false;
    /**
     * Centered box size computed by adjustScreenSize on fold screens; a value of 0 makes
     * onLayoutChange fill the parent instead.
     */
    private int dynamicWidth = 0;
    private int dynamicHeight = 0;
    /**
     * Container size in pixels from the latest qualifying layout pass. It feeds both
     * adjustScreenSize and notifyJsSizeChanged.
     */
    private int containerWidth = 0;
    private int containerHeight = 0;

    /**
     * Read once at construction; when true, the debug util receives the ad info.
     */
    private boolean debugEnabled = SplashDebugUtil.isDebuggable();
    /**
     * Playback position used for image ads. onTimerTick sets it at exposure to timeLife minus the
     * remaining milliseconds.
     */
    private long currentPosition;

    /**
     * Registers itself as a layout listener so the dynamic view can be attached once the container
     * has a real size. It then queues the engine prewarm so construction does not wait for it.
     */
    public DynamicSplashAdView(Context context, String appId, String posId) {
        super(context, appId, posId);
        addOnLayoutChangeListener(this);

        // The report, the version read and the prewarm run on the shared executor, not the UI
        // thread. Any failure inside is only logged.
        ExecutorHolder.getExecutor()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        GDTLogger.i("TangramSplashAdViewWithDynamic "
                                + " mDebuggable :" + debugEnabled);
                        if (debugEnabled) {
                            // Clears the debug ad info here; renderSplashView later fills it with
                            // the real ad info.
                            SplashDebugUtil.setAdInfo("");
                        }
                        // Start mark handed to EngineInitCallback, so its success and failure
                        // reports carry the prewarm duration.
                        long now = System.currentTimeMillis();
                        // The task reads posId, adData, hasSkipButton and isFastMode when it runs,
                        // so it reports whatever this instance holds at that moment.
                        SplashReporter.report(
                                1310710,
                                posId, adData, 0, 0, hasSkipButton, isFastMode);
                        try {
                            // The version is cached in the static field and mirrored into SdkInfo
                            // before the prewarm, so later reports can name the bundle even if the
                            // prewarm throws.
                            mosaicVersion = DKBundleManager.getModuleVersion(
                                    "GDTTangramSplash-mosaic");
                            GDTLogger.i("TangramSplashAdViewWithDynamic preWarmMosaicEngine "
                                    + "with js version :" + mosaicVersion);
                            SdkInfo.mosaicJsVersion = mosaicVersion;
                            // Prewarms with the application context from ServiceManager, not this
                            // view's context. The outcome arrives in EngineInitCallback.
                            SplashAdDynamicEngineManager.getInstance()
                                    .preWarmMosaicEngine(ServiceManager.getInstance()
                                            .getAppContext(), new EngineInitCallback(
                                            posId, adData, now, hasSkipButton, isFastMode));
                            JsPreReader.preRead();
                        } catch (Throwable e1) {
                            GDTLogger.e("TangramSplashAdViewWithDynamic "
                                    + "preWarmMosaicEngine error :", e1);
                        }
                    }
                });
    }

    /**
     * Reports the close, releases the custom player and finishes. Any throw is caught and reported
     * with reason -1, so the detach itself does not propagate an exception.
     */
    @Override
    public void onDetachedFromWindow() {

        // Close cost is measured from render start, or from showTime when renderSplashView never
        // ran and startTime is still 0.
        long closeTime = startTime == 0 ? showTime : startTime;
        try {
            super.onDetachedFromWindow();
            GDTLogger.i("TangramSplashAdViewWithDynamic onDetachedFromWindow :"
                    + dynamicVideoPlayer);
            // The field is read once into a local and cleared after release. finish, called next,
            // then finds it null and skips a second stop and release.
            DynamicVideoPlayer videoPlayer = dynamicVideoPlayer;
            reportDetachFromWindow(closeTime);

            if (videoPlayer != null) {
                videoPlayer.release();
                dynamicVideoPlayer = null;
            }

            GDTLogger.i("TangramSplashAdViewWithDynamic onDetachedFromWindow then finish");
            // finish会回收引擎，因此一定在closeCost上报完毕后才可以调用
            finish();

        } catch (Throwable t) {
            GDTLogger.e("TangramSplashAdViewWithDynamic onDetachedFromWindow catch error :", t);
            SplashReporter.reportWithVersion(
                    1310850,
                    posId, adData, System.currentTimeMillis() - closeTime, -1,
                    hasSkipButton, isFastMode, getJsBundleVersion());
        }
    }

    /**
     * onLayoutChange 初始化及添加动画view，此时 container root view width/height 已可以读取到
     */
    @Override
    public void onLayoutChange(View view, int i, int i1,
            int i2, int i3, int i4, int i5, int i6, int i7) {

        GDTLogger.i("TangramSplashAdViewWithDynamic  onLayoutChange bottom:"
                + i3 + " oldBottom:" + i7);
        // 更新container width和height
        if (dynamicView != null && i2 > 0 && i3 > 0) {
            // The parameters are the new left, top, right and bottom, then the old four. Width is
            // right minus left, for example 1080 minus 0 gives 1080. Nothing is stored until
            // dynamicView exists and both right and bottom are positive.
            containerWidth = i2 - i;
            containerHeight = i3 - i1;
            GDTLogger.i("TangramSplashAdViewWithDynamic "
                    + " onLayoutChange mContainerViewWidth:" +
                    containerWidth + " mContainerViewHeight:" + containerHeight);
            try {
                // 若已经添加动画view到 container view中，后续不需要重复添加
                if (!dynamicViewAdded) {
                    // Runs before the layout params are built, since it derives dynamicWidth and
                    // dynamicHeight from the container size just stored.
                    adjustScreenSize();

                    // Defaults to filling the container. It switches to a fixed centered box only
                    // when adjustScreenSize produced a non-zero size.
                    FrameLayout.LayoutParams params = new FrameLayout.
                            LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    // 居中显示动画view
                    if (dynamicWidth != 0 && dynamicHeight != 0) {
                        params.width = dynamicWidth;
                        params.height = dynamicHeight;
                        params.gravity = Gravity.CENTER;
                    }

                    // Added only on the first qualifying layout; later passes only refresh the
                    // container size.
                    addView(dynamicView, params);

                    dynamicViewAdded = true;
                }
            } catch (Throwable t) {
                // If addView throws, dynamicViewAdded stays false, so the next layout pass tries
                // to attach the view again.
                GDTLogger.e("TangramSplashAdViewWithDynamic  onLayoutChange error ", t);
            }
        }
    }

    /**
     * 根据折叠屏的分辨率通知给动化端
     */
    private void notifyJsSizeChanged() {
        // Called from onViewLoadComplete. It does nothing unless the callJSOnSizeChange switch is
        // on and the engine exposes a root view that is a MosaicView.
        try {
            if (!SwitchConfig.isEnabled("callJSOnSizeChange", 0, 1)) {
                GDTLogger.e("onViewLoadComplete callJSOnSizeChange not open");
                return;
            }
            SplashAdDynamicView splashView = dynamicView;
            if (splashView == null) {
                GDTLogger.e("onViewLoadComplete dynamicView == null");
                return;
            }
            DKMosaicEngine mosaicEngine = splashView.getEngine();
            if (mosaicEngine == null) {
                GDTLogger.e("onViewLoadComplete mosaicEngine == null");
                return;
            }

            // The root view is reached through the engine, the JS engine and the engine context,
            // any of which may be null. A gap at any step leaves mosaicView null and ends the
            // call.
            MosaicView mosaicView = null;
            if (mosaicEngine.getJsEngine() != null
                    && mosaicEngine.getJsEngine().getEngineContext() != null
                    && mosaicEngine.getJsEngine().getEngineContext()
                    .getRootView() instanceof MosaicView) {
                mosaicView = (MosaicView) mosaicEngine.getJsEngine()
                        .getEngineContext().getRootView();
            }

            if (mosaicView == null) {
                GDTLogger.e("onViewLoadComplete mosaicView == null");
                return;
            }

            // The script receives the container's pixel width and height, not the centered dynamic
            // size. Both are 0 if no layout with positive bounds has happened yet.
            GDTLogger.i("TangramSplashAdViewWithDynamic callJsOnSizeChanged :" +
                    " mContainerViewWidth" + containerWidth +
                    " mContainerViewHeight :" + containerHeight);

            // JS调用
            mosaicView.callJsOnSizeChanged(containerWidth, containerHeight);

            SplashMetricReporter.reportSizeChanged(posId, hasSkipButton, System.currentTimeMillis() - startTime,
                    containerWidth, containerHeight);

        } catch (Throwable t) {
            GDTLogger.e("TangramSplashAdViewWithDynamic onViewLoadComplete error :", t);
        }
    }

    /**
     * 动态化降级之后，根据开关决定是否忽略动态化的跳过回调
     */
    private boolean shouldIgnoreSkip() {
        // Until a dynamic error has been handled, every skip from the script goes through.
        if (!dynamicErrorHandled.get()) {
            GDTLogger.i("TangramSplashAdViewWithDynamic " +
                    "ignoreSkipWhenDynamicDowngraded not downgraded just skip ad.");
            return false;
        }
        // The switch value picks which ad styles ignore script skips after a downgrade: 1 ignores
        // for style 1, 2 for style 2, and 3 for any style. Any other value, including the default
        // 0, ignores none. For example, value 2 with adStyle 1 returns false.
        int skipTypeKeyIndex = SwitchConfig.getInt("ignoreSkipAfterViewDowngraded", 0);
        boolean result = (skipTypeKeyIndex == 1 && adStyle == 1)
                || (skipTypeKeyIndex == 2 && adStyle == 2)
                || (skipTypeKeyIndex == 3);
        GDTLogger.i("TangramSplashAdViewWithDynamic "
                + "ignoreSkipWhenDynamicDowngraded ignore:" + result);
        return result;
    }

    /**
     * 注册原生View，方便动化在js引擎中使用
     */
    private void registerNativeViews() {

        // Registered under fixed names so the script side can look them up. The wifi preload view
        // is registered only for adStyle 2, the style that downgradeToNativeView plays as video.
        View adLogo = adLogoView;
        if (adLogo != null) {
            NativeViewRegistry.register("adLogoView", adLogo);
        }

        View wifiPreload = wifiPreloadView;
        if (wifiPreload != null && adStyle == 2) {
            NativeViewRegistry.register("wifiPreloadView", wifiPreload);
        }

    }

    private void unregisterNativeViews() {
        // Removes both names unconditionally, even if wifiPreloadView was never registered.
        NativeViewRegistry.unregister(new String[]{"adLogoView",
                "wifiPreloadView"});
    }

    /**
     * Runs after the base class has handled a skip through reportSkipped. It acts only when a
     * native skip view exists, the customSkipViewClickedNotifyJS switch is on and the JS engine
     * can be reached.
     */
    private void notifyJsSkipViewClicked() {
        View skipView = this.skipView;
        if (skipView == null) {
            GDTLogger.e("TangramSplashAdViewWithDynamic "
                    + "notifyJsSplashSkipViewClicked return no skipView");
            return;
        }

        boolean needNotifyJs = SwitchConfig.isEnabled("customSkipViewClickedNotifyJS", 0, 1);
        GDTLogger.i("TangramSplashAdViewWithDynamic "
                + "needNotifyJSEngine :" + needNotifyJs);
        if (!needNotifyJs) {
            return;
        }

        SplashAdDynamicView view = dynamicView;
        if (view == null || view.getEngine() == null
                || view.getEngine().getJsEngine() == null) {
            GDTLogger.e("TangramSplashAdViewWithDynamic getJSEngine failed");
            return;
        }

        JSEngine jsEngine = view.getEngine().getJsEngine();

        // 调用闪屏的处理skip方法
        Object[] args = new Object[2];
        // Calls the global script function skipAd with true and a map whose needCallNativeSkip is
        // false, with a null callback.
        args[0] = true;

        Map<String, Object> map = new HashMap<>();
        map.put("needCallNativeSkip", false);
        args[1] = map;

        jsEngine.callGlobalJsFunction("skipAd", args, null);
    }

    /**
     * True only when the device API level is strictly above the configured threshold (default 26)
     * and dynamicSplashUseNewRender is enabled. For example, API 26 with the default returns false
     * without reading the second switch, while API 30 goes on to check it.
     */
    private boolean shouldUseNewRender() {

        boolean newRender = Build.VERSION.SDK_INT
                > SwitchConfig.getInt("dynamicUseChoreographerAboveAND11", 26);
        if (!newRender) {
            GDTLogger.i("Build.VERSION.SDK_INT <= "
                    + "Android_SDK_VERSION in wuji, can not use new render");
            return false;
        }
        return SwitchConfig.isEnabled("dynamicSplashUseNewRender", 1, 1);
    }

    /**
     * On fold screens only, hands the cached ad image to BackgroundImageLoader for this view. The
     * file is cache type 1, keyed by posId and the image URL.
     */
    private void loadAdImage() {
        if (SplashAdUtil.isFoldScreen(getContext())) {
            BackgroundImageLoader.load(this, SplashFileUtil.getCacheFile(
                    1, posId, adData.getImgUrl()));
        }
    }

    /**
     * Hides the view first, then detaches it from its parent. It is skipped entirely for posIds on
     * the remove-view block list, and errors are only logged.
     */
    private void removeDynamicView() {
        try {

            if (BlackListUtil.isRemoveViewDisabled(posId)) {
                GDTLogger.e("TangramSplashAdViewWithDynamic removeDynamicView disabled!");
                return;
            }

            FrameLayout dynamicWrapper = dynamicView;
            if (dynamicWrapper != null) {
                dynamicWrapper.setVisibility(View.GONE);
                ViewUtil.removeFromParent(dynamicWrapper);
            }

        } catch (Throwable e) {
            GDTLogger.e("TangramSplashAdViewWithDynamic removeDynamicView catch error :", e);
        }
    }

    /**
     * Posted to the UI thread after recycleMosaicDelayMs (default 0), and dynamicView is read when
     * the task runs. It recycles that view's engine, drops the cached module content for the
     * bundle, then removes the view. Both finish and the downgrade path call it.
     */
    private void recycleMosaicEngine() {
        GDTLogger.i("TangramSplashAdViewWithDynamic [recycleMosaicEngine] in");
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                SplashAdDynamicView view = dynamicView;
                GDTLogger.i("TangramSplashAdViewWithDynamic [recycleMosaicEngine] invoke :" + view);
                if (view != null) {
                    view.recycleMosaicEngine();
                }
                ModuleContentCache.getInstance()
                        .removeCache("GDTTangramSplash-mosaic");
                removeDynamicView();
            }
        }, SwitchConfig.getInt("recycleMosaicDelayMs", 0));
    }

    /**
     * Chooses between the static prewarm version and the render-time local version. Either may be
     * null if its read failed or has not run yet.
     */
    private String getJsBundleVersion() {
        return BlackListUtil.usePrewarmJsVersion() ? mosaicVersion : localJsVersion;
    }

    /**
     * After a downgrade, the base class sizing applies. Otherwise, on fold screens with a known
     * container size, it fits a box with the 1080:1920 ratio to the container height.
     */
    @Override
    public void adjustScreenSize() {

        if (downgraded) {
            super.adjustScreenSize();
            return;
        }

        boolean isFoldScreen = SplashAdUtil.isFoldScreen(getContext());

        if (isFoldScreen && containerWidth > 0 && containerHeight > 0) {

            // Width keeps the 1080:1920 ratio against the full height, truncated to an int. For
            // example, a height of 2200 gives 2200 / 1920 * 1080 = 1237.5, so the box is 1237 wide
            // by 2200 high.
            int height = containerHeight;

            // 按1080x1920的比例计算动画view的宽度
            int ratio = (int) (height * 1.0F / 1920.0F * 1080.0);

            GDTLogger.i("动态化-折叠屏互动组件上屏前，设置宽高:" + ratio + " height:" + height);

            this.dynamicWidth = ratio;
            this.dynamicHeight = height;

            // Pushes the box size as the screen size into ScreenMetrics, DensityUtil and Utils.
            // All three are static calls, so the size is set beyond this instance.
            if (dynamicWidth > 0 && dynamicHeight > 0) {
                ScreenMetrics.update(this.dynamicWidth, this.dynamicHeight);
                DensityUtil.setScreenSize(this.dynamicWidth, this.dynamicHeight);
                Utils.initScreenSize(this.dynamicWidth, this.dynamicHeight);
            }
        }
    }

    /**
     * Forwarded to the shared MosaicManager instance whether or not the ad has been downgraded;
     * onSwitchBackground below works the same way.
     */
    @Override
    public void onSwitchForeground() {
        GDTLogger.i("TangramSplashAdViewWithDynamic onSwitchForeground");
        MosaicManager.getInstance().onSwitchForeground();
    }

    @Override
    public void onSwitchBackground() {
        GDTLogger.i("TangramSplashAdViewWithDynamic onSwitchBackground");
        MosaicManager.getInstance().onSwitchBackground();
    }

    @Override
    public boolean isRenderFinished() {
        return renderFinished.get();
    }

    @Override
    public boolean isVideoStarted() {
        return videoStarted.get();
    }

    /**
     * Draws on three sources in turn: the base class after a downgrade, then the tick-derived
     * currentPosition until video event 1, then the custom player's position. It returns 0 once
     * the player has been released.
     */
    @Override
    public long getCurrentPosition() {
        if (downgraded) {
            return super.getCurrentPosition();
        }
        if (!isVideoStarted()) {
            return currentPosition;
        }
        DynamicVideoPlayer videoPlayer = dynamicVideoPlayer;
        return videoPlayer != null ? videoPlayer.getCurrentPosition() : 0;
    }

    /**
     * Returns false when there is no custom player, as for image ads.
     */
    @Override
    public boolean isPlaying() {
        if (downgraded) {
            return super.isPlaying();
        }

        DynamicVideoPlayer player = dynamicVideoPlayer;
        return player != null && player.isPlaying();
    }

    /**
     * Mutes only the custom player, so it has no effect when none was created.
     */
    @Override
    public void setVolumeOff() {
        if (downgraded) {
            super.setVolumeOff();
            return;
        }
        GDTLogger.i("TangramSplashAdViewWithDynamic setVolumeOff :" + dynamicVideoPlayer);
        DynamicVideoPlayer player = dynamicVideoPlayer;
        if (player != null) {
            player.setMute(true);
        }
    }

    /**
     * Returns 0 until the player reports a video size, and 0 when there is no custom player.
     */
    @Override
    public int getVideoWidth() {
        if (downgraded) {
            return super.getVideoWidth();
        }
        DynamicVideoPlayer player = dynamicVideoPlayer;
        if (player != null && player.getVideoSize() != null) {
            return player.getVideoSize().getWidth();
        }
        return 0;
    }

    /**
     * Uses the same fallbacks as getVideoWidth.
     */
    @Override
    public int getVideoHeight() {
        if (downgraded) {
            return super.getVideoHeight();
        }
        DynamicVideoPlayer player = dynamicVideoPlayer;
        if (player != null && player.getVideoSize() != null) {
            return player.getVideoSize().getHeight();
        }
        return 0;
    }

    /**
     * Returns 0 when no custom player exists.
     */
    @Override
    public long getDuration() {
        if (downgraded) {
            return super.getDuration();
        }
        DynamicVideoPlayer player = dynamicVideoPlayer;
        return player != null ? player.getDuration() : 0L;
    }

    /**
     * Synchronized because detach, skips, video end, script handler errors and an unknown
     * downgrade mode can all call it. It runs the base finish, unregisters the native views,
     * schedules the engine recycle, stops and releases the player, cancels the timeout and resets
     * the flags. A throw is caught and reported with reason -2.
     */
    @Override
    public synchronized void finish() {

        try {
            super.finish();

            unregisterNativeViews();

            GDTLogger.i("TangramSplashAdViewWithDynamic finish :" + dynamicVideoPlayer);

            recycleMosaicEngine();
            DynamicVideoPlayer videoPlayer = dynamicVideoPlayer;
            if (videoPlayer != null) {
                videoPlayer.stop();
                videoPlayer.release();
                dynamicVideoPlayer = null;
            }
            // Cancels a pending render timeout so it cannot raise onError and start a downgrade
            // after the ad has finished.
            removeUiTask(renderTimeoutTask);
            // reset
            dynamicErrorHandled.set(false);
            renderFinished.set(false);
            videoStarted.set(false);

        } catch (Throwable t) {
            GDTLogger.e("TangramSplashAdViewWithDynamic finish catch error :", t);
            SplashReporter.reportWithVersion(
                    1310850,
                    posId, adData, System.currentTimeMillis() - startTime, -2,
                    hasSkipButton, isFastMode, getJsBundleVersion());
        }
    }

    @Override
    public void pauseVideo() {
        if (downgraded) {
            super.pauseVideo();
            return;
        }
        GDTLogger.i("TangramSplashAdViewWithDynamic pauseVideo :" + dynamicVideoPlayer);
        DynamicVideoPlayer player = dynamicVideoPlayer;
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void resumeVideo() {
        // Resuming calls start on the custom player.
        if (downgraded) {
            super.resumeVideo();
            return;
        }
        GDTLogger.i("TangramSplashAdViewWithDynamic resumeVideo :" + dynamicVideoPlayer);
        DynamicVideoPlayer player = dynamicVideoPlayer;
        if (player != null) {
            player.start();
        }
    }

    /**
     * processDynamicErrorAndDowngrade sets this to true before posting the fallback to the UI
     * thread. Player calls made in between therefore already go to the base class.
     */
    @Override
    public void setDowngraded(boolean b) {
        this.downgraded = b;
    }

    @Override
    public void reportSkipped(int skipType) {
        GDTLogger.i("TangramSplashAdViewWithDynamic reportSkipped :" + skipType);
        // The base class handles the skip first; the script is notified afterwards.
        super.reportSkipped(skipType);
        notifyJsSkipViewClicked();
    }

    /**
     * Reads landingPage.rewardInfo, which holds a JSON string, parses it and stores the result on
     * adData. Empty input, a missing landingPage, a null parser result or null adData leave adData
     * unchanged.
     */
    private void processClickParams(JSONObject jsonObject) {
        if (JsonUtil.isEmpty(jsonObject)) {
            return;
        }

        JSONObject landingPage = JsonUtil.getJSONObject(jsonObject, "landingPage");
        if (JsonUtil.isNotEmpty(landingPage)) {
            JSONObject jsonReward = JsonUtil.parse(JsonUtil.getString(landingPage, "rewardInfo"));
            GDTLogger.i("TangramSplashAdViewWithDynamic "
                    + "processClickParams :" + jsonReward);

            ClickInfo.RewardInfo rewardInfoCtrl = ClickInfoParser.parseRewardInfo(jsonReward);
            if (rewardInfoCtrl != null && adData != null) {
                adData.setRewardInfo(rewardInfoCtrl);
            }
        }
    }

    /**
     * With true, it passes a new throwaway view with id 25 to clickListener, so the base click
     * handling decides what follows; nothing happens if clickListener is null. With false, it
     * marks the ad skipped and finishes directly.
     */
    private void handleSkipClick(boolean skip) {
        if (skip) {
            View greaterSkipView = new View(getContext());
            greaterSkipView.setId(25);
            // 手动触发跳过点击
            if (clickListener != null) {
                clickListener.onClick(greaterSkipView);
            }
        } else {
            setSkipped(true);
            finish();
        }
    }

    @Override
    public void onSkip(boolean skip) {
        // Does nothing while the dynamic view is active; skips then arrive through
        // DynamicBridgeListener.onAdSkipped.
        if (downgraded) {
            super.onSkip(skip);
        }
    }

    @Override
    public void renderSplashView(final File dynamicFile, final int style) {

        if (debugEnabled) {
            SplashDebugUtil.setAdInfo(adData != null ? adData.getAdInfo() : "");
        }

        registerNativeViews();

        // Params, listener and loaders are built before the view. The listener gets a weak
        // reference to this view, so its callbacks stop reaching it once the view is collected.
        final SplashAdDynamicView.Params params = new SplashAdDynamicView.Params();
        params.posId = posId;
        params.splashOrder = adData;
        final DynamicBridgeListener dynamicViewBridgeListener =
                new DynamicBridgeListener(
                        new WeakReference<>(this),
                        dynamicFile,
                        params
                );

        // 设置图片加载器
        final DynamicImageLoader imageLoader = new DynamicImageLoader(posId);
        params.imageLoader = imageLoader;
        // 设置视频加载器
        params.videoLoader = new DynamicVideoLoader(posId);

        // The same image loader is also set globally on MosaicConfig. That call is wrapped in its
        // own try, so a failure there does not stop rendering.
        try {
            MosaicConfig.getInstance()
                    .setImageLoader(imageLoader);
        } catch (Throwable t) {
            GDTLogger.e("MosaicConfig setImageLoader error :", t);
        }

        // A custom player is created only for a non-empty video URL with player type 1. Otherwise
        // params.videoPlayer stays null, which calcDisplayDuration, getTimeLife and onTimerTick
        // treat as having no player.
        if (adData != null && !TextUtils.isEmpty(adData.getVideoUrl())
                && adData.getVideoPlayerType() == 1) {
            GDTLogger.i("TangramSplashAdViewWithDynamic "
                    + "add custom DynamicVideoPlayer.");
            this.dynamicVideoPlayer = new DynamicVideoPlayer(getContext(), posId, dynamicViewBridgeListener, adData);
            params.videoPlayer = this.dynamicVideoPlayer;
        }

        // The renderer choice is set on the static AnimatorConfig before the view is constructed,
        // so it applies beyond this view.
        AnimatorConfig.setRunOnOldRenderer(!shouldUseNewRender());

        this.dynamicView = new SplashAdDynamicView(getContext(), params, dynamicViewBridgeListener);

        dynamicView.setId(23);
        // The timeout report, the size-change report and the downgrade report all measure from
        // this mark.
        startTime = System.currentTimeMillis();
        dynamicViewBridgeListener.startTime = startTime;
        try {
            // If this read fails, localJsVersion stays null and rendering continues.
            localJsVersion = DKBundleManager.getModuleVersion("GDTTangramSplash-mosaic");
            String templateId = adData != null ? adData.getTemplateId() : "";
            String styleId = adData != null ? adData.getStyleId() : "";
            GDTLogger.i("TangramSplashAdViewWithDynamic renderSplashDynamicView prewarm JS bundle:"
                    + mosaicVersion + " local latest JS bundle :" + localJsVersion
                    + " template id :" + templateId + " style id :" + styleId);
        } catch (Throwable th) {
            GDTLogger.e("TangramSplashAdViewWithDynamic js bundle version get error:",
                    th);
        }

        // The start events are sent before showSplashAd.
        SplashReporter.reportWithVersion(1310700, posId, adData, 0, 0, hasSkipButton, isFastMode,
                getJsBundleVersion());
        // 动态化广告开始加载
        SplashMetricReporter.reportLoadStart(posId, hasSkipButton, getJsBundleVersion());

        // Starts rendering; results come back through the listener's callbacks.
        dynamicView.showSplashAd();

        // 动画加载超时限制
        renderTimeoutTask = new RenderTimeoutTask(new WeakReference<>(this), dynamicViewBridgeListener);
        // The timeout length comes from SplashAdUtil for this posId. If it fires before render
        // finish and no error has been handled, it raises onError(-50) and so starts the
        // downgrade.
        runOnUiThreadDelayed(renderTimeoutTask, SplashAdUtil.getRenderTimeout(posId));
    }

    /**
     * Only feature 1 is recognized, and it becomes the key "1" set to true. A missing or empty
     * array gives null; [2, 1] gives {"1": true} and [2] gives an empty object. Entries that
     * cannot be read as an int count as 0.
     */
    private JSONObject buildSupportFeatures(JSONObject body) {
        JSONArray features = JsonUtil.getJSONArray(body, "features");
        if (JsonArrayUtil.isEmpty(features)) {
            return null;
        }
        JSONObject result = JsonUtil.create();
        for (int j = 0; j < features.length(); j++) {
            int f = JsonArrayUtil.getInt(features, j, 0);
            if (f == 1) {
                JsonUtil.put(result, "1", true);
            }
        }

        GDTLogger.i("TangramSplashAdViewWithDynamic  isSupportImpl :" + result);
        return result;
    }

    /**
     * With a player, returns the shorter of the ad-info video life and the player duration, so 5 s
     * and 4200 ms give 4200. Without one, returns the ad's image life in ms, or 5000 when that is
     * 0 or less, so 3 gives 3000 and 0 gives 5000. Missing ad data or params give 5000.
     */
    private int calcDisplayDuration(SplashAdDynamicView.Params mParams) {

        AdData splashAdData = this.adData;
        int bxTimeMs = 5000;
        if (splashAdData == null || mParams == null) {
            return bxTimeMs;
        }
        DKVideoPlayer videoPlayer = mParams.videoPlayer;
        if (videoPlayer != null) {
            int timeFromAdInfo = splashAdData.getVideoTimeLifeSeconds() * 1000;
            int timeFromLayerInfo = videoPlayer.getDuration();

            bxTimeMs = Math.min(timeFromLayerInfo, timeFromAdInfo);
        } else {
            // 图片展示时长取广告下发的时长
            bxTimeMs = splashAdData.getTimeLifeSeconds() * 1000 > 0 ? splashAdData.getTimeLifeSeconds() * 1000 : 5000;
        }
        return bxTimeMs;
    }

    @Override
    public void processDynamicErrorAndDowngrade(final File dynamicFile) {

        // Entry point for every failure path: onError, onDowngrade, and the timeout through
        // onError. Only the first call gets past the compareAndSet; later ones log and return
        // until finish resets the flag.
        if (!dynamicErrorHandled.compareAndSet(false, true)) {
            GDTLogger.e("TangramSplashAdViewWithDynamic "
                    + " already processDynamicErrorAndDowngrade return");
            return;
        }
        // 进入该方法表示发生错误，落入降级流程。
        GDTLogger.i("TangramSplashAdViewWithDynamic processDynamicErrorAndDowngrade" +
                " come in :" + dynamicErrorHandled.get());

        // The timeout is cancelled first so it cannot report again while the fallback runs.
        removeUiTask(renderTimeoutTask);

        recycleMosaicEngine();

        // 赋值为true，后续调用走父类的降级逻辑
        setDowngraded(true);
        // View removal and the native fallback are posted to the UI thread. The downgrade mode is
        // read from per-posId config when the task runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeDynamicView();
                int mode = SwitchConfig.getDowngradeMode(posId);
                DynamicSplashAdView.this
                        .downgradeToNativeView(mode, dynamicFile, adStyle);
            }
        });
    }

    /**
     * Modes 1 to 5 each notify their DowngradeHandler hook, then show the native video for style 2
     * or the native image for style 1 from the same file. Any other style shows nothing, and any
     * other mode finishes without a fallback.
     */
    private void downgradeToNativeView(int mode, File file, int style) {
        // 具体降级流程
        GDTLogger.e("TangramSplashAdViewWithDynamic [downgradeSplashDynamicViewToNativeView] mode :" + mode);
        SplashReporter.reportWithVersion(1310705, posId, adData,
                System.currentTimeMillis() - startTime, mode, hasSkipButton, isFastMode,
                getJsBundleVersion());

        SplashMetricReporter.reportDowngrade(posId, hasSkipButton, mode, getJsBundleVersion());
        if (mode == 1) {
            DowngradeHandler.onJsDowngrade(adData);
        } else if (mode == 2) {
            DowngradeHandler.onInitErrorDowngrade(adData);
        } else if (mode == 3) {
            DowngradeHandler.onNativeErrorDowngrade(adData);
        } else if (mode == 4) {
            DowngradeHandler.onEngineTimeoutDowngrade(adData);
        } else if (mode == 5) {
            DowngradeHandler.onDsdkDowngrade(adData);
        } else {

            GDTLogger.e("TangramSplashAdViewWithDynamic SplashAdDynamicView onError no need downgrade :"
                    + mode);
            finish();
            return;
        }
        if (style == 2) {
            showVideoAd(file);
        } else if (style == 1) {
            showImageAd(file);
        }
    }

    /**
     * The close category is picked in this order: an image ad with no error code gives 1,
     * otherwise a click gives 3, otherwise a timeout gives 2, and anything else gives 0. For
     * example, an image ad that was clicked with no error reports 1, not 3.
     */
    private void reportDetachFromWindow(long startTime) {
        try {
            boolean hasImage = this.hasImage;
            int skipTypeValue;
            if (hasImage && skipType == 0) {
                skipTypeValue = 1;
            } else if (adClicked) {
                skipTypeValue = 3;
            } else if (timedOut) {
                skipTypeValue = 2;
            } else {
                skipTypeValue = 0;
            }

            // Here startTime is the parameter passed by onDetachedFromWindow, which shadows the
            // field; with no render it is showTime.
            long closeCost = System.currentTimeMillis() - startTime;
            int skipView = this.skipType;

            int closeReason = 0;
            // closeReason and closeCost are taken from closeInfo only when it exists and are cast
            // to Integer; otherwise both stay 0.
            if (closeInfo != null) {
                closeReason = (Integer) closeInfo.get("closeReason");
            }

            int closeCostInner = 0;
            if (closeInfo != null) {
                closeCostInner = (Integer) closeInfo.get("closeCost");
            }

            // Reports 1 when splashImage is already cached, else 0.
            int dynamicImageCls = SplashAdUtil.isImageCached(splashImage) ? 1 : 0;

            SplashReporter.reportClose(
                    1310750, posId, adData, closeCost, skipTypeValue,
                    hasSkipButton, renderFinished.get(), getJsBundleVersion(),
                    skipView, closeReason, closeCostInner, dynamicImageCls);

            SplashMetricReporter.reportClose(posId, hasSkipButton, closeCost,
                    skipView, closeReason, closeCostInner, dynamicImageCls);

        } catch (Throwable t) {
            GDTLogger.e("TangramSplashAdViewWithDynamic reportDetachFromWindow error :", t);
        }
    }

    /**
     * Static, so it holds no reference to the view, only copies of the report fields. It reports
     * prewarm success or failure with the ms elapsed since the constructor task began, and failure
     * also carries the engine's code.
     */
    public static final class EngineInitCallback implements SplashAdDynamicEngineManager.InitCallback {

        private String posId;
        private AdData adData;
        private long now;
        private boolean showSkip;
        private boolean fastMode;

        public EngineInitCallback(String posId, AdData adData, long now, boolean showSkip, boolean fastMode) {
            this.posId = posId;
            this.adData = adData;
            this.now = now;
            this.showSkip = showSkip;
            this.fastMode = fastMode;
        }

        @Override
        public void onInitSuccess(DKMosaicEngine mosaicEngine) {
            SplashReporter.report(1310711,
                    posId, adData, System.currentTimeMillis() - now, 0,
                    showSkip, fastMode);

        }

        @Override
        public void onInitFailed(int i) {
            //引擎初始化失败口径
            SplashReporter.report(1310712,
                    posId, adData, System.currentTimeMillis() - now, i,
                    showSkip, fastMode);
        }
    }

    /**
     * Static with a weak reference, so the pending post does not keep the view alive. If the view
     * is gone, it only logs.
     */
    public static final class RenderTimeoutTask implements Runnable {
        private final WeakReference<DynamicSplashAdView> adViewRef;
        private final DynamicViewBridgeListener bridgeListener;

        public RenderTimeoutTask(
                WeakReference<DynamicSplashAdView> adViewRef,
                DynamicViewBridgeListener bridgeListener) {
            this.adViewRef = adViewRef;
            this.bridgeListener = bridgeListener;
        }

        @Override
        public void run() {
            GDTLogger.e("TangramSplashAdViewWithDynamic splash dynamic render timeout !");
            DynamicSplashAdView adView = adViewRef != null ? adViewRef.get() : null;
            if (adView != null && bridgeListener != null) {
                // Picks one of two report values depending on whether an error was already
                // handled, measures from the view's startTime and passes localJsVersion rather
                // than getJsBundleVersion.
                boolean caughtError = adView.dynamicErrorHandled.get();
                long costToTimeout = System.currentTimeMillis() - adView.startTime;
                SplashReporter.reportWithVersion(1310707,
                        adView.posId, adView.adData, costToTimeout,
                        caughtError ? 1310702
                                : 1310701, adView.hasSkipButton, adView.isFastMode,
                        adView.localJsVersion);

                SplashMetricReporter.reportRenderTimeout(adView.posId,
                        costToTimeout, caughtError, adView.localJsVersion);
                // Only when no error has been handled does it raise onError(-50), which stores -50
                // as skipType and runs the downgrade.
                if (!caughtError) {
                    GDTLogger.e(
                            "TangramSplashAdViewWithDynamic "
                                    + "splash dynamic render timeout , not received any error before");
                    bridgeListener.onError(-50);
                }
            } else {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash dynamic render timeout params invalid");
            }
        }
    }

    /**
     * Receives callbacks from the dynamic view and the custom video player. It holds the view
     * weakly, and most callbacks return a neutral value once getAdView gives null. It also keeps
     * state set by earlier callbacks, hasJsTimer and videoPlayable, which later callbacks read.
     */
    public static final class DynamicBridgeListener implements DynamicViewBridgeListener {

        WeakReference<DynamicSplashAdView> activityRef;
        File splashFile;
        SplashAdDynamicView.Params params;

        String posId;
        AdData adInfo;
        long startTime;
        boolean hasSkipButton;
        boolean isFastMode;
        /**
         * Set by isVideoPlayable. It decides whether onRenderFinish shows the ad or waits for
         * video event 1, which countdown starts and which exposure rule onTimerTick applies.
         */
        boolean videoPlayable = false;
        /**
         * Recorded by canShowCustomSkipButton and false until then, so if that callback never
         * arrives the native countdown starts.
         */
        boolean hasJsTimer = false;

        public DynamicBridgeListener(WeakReference<DynamicSplashAdView> activityRef, File splashFile, SplashAdDynamicView.Params params) {
            this.activityRef = activityRef;
            this.splashFile = splashFile;
            this.params = params;
            // The report fields are copied once at creation. startTime is updated by
            // renderSplashView once it sets the view's startTime, so the listener's costs are
            // measured from the start of the current render.
            DynamicSplashAdView adView = activityRef != null ? activityRef.get() : null;
            if (adView != null) {
                this.posId = adView.posId;
                this.adInfo = adView.adData;
                this.startTime = adView.startTime;
                this.hasSkipButton = adView.hasSkipButton;
                this.isFastMode = adView.isFastMode;
            }
        }

        /**
         * Runs on the UI thread, from onRenderFinish for non-video ads or from video event 1. It
         * sets up the base class's native controls over the dynamic view before making it visible.
         */
        private void initSplashView() {
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }

            adView.loadAdImage();

            adView.initHandler();

            View greaterSkipView = adView.skipView;
            // The countdown setup runs only when a native skip view exists; without one, no native
            // countdown starts here.
            if (greaterSkipView != null) {
                adView.initTikTokView();

                GDTLogger.i("TangramSplashAdViewWithDynamic after initTikTokView hasJsTimer:"
                        + hasJsTimer);
                // js没有计时器时由客户端倒计时
                if (!hasJsTimer) {
                    if (videoPlayable) {
                        adView.startVideoCountDown();
                    } else {
                        adView.startImageCountDown();
                    }
                }
            }

            adView.initClickArea();

            adView.initAdLogo();

            adView.initVolumeButton();

            adView.initWifiPreload();

            // The view is made visible only after every native control has been initialized.
            adView.dynamicView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean canShowCustomAdIcon() {
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return false;
            }
            // Each of these can-show checks reports whether the matching native view exists on the
            // base class.
            return adView.adLogoView != null;
        }

        @Override
        public boolean canShowCustomSkipButton(boolean hasJsTimer) {
            GDTLogger.i("TangramSplashAdViewWithDynamic [canShowCustomSkipButton] hasJsTimer:"
                    + hasJsTimer);
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return false;
            }

            // Side effect: remembers whether the script runs its own timer; initSplashView reads
            // this later.
            this.hasJsTimer = hasJsTimer;
            boolean customSkipOpen = adView.skipView != null;

            return customSkipOpen;
        }

        @Override
        public boolean canShowCustomVoiceButton() {
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return false;
            }
            final boolean b1 = adView.volumeView != null && adView.volumeIconView != null;
            return b1;
        }

        @Override
        public boolean canShowCustomWifiPreload() {
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return false;
            }
            final boolean b1 = adView.wifiPreloadView != null;
            return b1;
        }

        @Override
        public boolean canShowFreeMode() {
            // Reads the ad data copied when the listener was created, not the view's current
            // adData.
            AdData adData1 = adInfo;
            final boolean result = adData1 != null && adData1.isFreeMode();
            GDTLogger.i("TangramSplashAdViewWithDynamic canShowFreeModeAd :" + result);
            return result;
        }

        @Override
        public boolean canShowVideoVoiceButton() {
            // Inverted: the voice button is allowed when splashVolumeSwitch is off for this posId.
            return !SwitchConfig.isEnabledForPos(posId, "splashVolumeSwitch", 0, 1);
        }

        @Override
        public int getBottomSafeAreaHeight() {
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return 0;
            }
            GDTLogger.i("TangramSplashAdViewWithDynamic getBottomSafeAreaHeight "
                    + ":" + adView.bottomSafeAreaHeight);
            return adView.bottomSafeAreaHeight;
        }

        @Override
        public Map<String, Integer> getDefaultAdSymbolPosition() {
            GDTLogger.i("TangramSplashAdViewWithDynamic getDefaultAdSymbolPosition");
            Map<String, Integer> marginMap = new HashMap<>();
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return marginMap;
            }
            Context context = adView.getContext();
            if (adView.adLogoView == null && context != null) {

                // The top position in dp is the top margin plus 4 dp plus 8 dp, converted to px
                // and then back to dp. For example, a top margin of 60 px at density 3 gives 60 +
                // 12 + 24 = 96 px, or 32 dp. The value is computed only when there is no native ad
                // logo; otherwise the map is empty.
                final int topDp = DensityUtil.pxToDp(context, adView.getTopMargin()
                        + DensityUtil.dpToPx(context, 4)
                        + DensityUtil.floatDpToPx(context, 8.0F));
                GDTLogger.i("TangramSplashAdViewWithDynamic getDefaultAdSymbolPosition top dp = " + topDp);
                marginMap.put("marginLeft", 0);
                marginMap.put("centerY", topDp);
            }
            return marginMap;
        }

        @Override
        public Map<String, Integer> getDefaultVolumeButtonPosition() {
            GDTLogger.i("TangramSplashAdViewWithDynamic getDefaultVolumeButtonPosition");
            Map<String, Integer> defaultPositionMap = new HashMap<>();
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return defaultPositionMap;
            }
            // Margins are converted to dp; the map stays empty when the base class has no volume
            // position.
            if (adView.hasVolumePosition) {
                GDTLogger.i("TangramSplashAdViewWithDynamic getDefaultVolumeButtonPosition"
                        + " top :" + adView.volumeButtonTop + " left :" + adView.volumeButtonLeft);
                defaultPositionMap.put("marginLeft",
                        DensityUtil.pxToDp(adView.getContext(), adView.volumeButtonLeft));
                defaultPositionMap.put("marginTop",
                        DensityUtil.pxToDp(adView.getContext(), adView.volumeButtonTop));
            }
            return defaultPositionMap;
        }

        @Override
        public int getTimeLife() {
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return 5000;
            }
            // Follows one of two rules. With getSplashExposureDelayByAdInfo on, it uses
            // calcDisplayDuration. Otherwise it returns the player duration with a floor of 5000:
            // 3000 gives 5000, 8000 gives 8000, and no player gives 5000.
            if (SwitchConfig.isEnabled("getSplashExposureDelayByAdInfo", 0, 1)) {
                int duration = adView.calcDisplayDuration(this.params);
                GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView "
                        + "getTimeLife by ad info:" + duration);
                return duration;
            }
            DKVideoPlayer videoPlayer = params.videoPlayer;
            final int duration = videoPlayer != null ? videoPlayer.getDuration() : 0;
            GDTLogger.i("TangramSplashAdViewWithDynamic "
                    + "SplashAdDynamicView getTimeLife :" + duration);
            return Math.max(5000, duration);
        }

        @Override
        public int getTimerIntervalMs() {
            // Config value with a default of 200 ms. onTimerTick also uses it as the exposure
            // threshold.
            return GDTADManager.getInstance().getSM().getInteger(
                    "splashOnExposureTimeDelay", 200);
        }

        @Override
        public boolean handleVoiceButtonClick() {
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return false;
            }
            // Returns the mute state from before the toggle, and true when no voice button exists.
            if (adView.voiceButton != null) {
                boolean beforeValue = adView.voiceButton.isMuted();
                adView.voiceButton.onClick(null);
                return beforeValue;
            }
            return true;
        }

        @Override
        public JSONObject isSupport(JSONObject data) {
            GDTLogger.i("TangramSplashAdViewWithDynamic isSupport :" + data);
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return null;
            }

            if (JsonUtil.isEmpty(data)) {
                return null;
            }

            return adView.buildSupportFeatures(data);
        }

        @Override
        public boolean isVideoPlayable(String filePath, String videoUrl) {

            // Looks up the cache (type 2) by the video URL first, then by filePath, and stores the
            // answer in videoPlayable for later callbacks.
            File file = SplashFileUtil.getCacheFile(2, posId, videoUrl);
            if (file.exists()) {
                videoPlayable = true;
            } else {
                file = SplashFileUtil.getCacheFile(2, posId, filePath);
                videoPlayable = file.exists();
            }

            GDTLogger.i("TangramSplashAdViewWithDynamic" +
                    " SplashAdDynamicView isVideoPlayable :" + videoPlayable);
            return videoPlayable;
        }

        @Override
        public void onAdJump(JSONObject reward) {
            GDTLogger.i("TangramSplashAdViewWithDynamic "
                    + "SplashAdDynamicView onAdJump :" + reward);
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }

            // Reports the jump, stores the reward info from the script payload on adData, then
            // forwards the click to the base class with dynamicView as the clicked view.
            SplashReporter.reportWithVersion(1310704, posId, adInfo,
                    0, 0, hasSkipButton, isFastMode,
                    adView.getJsBundleVersion());

            SplashMetricReporter.reportAdJump(posId, hasSkipButton, adView.getJsBundleVersion());

            // 激励信息
            adView.processClickParams(reward);

            adView.onAdClick(adView.dynamicView);
        }

        @Override
        public void onAdSkipped(boolean isByClick, int skipType) {
            GDTLogger.i("TangramSplashAdViewWithDynamic "
                    + "SplashAdDynamicView onAdSkipped :"
                    + isByClick + ", skipType :" + skipType);
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }

            // The report value is 0 for a skip by click and -1 otherwise.
            SplashReporter.reportWithVersion(1310703, posId, adInfo, 0,
                    (isByClick ? 0 : -1), this.hasSkipButton,
                    isFastMode, adView.getJsBundleVersion());

            SplashMetricReporter.reportSkip(20004, posId, this.hasSkipButton,
                    isByClick, adView.getJsBundleVersion(), skipType);

            // After a downgrade, configured ad styles ignore the script skip; report 20012 is sent
            // after 20004.
            if (adView.shouldIgnoreSkip()) {
                GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView onAdSkipped but ignoreSkippWhenDynamicDowngraded.");
                SplashMetricReporter.reportSkip(20012, posId, this.hasSkipButton,
                        isByClick, adView.getJsBundleVersion(), skipType);
                return;
            }
            // Skip type 0 follows isByClick, and 3 always goes through the click listener. Type 4
            // reports a countdown skip and then finishes, and every other value finishes.
            if (skipType == 0) {
                adView.handleSkipClick(isByClick);
            } else if (3 == skipType) {
                adView.handleSkipClick(true);
            } else if (4 == skipType) {
                adView.reportCountDownSkip();
                adView.handleSkipClick(false);
            } else if (1 == skipType || 2 == skipType) {
                adView.handleSkipClick(false);
            } else {
                adView.handleSkipClick(false);
            }
        }

        @Override
        public int onDowngrade() {

            // Requested by the dynamic view itself. It reports, then takes the same downgrade path
            // as onError, and always returns 0.
            GDTLogger.e("TangramSplashAdViewWithDynamic SplashAdDynamicView onDowngrade");
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return 0;
            }
            SplashReporter.reportWithVersion(1310706, posId, adInfo,
                    System.currentTimeMillis() - startTime, 0, hasSkipButton, isFastMode,
                    adView.getJsBundleVersion());

            SplashMetricReporter.reportDowngradeCallback(posId, System.currentTimeMillis() - startTime,
                    hasSkipButton, adView.getJsBundleVersion());
            adView.processDynamicErrorAndDowngrade(splashFile);
            return 0;
        }

        @Override
        public void onError(int errorCode) {
            GDTLogger.e(
                    "TangramSplashAdViewWithDynamic SplashAdDynamicView onError :" + errorCode);

            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }
            GDTLogger.e("TangramSplashAdViewWithDynamic "
                    + "SplashAdDynamicView onError :" + errorCode + " jsBundleVersion :" + adView.getJsBundleVersion());
            // Stored for the close report; the timeout path passes -50 here.
            adView.skipType = errorCode;
            SplashReporter.reportWithVersion(1310702,
                    posId, adInfo, System.currentTimeMillis() - startTime,
                    errorCode, this.hasSkipButton, isFastMode, adView.getJsBundleVersion());

            SplashMetricReporter.reportError(posId, System.currentTimeMillis() - startTime, this.hasSkipButton,
                    String.valueOf(errorCode), adView.getJsBundleVersion());
            // 降级
            adView.processDynamicErrorAndDowngrade(splashFile);
        }

        @Override
        public void onJSHandlerError() {
            // Finishes the ad without the native fallback.
            GDTLogger.e("TangramSplashAdViewWithDynamic SplashAdDynamicView onJSHandlerError");
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }
            adView.finish();
        }

        @Override
        public void onRenderFinish() {
            GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView onRenderFinish");
            final DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }
            GDTLogger.i("TangramSplashAdViewWithDynamic SplashAdDynamicView onRenderFinish"
                    + adView.getJsBundleVersion());
            // A render finish that arrives after an error or downgrade is ignored, leaving
            // renderFinished false and the timeout untouched.
            if (adView.dynamicErrorHandled.get()) {
                GDTLogger.e("TangramSplashAdViewWithDynamic SplashAdDynamicView " +
                        "renderFinish but catched error or downgraded return.");
                return;
            }

            adView.renderFinished.compareAndSet(false, true);
            adView.removeUiTask(adView.renderTimeoutTask);

            // The reported value is 2 with a custom player and 1 without one.
            SplashReporter.reportWithVersion(1310701,
                    posId, adInfo, System.currentTimeMillis() - startTime,
                    adView.dynamicVideoPlayer != null ? 2 : 1,
                    this.hasSkipButton, isFastMode, adView.getJsBundleVersion());

            SplashMetricReporter.reportRenderFinish(posId, System.currentTimeMillis() - startTime,
                    this.hasSkipButton, adView.dynamicVideoPlayer != null,
                    adView.getJsBundleVersion());

            adView.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Video ads wait for video event 1, which runs the same setup; other ads are
                    // shown here.
                    if (!videoPlayable) {
                        initSplashView();
                        adView.onSplashShown();
                    }
                }
            });
        }

        @Override
        public void onTimerTick(final int restIntervalMs) {
            GDTLogger.i("TangramSplashAdViewWithDynamic "
                    + "SplashAdDynamicView onTimerTick :" + restIntervalMs);
            final DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }
            // 计算是否应该上报曝光
            if (videoPlayable && params.videoPlayer != null) {
                // Video exposure fires once, when the player position reaches the interval (200 ms
                // by default) while playing and before the end.
                int currentPos = params.videoPlayer.getCurrentPosition();
                if (currentPos < params.videoPlayer.getDuration()
                        && params.videoPlayer.isPlaying()) {
                    // When exposeImmediately is true, exposure is not reported from ticks.
                    if (!adView.exposeImmediately) {
                        if (currentPos >= getTimerIntervalMs() && !adView.exposed) {
                            GDTLogger.i("TangramSplashAdViewWithDynamic "
                                    + "SplashAdDynamicView video onExposure");
                            adView.reportExposure();
                            adView.exposed = true;
                        }
                    } else {
                        GDTLogger.i(
                                "reportExposureImmediately onExposure not in here");
                    }
                }
            } else {
                // Image exposure fires on the first tick whose remaining time is at most timeLife
                // minus the interval. For example, with timeLife 5000 and interval 200, a tick
                // with 4800 left reports it and sets currentPosition to 200.
                if (!adView.exposeImmediately) {
                    if (restIntervalMs <= adView.timeLife - getTimerIntervalMs()) {
                        if (!adView.exposed) {
                            GDTLogger.i("TangramSplashAdViewWithDynamic "
                                    + "SplashAdDynamicView image onExposure");
                            adView.currentPosition = (adView.timeLife - restIntervalMs);
                            adView.reportExposure();
                            adView.exposed = true;
                        }
                    }
                } else {
                    GDTLogger.i("reportExposureImmediately onExposure not in here");
                }
            }

            // On every tick, the remaining ms is forwarded on the UI thread as ADEvent type 5 when
            // a listener exists and tickEventEnabled is set.
            adView.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adView.adListener != null && adView.tickEventEnabled) {
                        adView.adListener.onADEvent(new ADEvent(5, new Object[]{Long.valueOf(restIntervalMs)}));
                    }
                }
            });
        }

        @Override
        public void onVideoMuteChanged(float currentVoice) {
            GDTLogger.i("TangramSplashAdViewWithDynamic "
                    + "SplashAdDynamicView onVideoMuteChanged :" + currentVoice);
        }

        @Override
        public void onVideoPlayerEventChange(int code) {
            GDTLogger.i(
                    "TangramSplashAdViewWithDynamic SplashAdDynamicView onVideoPlayerEventChange :" + code);
            final DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }

            // Code 1 marks the video as started and sets video state 0. It then, on the UI thread,
            // binds the player to the base class, clears loading and shows the ad.
            if (code == 1) {
                SplashReporter.reportWithVersion(1310751,
                        posId, adInfo, System.currentTimeMillis() - startTime,
                        0, this.hasSkipButton, isFastMode, adView.getJsBundleVersion());

                adView.videoStarted.compareAndSet(false, true);

                adView.setVideoState(0);

                adView.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.bindVideoPlayer(adView.dynamicVideoPlayer);
                        adView.setLoading(false);
                        initSplashView();
                        adView.onSplashShown();
                    }
                });
            } else if (code == 2) {
                SplashReporter.reportWithVersion(1310752,
                        posId, adInfo, System.currentTimeMillis() - startTime,
                        0, this.hasSkipButton, isFastMode, adView.getJsBundleVersion());

                adView.reportVideoEvent(1);
            } else if (code == 3) {
                SplashReporter.reportWithVersion(1310753,
                        posId, adInfo, System.currentTimeMillis() - startTime,
                        0, this.hasSkipButton, isFastMode, adView.getJsBundleVersion());

                adView.setVideoState(3);

                // 停止播放后消失
                adView.finish();
            }
        }

        @Override
        public void onViewLoadComplete() {
            GDTLogger.i("TangramSplashAdViewWithDynamic onViewLoadComplete");
            DynamicSplashAdView adView = getAdView();
            if (adView == null) {
                GDTLogger.e("TangramSplashAdViewWithDynamic splash ad view released!");
                return;
            }
            // 折叠屏通知JS
            adView.notifyJsSizeChanged();
        }

        /**
         * Returns null once the view has been collected, or when the listener was built without a
         * reference.
         */
        private DynamicSplashAdView getAdView() {
            final DynamicSplashAdView adView = activityRef != null ? activityRef.get() : null;
            return adView;
        }
    }
}
