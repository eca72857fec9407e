/*
 * Drives one native ad that a mosaic script engine draws, from show() to teardown. show() checks
 * its inputs and builds the engine on an executor thread. It then sets the loaders and asks the
 * engine for a view on the UI thread, while a main-thread timeout reports failure if nothing
 * finishes first. Engine callbacks, the registered method handlers and the view create listener
 * report through notifyShowSuccess and notifyShowFailure. The ShowListener is called once and then
 * nulled, and every failure ends in clear(), which sends onDestroy and tears down a second later.
 */
package com.qq.e.comm.plugin.h.mosaic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.comm.plugin.base.ad.exposure.ExposureChecker;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.media.hippy.TGHippyVideoView;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.hippy.EventReporter;
import com.qq.e.comm.plugin.h.handler.AdCommonMethodHandler;
import com.qq.e.comm.plugin.h.handler.CommonMethodHandler;
import com.qq.e.comm.plugin.h.handler.UnifiedNativeMethodHandler;
import com.qq.e.comm.plugin.h.handler.VideoPlayerMethodHandler;
import com.qq.e.comm.plugin.hippy.model.MosaicAdData;
import com.qq.e.comm.plugin.hippy.model.ShowError;
import com.qq.e.comm.plugin.hippy.model.ShowListener;
import com.qq.e.comm.plugin.h.mosaic.image.MosaicImageLoader;
import com.qq.e.comm.plugin.h.mosaic.video.MosaicVideoLoader;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.util.ActivityUtils2;
import com.qq.e.comm.plugin.util.DebugConfig;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.ViewHelper;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.nativ.widget.NativeAdContainer;
import com.tencent.ams.dsdk.core.DKBundleManager;
import com.tencent.ams.dsdk.core.DKCustomAbilityProvider;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.core.mosaic.OnCreateMosaicEngineListener;
import com.tencent.ams.dsdk.download.DKDownloadManager;
import com.tencent.ams.dsdk.utils.DynamicUtils;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.dsdk.view.video.glvideo.DKGLVideoPlayer;
import com.tencent.ams.dsdk.view.webview.DKWebView;
import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.mosaic.MosaicEvent;
import com.tencent.ams.mosaic.MosaicEventCenter;
import com.tencent.ams.mosaic.MosaicEventHandler;
import com.tencent.ams.mosaic.utils.DebugUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts as the close handler's visibility checker, where visible means a container view is held,
 * and as a mosaic event handler that runs clear() on script engine failure events.
 */
public class MosaicUnifiedNativeAdController implements UnifiedNativeMethodHandler.VisibilityChecker, MosaicEventHandler {

    private final static String TAG = "MosaicUnifiedNativeAdController: ";
    /**
     * Module name passed as PKAN in both the engine props and the view props, and used to look up
     * the module version sent as PKDV.
     */
    private final static String MODULE_NAME = "explicit-ad-lgt";

    private WeakReference<Context> contextRef = null;
    private volatile DKMosaicEngine mosaicEngine = null;
    private volatile ShowListener showListener = null;
    private volatile MosaicAdData adData;
    private MosaicEventCenter eventCenter;
    private volatile View containerView = null;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;
    private TGHippyVideoView hippyVideoView; // video播放器
    private AdCommonMethodHandler configHandler;
    private UnifiedNativeMethodHandler closeHandler;
    private VideoPlayerMethodHandler dataHandler;
    private CommonMethodHandler popupHandler;
    /**
     * Monitor for the double-checked engine creation in initEngine, so two callers cannot both
     * build an engine; mosaicEngine is volatile so the unlocked check sees an engine once another
     * thread sets it.
     */
    private final byte[] lock = new byte[0];
    /**
     * Set only through setResumed; onActivityResumed sends onSwitchForeground only while this is
     * true.
     */
    private boolean resumed = false;
    private ExposureChecker exposureChecker;
    /**
     * Becomes true when the exposure callback fires and is never reset in this class.
     */
    private boolean exposed;
    private JSONObject jsonParams;
    private TangramExposureCallback exposureCallback;
    private AdModel adInfo;
    private boolean debuggable;
    /**
     * Read once in the constructor from the loadHippyViewTimeout switch, 5000 by default, and used
     * as the longest time in milliseconds that initEngine waits for an engine callback.
     */
    private long timeout;
    /**
     * Posted by show() on the main handler. If neither notifyShowSuccess nor notifyShowFailure
     * removes it before the delay ends, it reports error 100, which in turn runs clear().
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            GDTLogger.w("MosaicUnifiedNativeAdController: init timeout.");
            ShowError error = new ShowError(100, "mosaic init timeout!");
            notifyShowFailure(error);
        }
    };
    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever thread called
     * show().
     */
    private volatile Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores the inputs and prepares exposure checking only; no engine or view exists until show()
     * is called.
     */
    public MosaicUnifiedNativeAdController(MosaicAdData dkAdData, AdModel adInfo, JSONObject jsonParams) {
        GDTLogger.i("MosaicUnifiedNativeAdController: DKUnifiedNativeAdController, thread: " + Thread.currentThread()
                + ", isMainThread: " + (Looper.getMainLooper() == Looper.myLooper()));
        timeout = SwitchConfig.getInt("loadHippyViewTimeout", 5000);
        this.adData = dkAdData;
        this.adInfo = adInfo;
        this.jsonParams = jsonParams;
        this.debuggable = isDebuggable();
        // On exposure the flag is set, the checker gets onExposureDestroy, and the close handler
        // is told the ad is visible. The checker holds this callback only through a WeakReference,
        // so this field keeps it reachable.
        exposureCallback = new TangramExposureCallback() {
            @Override
            public void onExposure(WeakReference<View> view) {
                exposed = true;
                if (exposureChecker != null) {
                    exposureChecker.onExposureDestroy();
                }
                notifyVisibility(exposed);
            }
        };
        // Without an AdModel no exposure checker is made, so startExposureCheck does nothing and
        // getExposureChecker returns null. Both detection settings are looked up per position id,
        // each with 100 as the default.
        if (null != adInfo) {
            long playExposureFrequency =
                    SwitchConfig.getInt(adInfo.getPosId(), "unifiedDymamicPlayDetectionFrequency",
                            100);
            int playExposureArea =
                    SwitchConfig.getInt(adInfo.getPosId(), "unifiedDymamicPlayDetectionArea", 100);
            exposureChecker = ExposureChecker.create(jsonParams,
                    new WeakReference<TangramExposureCallback>(
                            exposureCallback), adInfo.getPosId(),
                    playExposureFrequency, playExposureArea);
        }
    }

    public boolean isExposed() {
        return exposed;
    }

    /**
     * Watches whatever containerView holds at call time; if it is called before the create
     * listener stores a view, the checker gets a reference to null.
     */
    public void startExposureCheck() {
        if (exposureChecker != null) {
            exposureChecker.startCheck(new WeakReference<View>(getContainerView()));
        }
    }

    public View getContainerView() {
        return containerView;
    }

    /**
     * Sends onDestroy at once, while the engine is still alive, then defers the real teardown by
     * 1000 ms on the UI thread. It runs after every failure report and on script engine failure
     * events.
     */
    public void clear() {
        GDTLogger.i("MosaicUnifiedNativeAdController: clear");
        if (mosaicEngine != null) {
            mosaicEngine.sendEvent("onDestroy", null);
        }
        // 清理ui上资源
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    adData = null;
                    showListener = null;
                    removeContainerView();

                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(timeoutRunnable);
                    }
                    unregisterActivityLifecycle();
                    if (eventCenter != null) {
                        eventCenter.unregisterHandler(MosaicUnifiedNativeAdController.this);
                    }

                    // Copies the volatile field to a local, so the destroy call and the unregister
                    // calls all act on the same engine.
                    DKMosaicEngine tmpEngine = mosaicEngine;

                    if (tmpEngine != null) {
                        tmpEngine.onDestroy();
                        tmpEngine.unregisterMethodHandler(configHandler);
                        tmpEngine.unregisterMethodHandler(closeHandler);
                        tmpEngine.unregisterMethodHandler(dataHandler);
                    }
                    // With the engine and view nulled, isVisible returns false, lifecycle
                    // callbacks send nothing, and a new show() would build a fresh engine in
                    // initEngine.
                    mosaicEngine = null;
                    containerView = null;
                    eventCenter = null;
                } catch (Throwable t) {
                    GDTLogger.e("MosaicUnifiedNativeAdController: [clear] error: " + t.getMessage(), t);
                }
            }
        }, 1000L);
    }

    /**
     * True from when the create listener stores a view until the close handler,
     * removeContainerView or clear() drops it.
     */
    @Override
    public boolean isVisible() {
        if (containerView != null) return true;
        GDTLogger.e("MosaicUnifiedNativeAdController: containerView = null,view is not visible");
        return false;
    }

    /**
     * Returns 0 when no video view was made, which is the case for ads without a video URL or when
     * the UI setup step never ran.
     */
    public int getCurrentPosition() {
        if (hippyVideoView != null) {
            return hippyVideoView.getCurrentPosition();
        }

        return 0;
    }

    /**
     * Forwards to the close handler, which exists only after the engine initialized and the
     * handlers were registered; before that the call has no effect.
     */
    public void notifyVisibility(boolean isVisible) {
        if (closeHandler != null) {
            closeHandler.setVisible(isVisible);
        }
    }

    @Override
    public void onEvent(MosaicEvent mosaicEvent) {
        if (mosaicEvent != null) {
            String strEvent = mosaicEvent.getEventKey();

            // The four script engine failure keys share one path that stops any video and then
            // runs clear(); every other event key is ignored.
            switch (strEvent) {
                case "onJsEngineInitFailed":
                case "onJsEvaluateFailed":
                case "onCallJsFunctionFailed":
                case "onInjectPropFailed": {
                    if (hippyVideoView != null) {
                        hippyVideoView.stop();
                    }
                    clear();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Stores the listener and context even on bad input so notifyShowFailure can still reach the
     * caller. With a valid context and a non-empty module id, engine setup runs off the calling
     * thread and the timeout is armed; otherwise error 101 is reported at once.
     */
    public void show(WeakReference<Context> contextRef, final String moduleId, ShowListener showListener, final NativeAdContainer container, final Activity activity) {
        GDTLogger.i("MosaicUnifiedNativeAdController: show");
        this.showListener = showListener;
        this.contextRef = contextRef;
        if (!ActivityUtils2.isValid(contextRef) || TextUtils.isEmpty(moduleId)) {
            GDTLogger.w("MosaicUnifiedNativeAdController: activity is null or data is null");
            ShowError error = new ShowError(101, "init input params error!");
            notifyShowFailure(error);
        } else {
            // The executor thread only runs showDynamicView; the timeout posted below starts
            // counting at the same time.
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    showDynamicView(moduleId, container, activity);
                }
            });
            // The delay is read again from the loadHippyViewTimeout switch, 5000 by default, apart
            // from the timeout field used to wait for the engine.
            if (mainHandler != null) {
                mainHandler.postDelayed(timeoutRunnable, SwitchConfig.getInt("loadHippyViewTimeout", 5000));
            }
        }
    }

    /**
     * Runs on an executor thread because initEngine can block for up to timeout milliseconds on a
     * latch; the UI work is then handed to the activity's UI thread.
     */
    private void showDynamicView(final String moduleId, final NativeAdContainer container, final Activity activity) {
        GDTLogger.i("MosaicUnifiedNativeAdController: showDynamicView with mModuleId = " + moduleId);
        if (!ActivityUtils2.isValid(contextRef) || activity == null) {
            GDTLogger.w("MosaicUnifiedNativeAdController: showDynamicView activity is null");
            ShowError error = new ShowError(103, "showDynamicView activity is null");
            notifyShowFailure(error);
            return;
        }

        // Gets an engine that already exists, a newly initialized one, or null when the context is
        // invalid, init fails, an exception is thrown or the wait runs out.
        mosaicEngine = initEngine(moduleId, activity);

        // A missing AdModel is handled like a missing engine: error 104 plus the same failure
        // reports that the engine error callback sends.
        if (mosaicEngine == null || adInfo == null) {
            GDTLogger.w("MosaicUnifiedNativeAdController: engine is null");
            ShowError error = new ShowError(104, "engine is null!");
            notifyShowFailure(error);

            EventReporter.report(1600003, adInfo);

            StatReporter.report(30098L, getModuleId(), 1L, 0L);
            return;
        }

        // Context, engine and ad are checked again on the UI thread because a failure or clear()
        // may have run between the background step and this runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!ActivityUtils2.isValid(contextRef) || activity == null) {
                        GDTLogger.w("MosaicUnifiedNativeAdController: UIThread showDynamicView activity is null");
                        ShowError error = new ShowError(103, "showDynamicView activity is null");
                        notifyShowFailure(error);
                        return;
                    }

                    // Non-null only when the stored context is an Application; for any other
                    // context, the video view is built with null.
                    Application application = contextRef.get() instanceof Application && null != contextRef ? (Application) contextRef.get() : null;
                    if (mosaicEngine == null || adInfo == null) {
                        ShowError error = new ShowError(104, "engine is null!");
                        notifyShowFailure(error);
                        return;
                    }
                    // 注册图片加载器
                    MosaicImageLoader mosaicImageLoader = new MosaicImageLoader(adInfo.getPosId());
                    // 注册video加载器
                    MosaicVideoLoader mosaicVideoLoader = new MosaicVideoLoader(adInfo.getPosId());
                    mosaicEngine.setImageLoader(mosaicImageLoader);
                    mosaicEngine.setVideoLoader(mosaicVideoLoader);
                    // A video view is made only for ads with a video URL; otherwise the provider
                    // below hands the engine a null player and getCurrentPosition stays at 0.
                    if (!TextUtils.isEmpty(adInfo.getVideoUrl())) {
                        hippyVideoView = new TGHippyVideoView(application);
                    }
                    final DKVideoPlayer player = hippyVideoView;
                    // Gives the engine this controller's player and returns null for the GL video
                    // player, web view and download manager.
                    mosaicEngine.setCustomAbilityProvider(new DKCustomAbilityProvider() {
                        @Override
                        public DKVideoPlayer getDKVideoPlayer(Context context) {
                            return player;
                        }

                        @Override
                        public DKGLVideoPlayer getDKGLVideoPlayer(Context context) {
                            return null;
                        }

                        @Override
                        public DKWebView getDKWebView(Context context) {
                            return null;
                        }

                        @Override
                        public DKDownloadManager getDownloadManager(Context context) {
                            return null;
                        }
                    });
                    // 初始化view
                    initMosaicView(mosaicEngine, container, activity);
                } catch (Throwable t) {
                    GDTLogger.e("MosaicUnifiedNativeAdController: show mosaic view error.", t);
                    ShowError error = new ShowError(120, "unknown error!");
                    notifyShowFailure(error);
                }
            }
        });
    }

    /**
     * Wraps this controller, the engine and the container in a MosaicViewCreateListener, which
     * reaches back into the controller through the static accessors at the end of the class.
     */
    private void initMosaicView(final DKMosaicEngine tmpEngine, final NativeAdContainer container, final Activity activity) {
        DKEngine.OnViewCreateListener listener = new MosaicViewCreateListener(this, tmpEngine, container);
        createMosaicView(mosaicEngine, listener, container, activity);
    }

    /**
     * Posts again to the UI thread, so view creation runs in a later pass, after the loaders and
     * ability provider have been set.
     */
    private void createMosaicView(final DKMosaicEngine tmpEngine, final DKEngine.OnViewCreateListener listener,
                                  final NativeAdContainer container, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!ActivityUtils2.isValid(contextRef) || activity == null || adInfo == null) {
                        GDTLogger.i("MosaicUnifiedNativeAdController: init mosaicView error. activity is null");
                        ShowError error = new ShowError(103, "showDynamicView activity is null");
                        notifyShowFailure(error);
                        return;
                    }

                    Application application = contextRef.get() instanceof Application && null != contextRef ? (Application) contextRef.get() : null;
                    DKEngine.CreateViewInfo info = new DKEngine.CreateViewInfo();
                    info.context = activity;
                    info.container = container;
                    // The view props repeat PKAN, with PKAT "8" instead of the engine's "3", and
                    // add the trace id, the module's bundle version and the ad id; a missing trace
                    // id or ad id becomes an empty string.
                    Map<String, String> initProps = new HashMap<String, String>();
                    initProps.put("PKAN", MODULE_NAME);
                    initProps.put("PKAT", "8");
                    initProps.put("PKTID", !TextUtils.isEmpty(adInfo.getTraceId()) ? adInfo.getTraceId() : "");
                    initProps.put("PKDV", DKBundleManager.getModuleVersion(MODULE_NAME));
                    initProps.put("PKAI", !TextUtils.isEmpty(adData.getAdId()) ? adData.getAdId() : "");
                    info.params = initProps;
                    info.onViewCreateListener = listener;

                    // The outcome comes back through the listener in info, not as a return value;
                    // the listener and method handlers then drive success or failure.
                    tmpEngine.createView(info);

                    LogUtil.i(TAG, "[MOSAIC] mosaicEngine.createView");
                } catch (Throwable t) {
                    GDTLogger.e("MosaicUnifiedNativeAdController: create view error.", t);
                    ShowError error = new ShowError(120, "unknown error!");
                    notifyShowFailure(error);
                }
            }
        });
    }

    /**
     * Blocks the calling thread for up to timeout milliseconds while the engine builds;
     * showDynamicView calls it from an executor thread.
     */
    private DKMosaicEngine initEngine(String moduleId, final Activity activity) {
        if (!ActivityUtils2.isValid(contextRef)) {
            GDTLogger.i("MosaicUnifiedNativeAdController: init engine error. activity is null");
            return null;
        }
        Application application = contextRef.get() instanceof Application && null != contextRef ? (Application) contextRef.get() : null;
        // Fast path without the lock: a second show() reuses the engine already set instead of
        // building another.
        if (mosaicEngine != null) {
            GDTLogger.i("MosaicUnifiedNativeAdController: engine exits.");
            return mosaicEngine;
        }

        // Checked again under the lock so a caller that waited for the monitor reuses the engine
        // the first caller built.
        synchronized (lock) {
            GDTLogger.i("MosaicUnifiedNativeAdController: initEngine");
            if (null == mosaicEngine) {
                final DKMosaicEngine engine = new DKMosaicEngine();
                Map<String, String> engineProps = new HashMap<String, String>();
                engineProps.put("PKAN", MODULE_NAME);
                engineProps.put("PKAT", "3");
                // debug 参数
                setupDebugConfig(engine, engineProps);
                // Counted down by either init callback; the thread waits on it after createEngine
                // returns.
                final CountDownLatch mLatch = new CountDownLatch(1);
                try {
                    engine.createEngine(application, engineProps, new OnCreateMosaicEngineListener() {
                        long startTimeMillis;

                        @Override
                        public void onEngineInitializeError(int code) {
                            LogUtil.w(TAG, "preWarmMosaicEngine - onEngineInitializeError: " + code);
                            ShowError error = new ShowError(102, code, "engine initialize error!");
                            notifyShowFailure(error);
                            // The failure goes to the listener, and any lifecycle callbacks are
                            // removed before the waiting thread is released.
                            mosaicEngine = null;
                            unregisterActivityLifecycle();
                            mLatch.countDown();

                            EventReporter.report(1600003, adInfo);

                            StatReporter.report(30098L, getModuleId(), 1L, 0L);
                        }

                        @Override
                        public void onEngineInitialized() {
                            LogUtil.i(TAG, "preWarmMosaicEngine - onEngineInitialized "
                                    + "cost: " + (SystemClock.elapsedRealtime() - startTimeMillis) + "ms");
                            // The engine is set before the latch is released so the waiting thread
                            // can return it; the method handlers are registered just after the
                            // release.
                            mosaicEngine = engine;
                            registerActivityLifecycle(activity);
                            mLatch.countDown();
                            registerMethodHandlers(engine, activity);

                            EventReporter.report(1600002, adInfo);

                            StatReporter.report(30097L, getModuleId(), 1L, 0L);
                        }

                        @Override
                        public void onWillCreateEngine() {
                            startTimeMillis = SystemClock.elapsedRealtime();
                            LogUtil.i(TAG, "preWarmMosaicEngine - onWillCreateEngine");
                        }

                        @Override
                        public void onSoLoadStart() {
                            LogUtil.i(TAG, "preWarmMosaicEngine - onSoLoadStart");
                        }

                        @Override
                        public void onSoLoadSuccess(int i) {
                            LogUtil.i(TAG, "preWarmMosaicEngine - onSoLoadSuccess :" + i);
                        }

                        @Override
                        public void onSoLoadFailed(int i) {
                            LogUtil.i(TAG, "preWarmMosaicEngine - onSoLoadFailed :" + i);
                        }
                    });
                    // The wait's result is not checked: if no callback arrived in time,
                    // mosaicEngine is still null and showDynamicView reports error 104.
                    mLatch.await(timeout, TimeUnit.MILLISECONDS);
                } catch (Throwable t) {
                    GDTLogger.e("MosaicUnifiedNativeAdController: init engine error.", t);
                    mosaicEngine = null;
                }
            }
        }
        return mosaicEngine;
    }

    /**
     * Must run before createEngine because it fills engineProps, which are passed there; it does
     * nothing unless the constructor found the build debuggable.
     */
    private void setupDebugConfig(DKMosaicEngine engine, Map<String, String> engineProps) {
        if (debuggable) {
            engine.setDebugJs(true);
            engine.setDebugTemplate(true);
            engineProps.put("PKIDM", null);
            engineProps.put("PKIDM", "1");
            // 配置debug ip
            configureDebugIp();
        }
    }

    /**
     * True when global debug mode is on or the debugLocalIPAddress switch holds any non-empty
     * value; computed once in the constructor.
     */
    private boolean isDebuggable() {
        boolean ret = DebugConfig.isDebugMode() || !TextUtils.isEmpty(getDebugLocalIp());
        GDTLogger.i("MosaicUnifiedNativeAdController: isUnifiedDynamicLocalDebuggable :" + ret);
        return ret;
    }

    /**
     * Picks the debug address in order: DebugConfig's address, then the debugLocalIPAddress
     * switch, then a fixed fallback address.
     */
    private void configureDebugIp() {
        if (debuggable) {
            String address = DebugConfig.getDebugIpAddress();
            if (TextUtils.isEmpty(address)) {
                address = getDebugLocalIp();
            }
            GDTLogger.i("MosaicUnifiedNativeAdController: setDebugIpAdress address = " + address);
            if (!TextUtils.isEmpty(address)) {
                DebugUtils.getInstance().setDebugIpAddress(address);
            } else {
                DebugUtils.getInstance().setDebugIpAddress("203.0.113.10");
            }
        }
    }

    /**
     * Reads a switch value with no position id and an empty-string default, so an unset value
     * reads as empty.
     */
    private String getDebugLocalIp() {
        String address = SwitchConfig.getString(null, "debugLocalIPAddress", "");
        GDTLogger.i("getWUJIDebugLocalIpAddress :" + address);
        return address;
    }

    /**
     * Registers on the Application only, so nothing is registered when the stored context is not
     * an Application. The null check on lifecycleCallbacks stops repeated calls from registering
     * twice.
     */
    private void registerActivityLifecycle(Activity activity) {
        GDTLogger.d("MosaicUnifiedNativeAdController: registerActivityLifecycle");
        try {
            if (!ActivityUtils2.isValid(contextRef)) {
                return;
            }
            Application application = contextRef.get() instanceof Application && null != contextRef ? (Application) contextRef.get() : null;
            if (application == null) {
                return;
            }
            if (lifecycleCallbacks == null) {
                final Activity thisActivity = activity;
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        GDTLogger.d("MosaicUnifiedNativeAdController: onActivityCreated, activity: " + activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        GDTLogger.d("MosaicUnifiedNativeAdController: onActivityStarted, activity: " + activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        GDTLogger.d("MosaicUnifiedNativeAdController: onActivityResumed, activity: "
                                + activity + ", ref: " + thisActivity);
                        DKMosaicEngine engine = mosaicEngine;
                        // Only the activity passed to show() counts, and the foreground event also
                        // needs the resumed flag set through setResumed.
                        if (activity.equals(thisActivity) && engine != null && resumed) {
                            engine.sendEvent("onSwitchForeground", null);
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        GDTLogger.d("MosaicUnifiedNativeAdController: onActivityPaused, activity: "
                                + activity + ", ref: " + thisActivity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        GDTLogger.d("MosaicUnifiedNativeAdController: onActivityStopped, activity: "
                                + activity + ", ref: " + thisActivity);
                        DKMosaicEngine engine = mosaicEngine;
                        // Stopping that same activity sends onSwitchBackground whenever an engine
                        // exists, with no resumed check.
                        if (activity.equals(thisActivity) && engine != null) {
                            engine.sendEvent("onSwitchBackground", null);
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        GDTLogger.d("MosaicUnifiedNativeAdController: onActivityDestroyed, activity: "
                                + activity + ", ref: " + thisActivity);
                    }
                };
                // Reached only from onEngineInitialized, so no callbacks are registered when the
                // engine fails to start.
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }

    /**
     * Returns early when the context is invalid, is not an Application, or nothing was registered;
     * it nulls the field afterwards so a later register call can add callbacks again.
     */
    private void unregisterActivityLifecycle() {
        GDTLogger.d("MosaicUnifiedNativeAdController: unregisterActivityLifecycle");
        if (!ActivityUtils2.isValid(contextRef)) {
            return;
        }
        Application application = contextRef.get() instanceof Application && null != contextRef ? (Application) contextRef.get() : null;
        Application.ActivityLifecycleCallbacks callbacks = lifecycleCallbacks;
        if (application == null || callbacks == null) {
            return;
        }
        try {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        } catch (Throwable e) {
            GDTLogger.e("MosaicUnifiedNativeAdController: unregisterActivityLifecycleCallbacks error.", e);
        }
        lifecycleCallbacks = null;
    }

    /**
     * Builds four handlers over the same adData: config, a popup handler whose init-finished
     * callback signals success, the close handler, and the video data handler.
     */
    private void registerMethodHandlers(final DKMosaicEngine engine, final Activity activity) {
        if (null != engine) {
            configHandler = new AdCommonMethodHandler(adData);
            // Init finished from the script is reported as show success through notifyShowSuccess,
            // which also cancels the timeout.
            popupHandler = new CommonMethodHandler(adData, new CommonMethodHandler.InitFinishedListener() {
                @Override
                public void onInitFinished() {
                    notifyShowSuccess();
                }
            });

            // A close from the script only removes the container view; the engine and its handlers
            // stay until clear().
            closeHandler = new UnifiedNativeMethodHandler(adData, new UnifiedNativeMethodHandler.CloseListener() {
                @Override
                public void onClose() {
                    GDTLogger.d("MosaicUnifiedNativeAdController: closeUnifiedNative");
                    removeContainerView();
                }
            });
            // Lets the close handler call isVisible, which tests whether a container view is held.
            closeHandler.visibilityChecker = this;

            dataHandler = new VideoPlayerMethodHandler(adData);

            engine.registerMethodHandler(configHandler);
            engine.registerMethodHandler(popupHandler);
            engine.registerMethodHandler(closeHandler);
            engine.registerMethodHandler(dataHandler);
        }
    }

    public ExposureChecker getExposureChecker() {
        return exposureChecker;
    }

    /**
     * The caller must set this to true for onActivityResumed to send onSwitchForeground.
     */
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    /**
     * Cancels the timeout on the calling thread, then calls the listener on the UI thread and
     * nulls it, so a later failure or timeout finds no listener to call.
     */
    private void notifyShowSuccess() {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(timeoutRunnable);
        }
        // 统一回调到ui线程
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowListener listener = showListener;
                if (null != listener) {
                    listener.onShowSuccess(mosaicEngine);
                    showListener = null;
                }
            }
        });
    }

    /**
     * Cancels the timeout, calls the listener if one is still set, then runs clear() even when the
     * listener was already used, so every failure also tears down.
     */
    private void notifyShowFailure(final ShowError error) {
        GDTLogger.i("MosaicUnifiedNativeAdController: notifyShowFailure");
        if (mainHandler != null) {
            mainHandler.removeCallbacks(timeoutRunnable);
        }
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowListener l = showListener;
                if (null != l) {
                    l.onShowFailure(error);
                    showListener = null;
                }
                clear();
            }
        });
    }

    /**
     * Detaches the view on the UI thread and drops the reference, after which isVisible returns
     * false.
     */
    private void removeContainerView() {
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewHelper.removeFromParent(containerView);
                containerView = null;
            }
        });
    }

    /**
     * Position id used as the module id in stat reports, or an empty string when there is no
     * AdModel.
     */
    private String getModuleId() {
        if (adInfo != null) {
            return adInfo.getPosId();
        } else {
            return "";
        }
    }

    // Accessors the view create listener uses on its controller.
    static void setContainerView(MosaicUnifiedNativeAdController c, View view) {
        // The stored view is what isVisible tests, startExposureCheck watches and
        // removeContainerView detaches.
        c.containerView = view;
    }

    static void setEventCenter(MosaicUnifiedNativeAdController c, MosaicEventCenter center) {
        c.eventCenter = center;
    }

    static MosaicEventCenter getEventCenter(MosaicUnifiedNativeAdController c) {
        return c.eventCenter;
    }

    static UnifiedNativeMethodHandler getCloseHandler(MosaicUnifiedNativeAdController c) {
        return c.closeHandler;
    }

    static AdCommonMethodHandler getConfigHandler(MosaicUnifiedNativeAdController c) {
        return c.configHandler;
    }

    static AdModel getAdInfo(MosaicUnifiedNativeAdController c) {
        return c.adInfo;
    }

    static String getModuleIdOf(MosaicUnifiedNativeAdController c) {
        return c.getModuleId();
    }

    static void notifyShowSuccessOf(MosaicUnifiedNativeAdController c) {
        c.notifyShowSuccess();
    }

    static void notifyShowFailureOf(MosaicUnifiedNativeAdController c, ShowError error) {
        c.notifyShowFailure(error);
    }
}
