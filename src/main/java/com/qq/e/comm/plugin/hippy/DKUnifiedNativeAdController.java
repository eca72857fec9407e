/*
 * Shows one native ad as a Hippy dynamic view and reports the outcome to a ShowListener. show()
 * checks the context and module id, posts a timeout on the main handler and runs showDynamicView
 * on a background executor, which gets an engine from initEngine (creating and initializing one if
 * needed, blocking on a latch for up to loadTimeout), then asks it on the activity's UI thread to
 * create the view that is added to the NativeAdContainer. Success goes through clearCallbacksOnUi,
 * while every failure goes through notifyShowFailure, which also calls clear() to destroy the
 * engine and detach the view. An exposure checker and Application lifecycle callbacks feed
 * visibility, resume and stop into the engine.
 */
package com.qq.e.comm.plugin.hippy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.comm.plugin.base.ad.exposure.ExposureChecker;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.ad.model.NativeAdModel;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.h.handler.AdCommonMethodHandler;
import com.qq.e.comm.plugin.h.handler.CommonMethodHandler;
import com.qq.e.comm.plugin.h.handler.UnifiedNativeMethodHandler;
import com.qq.e.comm.plugin.h.handler.VideoPlayerMethodHandler;
import com.qq.e.comm.plugin.hippy.model.MosaicAdData;
import com.qq.e.comm.plugin.hippy.model.ShowError;
import com.qq.e.comm.plugin.hippy.model.ShowListener;
import com.qq.e.comm.plugin.hippy.version.JsVersionManager;
import com.qq.e.comm.plugin.monitor.MonitorReporter;
import com.qq.e.comm.plugin.util.ActivityUtils2;
import com.qq.e.comm.plugin.util.DebugUtil;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.ViewHelper;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.nativ.widget.NativeAdContainer;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.hippy.DKHippyEngine;
import com.tencent.ams.dsdk.utils.DynamicUtils;
import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 回流卡片 Controller, (hippy 容器)
 * 一个广告对应一个实例, 每个实例持有自己的 DKEngine
 */
public class DKUnifiedNativeAdController implements UnifiedNativeMethodHandler.VisibilityChecker {

    /**
     * Ad data handed to every method handler built in initHandlers; clear() sets it to null, which
     * makes onViewCreate fail outside debug mode.
     */
    private volatile MosaicAdData loader;
    /**
     * Set by each show(); the engine, the created view and lifecycle registration all use the
     * context it holds, and lifecycle callbacks are registered only when that context is an
     * Application.
     */
    private WeakReference<Context> contextRef = null;
    private UnifiedNativeMethodHandler closeHandler;
    private AdCommonMethodHandler viewHandler;
    private CommonMethodHandler loadHandler;
    /**
     * Published only from onEngineInitialized after a successful init, and read without the lock
     * by the fast path in initEngine and by the lifecycle callbacks.
     */
    private volatile DKEngine engine = null;
    /**
     * Set to the created view in onViewCreate and reset by clear(); isVisible and
     * startExposureCheck depend on it.
     */
    private volatile View containerView = null;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;
    /**
     * Guards engine creation in initEngine so two callers cannot each build an engine.
     */
    private final byte[] engineLock = new byte[0];
    /**
     * Nulled after its first onSuccess or onFailure call, so later outcomes of the same show find
     * no listener.
     */
    private volatile ShowListener viewCallback = null;
    private TangramExposureCallback exposureCallback;

    private NativeAdModel adModel;
    private JSONObject adJson;
    /**
     * Set to true by the exposure callback and never reset here.
     */
    private boolean exposed;
    private ExposureChecker exposureHelper;

    // 动态化调试模式开关
    private boolean debugMode;
    /**
     * Milliseconds initEngine waits for engine init, from the loadHippyViewTimeout switch with a
     * default of 5000.
     */
    private long loadTimeout;
    private VideoPlayerMethodHandler eventHandler;
    /**
     * When false, a host activity resume does not reach the engine; onStop is forwarded
     * regardless.
     */
    private boolean resumed = false;
    /**
     * Set by clear() and reset by show(); a late engine init that sees it set destroys its engine
     * instead of publishing it.
     */
    private volatile boolean cleared = false;

    /* 初始化操作超时 */
    private final Runnable initTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs only if no success or failure cancelled it first; it is posted by show() and
            // removed by clearCallbacksOnUi, notifyShowFailure and clear(). Reporting code 100
            // through notifyShowFailure also clears the controller.
            GDTLogger.w("DKUnifiedNativeAdController: init timeout.");
            notifyShowFailure(new ShowError(100, "hippy init timeout!"));
        }
    };

    /**
     * Only used to post and cancel initTimeoutTask on the main looper.
     */
    private volatile Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads the debug and timeout switches once, then wires an ExposureChecker for the ad's
     * position; the engine and view are not created until show().
     */
    public DKUnifiedNativeAdController(MosaicAdData loader, NativeAdModel adModel, JSONObject adJson) {
        GDTLogger.i("DKUnifiedNativeAdController: DKUnifiedNativeAdController, thread: " + Thread.currentThread() + ", isMainThread: " + (Looper.getMainLooper() == Looper.myLooper()));
        // Debug mode is on when either the debug utility or the hippyEngineDebugEnable switch says
        // so; it skips the real-time bundle lookup and sets the Hippy debug params.
        boolean debugEnable = DebugUtil.isDebugEnabled() || SwitchConfig.isEnabled("hippyEngineDebugEnable", 0, 1);
        this.debugMode = debugEnable;

        loadTimeout = SwitchConfig.getInt("loadHippyViewTimeout", 5000);
        this.loader = loader;
        this.adModel = adModel;
        this.adJson = adJson;
        // On exposure the engine gets a resumeInstance event, the checker is stopped and the close
        // handler is told the view is visible; before initHandlers runs, closeHandler is null and
        // that last step does nothing.
        exposureCallback = new TangramExposureCallback() {
            @Override
            public void onExposure(WeakReference<View> weakReference) {
                DKUnifiedNativeAdController.this.resumeEngine();
                exposed = true;

                if (exposureHelper != null) {
                    exposureHelper.onExposureDestroy();
                }
                DKUnifiedNativeAdController.this.notifyCloseHandler(exposed);
            }
        };
        // Both settings are read per position with a default of 100; the int frequency is widened
        // to long for the checker.
        long hippyViewExposureTime = SwitchConfig.getIntForPos(adModel.getPosId(), "unifiedDymamicPlayDetectionFrequency", 100);
        int hippyViewExposureArea = SwitchConfig.getIntForPos(adModel.getPosId(), "unifiedDymamicPlayDetectionArea", 100);
        exposureHelper = ExposureChecker.create(DKUnifiedNativeAdController.this.adJson, new WeakReference<>(exposureCallback), this.adModel.getPosId(), hippyViewExposureTime, hippyViewExposureArea);
    }

    /**
     * Does nothing until an engine has been published.
     */
    private void resumeEngine() {
        if (engine != null) {
            engine.sendEvent("@hippy:resumeInstance", null);
        }
    }

    /**
     * Success path, reached from onViewInitialized or from the load handler's init-finished
     * callback, whichever comes first. The timeout is cancelled at once on the calling thread,
     * while the listener call happens on the UI thread and passes the engine field as it stands
     * then.
     */
    private void clearCallbacksOnUi() {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(initTimeoutTask);
        }
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowListener listener = viewCallback;
                if (listener != null) {
                    listener.onSuccess(engine);
                    viewCallback = null;
                }
            }
        });
    }

    /**
     * Runs the detach on the UI thread and then drops the reference.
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

    public boolean isExposed() {
        return exposed;
    }

    /**
     * Hands the current view to the checker through a weak reference; onViewCreate calls it right
     * after attaching the view.
     */
    public void startExposureCheck() {
        if (null != exposureHelper) {
            exposureHelper.startCheck(new WeakReference<>(getContainerView()));
        }
    }

    public View getContainerView() {
        return containerView;
    }

    /**
     * Falls back to an empty string when there is no ad model; the value tags monitor reports.
     */
    private String getPosId() {
        AdModel ad = adModel;
        String posId = "";
        if (null != ad) {
            posId = ad.getPosId();
        }
        return posId;
    }

    /**
     * Tears down the controller and also runs after every reported failure. cleared is set first
     * so an engine init still in flight destroys its engine instead of publishing it; method
     * handlers are unregistered before onDestroy, and any error is logged rather than thrown.
     */
    public void clear() {
        GDTLogger.i("DKUnifiedNativeAdController: clear");
        cleared = true;
        try {

            loader = null;
            viewCallback = null;
            removeContainerView();
            if (mainHandler != null) {
                mainHandler.removeCallbacks(initTimeoutTask);
            }
            unregisterActivityLifecycle();
            DKEngine eng = engine;
            if (eng != null) {
                eng.unregisterMethodHandler(viewHandler);
                eng.unregisterMethodHandler(closeHandler);
                eng.unregisterMethodHandler(eventHandler);
                eng.onDestroy();
            }
            engine = null;
            containerView = null;
        } catch (Throwable e) {
            GDTLogger.e("DKUnifiedNativeAdController: [clear] error: " + e.getMessage(), e);
        }
    }

    /**
     * Returns without change unless the context is alive and is an Application, mirroring the only
     * case in which registerActivityLifecycle registers.
     */
    private void unregisterActivityLifecycle() {
        GDTLogger.d("DKUnifiedNativeAdController: unregisterActivityLifecycle");
        Application application = null;
        if (!ActivityUtils2.isAlive(contextRef)) {
            return;
        }
        if (contextRef.get() instanceof Application) {
            if (null != contextRef) {
                application = (Application) contextRef.get();
            }
        }
        if (application != null && lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * Serves UnifiedNativeMethodHandler as its visibility checker; true once onViewCreate has
     * stored a view and until clear() drops it.
     */
    @Override
    public boolean isVisible() {
        if (containerView != null) {
            return true;
        }
        GDTLogger.e("DKUnifiedNativeAdController: containerView = null,view is not visible");
        return false;
    }

    /**
     * Does nothing before initHandlers has created the close handler.
     */
    public void notifyCloseHandler(boolean visible) {
        if (closeHandler != null) {
            closeHandler.setVisible(visible);
        }
    }

    /**
     * Entry point. It resets cleared so the controller can show again after a clear and stores the
     * listener. It then either starts view creation in the background or fails with code 101 when
     * the context is gone or moduleId is empty. The timeout reads loadHippyViewTimeout again with
     * the same 5000 default, so it normally matches the engine wait.
     */
    public void show(WeakReference<Context> contextRef, final String moduleId, ShowListener callback, final NativeAdContainer container, final Activity activity) {
        GDTLogger.i("DKUnifiedNativeAdController: show");
        cleared = false;
        viewCallback = callback;
        this.contextRef = contextRef;

        if (ActivityUtils2.isAlive(contextRef) && !TextUtils.isEmpty(moduleId)) {
            ExecutorHolder.getBackgroundExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    showDynamicView(moduleId, container, activity);
                }
            });
            if (mainHandler != null) {
                mainHandler.postDelayed(initTimeoutTask, SwitchConfig.getInt("loadHippyViewTimeout", 5000));
            }
        } else {
            GDTLogger.w("DKUnifiedNativeAdController: activity is null or data is null");
            notifyShowFailure(new ShowError(101, "init input params error!"));
        }
    }

    /**
     * Runs on the background executor and may block there, first in initEngine for up to
     * loadTimeout and then possibly in getBundlePathRealTime. Fails with 103 if the context or
     * activity is gone and 104 if no engine was obtained; view creation then moves to the
     * activity's UI thread.
     */
    private void showDynamicView(String moduleId, final NativeAdContainer parentContainer, final Activity activity) {
        GDTLogger.i("DKUnifiedNativeAdController: showDynamicView with mModuleId = " + moduleId);
        if (!ActivityUtils2.isAlive(contextRef) || activity == null) {
            GDTLogger.w("DKUnifiedNativeAdController: showDynamicView activity is null");
            notifyShowFailure(new ShowError(103, "showDynamicView activity is null"));
            return;
        }
        String unifiedDynamicLocalPath = DKEngine.getBundlePath(moduleId);
        GDTLogger.w("DKUnifiedNativeAdController: bundlePath: " + unifiedDynamicLocalPath);
        final Map<String, String> params = new HashMap<String, String>();

        engine = initEngine(moduleId, activity);
        if (engine == null) {
            GDTLogger.w("DKUnifiedNativeAdController: engine is null");
            notifyShowFailure(new ShowError(104, "engine is null is null!"));
            HippyEventReporter.report(1400003, adModel);
            MonitorReporter.report(30090L, getPosId(), 1L, 0L);
            return;
        }
        /* 是否获取远端资源 */
        if (!debugMode && TextUtils.isEmpty(unifiedDynamicLocalPath)) {
            GDTLogger.w("DKUnifiedNativeAdController: local unified bundle path is empty.");
            // Outside debug mode an empty local path triggers a real-time lookup with 3000 as its
            // wait argument; in debug mode an empty path is passed on as is.
            unifiedDynamicLocalPath = DKEngine.getBundlePathRealTime(moduleId, 3000);
        }
        // The fallback module name only applies when moduleId is empty, which show() already
        // rejects.
        params.put(
                "PKAN", TextUtils.isEmpty(moduleId) ? "pcad-native" : moduleId);
        params.put("PKAT", "8");
        params.put("PKJFP", unifiedDynamicLocalPath);
        // The JS version is sent only when hippyEnableJsVersionCheck is enabled.
        if (SwitchConfig.isEnabled("hippyEnableJsVersionCheck", 1, 1)) {
            params.put("PKDV", JsVersionManager.getInstance().getVersion());
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    DKEngine.CreateViewInfo info = new DKEngine.CreateViewInfo();
                    info.context = contextRef.get();
                    // containerView is null here on a first show, since only onViewCreate sets it.
                    info.container = containerView;
                    info.params = params;
                    info.onViewCreateListener = new DKEngine.OnViewCreateListener() {

                        @Override
                        public void onViewCreateStart() {
                        }

                        @Override
                        public boolean onInterceptViewCreate(View view, int errorCode, Runnable completionHandler) {
                            return false;
                        }

                        // Accepts the view only with errorCode 9000, either debug mode or a
                        // non-null loader, and an existing close handler. For example, 9000 after
                        // clear() has nulled the loader, outside debug mode, fails with 105. An
                        // accepted view is stored, given to the close and view handlers, then
                        // attached on the UI thread.
                        @Override
                        public void onViewCreate(View view, int errorCode) {
                            GDTLogger.i("DKUnifiedNativeAdController: onViewCreate, view: " + view + ", errorCode: " + errorCode);
                            if (errorCode != 9000 || !(debugMode || loader != null) || closeHandler == null) {
                                ShowError error = new ShowError(105, "view create error!");
                                notifyShowFailure(error);
                                return;
                            }
                            containerView = view;
                            closeHandler.adView = view;
                            if (viewHandler != null) {
                                viewHandler.setView(view);
                            }
                            DynamicUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The view is removed from any earlier parent first. It is
                                    // added, and exposure checking started, only when a container
                                    // is given and the view has no parent.
                                    ViewHelper.removeFromParent(view);
                                    if (parentContainer != null && view.getParent() == null) {
                                        parentContainer.addView(view);
                                        startExposureCheck();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onViewLoadComplete() {
                            GDTLogger.i("DKUnifiedNativeAdController: onViewLoadComplete");
                        }

                        // Reports 106 with the engine's own error code alongside.
                        @Override
                        public void onViewInitializeError(int errorCode) {
                            GDTLogger.i("DKUnifiedNativeAdController: onViewInitializeError, errorCode: " + errorCode);
                            ShowError error = new ShowError(106, errorCode, "on view initialize error!");
                            HippyEventReporter.report(1400005, adModel);
                            MonitorReporter.report(30092L, getPosId(), 1L, 0L);
                            notifyShowFailure(error);
                        }

                        // Marks success; clearCallbacksOnUi cancels the timeout and calls
                        // onSuccess.
                        @Override
                        public void onViewInitialized() {
                            GDTLogger.i("DKUnifiedNativeAdController: onViewInitialized");
                            HippyEventReporter.report(1400004, adModel);
                            MonitorReporter.report(30091L, getPosId(), 1L, 0L);
                            clearCallbacksOnUi();
                        }
                    };

                    engine.createView(info);

                } catch (Throwable e) {
                    // Any throw while building the info or creating the view ends as failure 120.
                    GDTLogger.e("DKUnifiedNativeAdController: create view error.", e);
                    ShowError error = new ShowError(120, "unknown error!");
                    notifyShowFailure(error);
                }
            }
        });
    }

    /**
     * Returns the published engine or creates one. The first check skips the lock when an engine
     * exists; under engineLock the field is checked again so only one engine is built. Handlers
     * are registered before createEngine, then the caller waits on the latch for up to loadTimeout
     * ms. The settled flag decides between the init callback and the end of the wait: with a 5000
     * ms timeout and init finishing at 6000 ms, the wait ends first and settled becomes true. The
     * late callback then destroys its engine, and this returns null, giving failure 104.
     */
    private DKEngine initEngine(final String moduleId, final Activity activity) {
        if (!ActivityUtils2.isAlive(contextRef)) {
            GDTLogger.i("DKUnifiedNativeAdController: init engine error. activity is null");
            return null;
        }
        if (engine != null) {
            GDTLogger.i("DKUnifiedNativeAdController: engine exits.");
            return engine;
        }
        synchronized (engineLock) {
            GDTLogger.i("DKUnifiedNativeAdController: initEngine");
            if (engine == null) {

                // A one-element array lets the listener callbacks reach the new engine.
                final DKEngine[] engines = new DKEngine[1];
                DKEngine dkEngine = engines[0] = (DKEngine) new DKHippyEngine();

                initHandlers(dkEngine, activity);

                Map<String, String> map = new HashMap<>();
                map.put("PKAN", moduleId);
                // PKIDM carries the debug flag as 1 or 0.
                map.put("PKIDM", debugMode ? "1" : "0");
                final CountDownLatch latch = new CountDownLatch(1);
                final AtomicBoolean settled = new AtomicBoolean(false);
                try {
                    GDTLogger.i("DKUnifiedNativeAdController: create engine");
                    engines[0].createEngine(contextRef.get(), map, new DKEngine.OnCreateEngineListener() {
                        // Runs before the Hippy engine is built, so it can still change its init
                        // params: debug settings when debugMode is on, and the providers from
                        // setProviders appended to any already present. Providers set after this
                        // point do not reach this engine; errors are only logged.
                        @Override
                        public void onWillCreateEngine() {
                            try {
                                if (engines[0] instanceof DKHippyEngine) {
                                    DKHippyEngine engineImpl = (DKHippyEngine) engines[0];
                                    HippyEngine.EngineInitParams initParams = engineImpl.getInitParams();
                                    if (initParams != null) {
                                        if (debugMode) {
                                            initParams.debugMode = true;
                                            initParams.enableLog = true;
                                            initParams.debugServerHost = "localhost:38989";
                                        }
                                        List list = initParams.providers;
                                        if (list == null) {
                                            list = new ArrayList();
                                            initParams.providers = list;
                                        }
                                        if (providers != null) {
                                            list.addAll(new CopyOnWriteArrayList(providers));
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                GDTLogger.e(e.getMessage());
                            }
                        }

                        @Override
                        public void onEngineInitialized() {
                            GDTLogger.i("DKUnifiedNativeAdController: onEngineInitialized");
                            // The engine is published only after init succeeds. The latch is
                            // released after lifecycle registration, so the caller sees the engine
                            // already wired to lifecycle events. A late engine is destroyed instead.
                            if (cleared || !settled.compareAndSet(false, true)) {
                                engines[0].onDestroy();
                                latch.countDown();
                                return;
                            }
                            engine = engines[0];
                            registerActivityLifecycle(activity);
                            latch.countDown();
                            // Reports are sent after the latch is released, so they do not delay
                            // the waiting caller.
                            HippyEventReporter.report(1400002, adModel);
                            MonitorReporter.report(30089L, getPosId(), 1L, 0L);
                        }

                        // Reports failure 102, which also clears the controller, and releases the
                        // latch so initEngine returns without an engine.
                        @Override
                        public void onEngineInitializeError(int errorCode) {
                            GDTLogger.i("DKUnifiedNativeAdController: onEngineInitializeError, errorCode: " + errorCode);
                            ShowError error = new ShowError(102, errorCode,
                                    "engine initialize error!");
                            notifyShowFailure(error);
                            engine = null;
                            unregisterActivityLifecycle();
                            latch.countDown();
                            HippyEventReporter.report(1400003, adModel);
                            MonitorReporter.report(30090L, getPosId(), 1L, 0L);
                        }
                    });
                    // The boolean result is ignored. An engine that initializes after the wait
                    // ends is destroyed and does not set the field.
                    latch.await(loadTimeout, TimeUnit.MILLISECONDS);
                } catch (Throwable e) {
                    // An exception from createEngine or an interrupted wait leaves no engine.
                    GDTLogger.e("DKUnifiedNativeAdController: init engine error.", e);
                    engine = null;
                }
                // Once the wait has ended, no init callback can still publish, because its
                // compareAndSet now fails.
                settled.set(true);
            }
            // May be null after a timeout, an init error or an exception.
            return engine;
        }
    }

    /**
     * Failure path for every show error. It cancels the timeout, then on the UI thread calls
     * onFailure if a listener is still set. It runs clear() even when no listener is left, so any
     * failure destroys the engine and detaches the view.
     */
    private void notifyShowFailure(final ShowError error) {
        GDTLogger.i("DKUnifiedNativeAdController: notifyShowFailure");
        if (mainHandler != null) {
            mainHandler.removeCallbacks(initTimeoutTask);
        }
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowListener listener = viewCallback;
                if (listener != null) {
                    listener.onFailure(error);
                    viewCallback = null;
                }
                clear();
            }
        });
    }

    /**
     * Registers only when the context is an Application, and only once, since the callbacks field
     * is checked first. Only resume and stop of the host activity reach the engine, and resume
     * also needs the resumed flag from setResumed. Errors are logged.
     */
    private void registerActivityLifecycle(final Activity hostActivity) {
        GDTLogger.d("DKUnifiedNativeAdController: registerActivityLifecycle");
        try {
            Application application = null;

            if (!ActivityUtils2.isAlive(contextRef)) {
                return;
            }
            if (contextRef.get() instanceof Application) {
                application = (Application) contextRef.get();
            }
            if (application == null) {
                return;
            }

            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        GDTLogger.d("DKUnifiedNativeAdController: onActivityCreated, activity: " + activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        GDTLogger.d("DKUnifiedNativeAdController: onActivityStarted, activity: " + activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        GDTLogger.d("DKUnifiedNativeAdController: onActivityResumed, activity: " + activity + ", ref: "
                                + hostActivity);
                        DKEngine dkEngine = engine;
                        if (activity.equals(hostActivity) && dkEngine != null && resumed) {
                            dkEngine.onResume();
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        GDTLogger.d("DKUnifiedNativeAdController: onActivityPaused, activity: " + activity + ", ref: "
                                + hostActivity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        GDTLogger.d("DKUnifiedNativeAdController: onActivityStopped, activity: " + activity + ", ref: "
                                + hostActivity);
                        DKEngine dkEngine = engine;
                        if (activity.equals(hostActivity) && dkEngine != null) {
                            dkEngine.onStop();
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        GDTLogger.d("DKUnifiedNativeAdController: onActivityDestroyed, activity: " + activity + ", ref: "
                                + hostActivity);
                    }
                };
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }

    private List<HippyAPIProvider> providers;

    /**
     * Keeps only HippyAPIProvider elements and replaces any earlier list; for example, a list
     * holding two providers and a string keeps the two providers. A null list leaves the earlier
     * list in place. Must be called before the engine is created to take effect.
     */
    @SuppressWarnings("unchecked")
    public void setProviders(List providers) {
        if (providers != null) {
            try {
                this.providers = new ArrayList<>();
                for (int i = 0; i < providers.size(); i++) {
                    if (providers.get(i) instanceof HippyAPIProvider) {
                        this.providers.add((HippyAPIProvider) providers.get(i));
                    }
                }
            } catch (Throwable t) {
                GDTLogger.e("DKUnifiedNativeAdController: setAPPProviders error：" + t);
            }
        }
    }

    /**
     * Controls whether host activity resumes are forwarded to the engine.
     */
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    /**
     * Exposes the exposure checker built in the constructor.
     */
    public ExposureChecker getHelper() {
        return exposureHelper;
    }

    /**
     * Builds the four method handlers around the current loader and registers them on the new
     * engine. The load handler's init-finished callback leads to the same success path as
     * onViewInitialized. The close handler uses this controller as its visibility checker, and its
     * close listener only logs.
     */
    private void initHandlers(DKEngine engine, Activity activity) {

        if (engine != null) {
            viewHandler = new AdCommonMethodHandler(loader);
            loadHandler = new CommonMethodHandler(loader, new CommonMethodHandler.InitFinishedListener() {
                @Override
                public void onInitFinished() {
                    DKUnifiedNativeAdController.this.clearCallbacksOnUi();
                }
            });
            closeHandler = new UnifiedNativeMethodHandler(loader, new UnifiedNativeMethodHandler.CloseListener() {
                @Override
                public void onClose() {
                    GDTLogger.d("DKUnifiedNativeAdController: closeUnifiedNative");
                }
            });
            closeHandler.visibilityChecker = this;
            eventHandler = new VideoPlayerMethodHandler(loader);

            engine.registerMethodHandler(viewHandler);
            engine.registerMethodHandler(loadHandler);
            engine.registerMethodHandler(closeHandler);
            engine.registerMethodHandler(eventHandler);
        }
    }
}
