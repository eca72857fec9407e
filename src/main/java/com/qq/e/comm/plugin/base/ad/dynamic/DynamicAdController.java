/*
 * Shows a Hippy-driven dynamic ad inside a container and reports the outcome to an ADListener, as
 * ADEvent 10 with code, subcode and message on failure and ADEvent 11 on success. show validates
 * its input, queues showDynamicView on a background executor and arms a main-thread timeout.
 * showDynamicView obtains the engine from initEngine, which blocks on a latch until the engine
 * initializes, reports an error or initTimeout passes. It then creates the view on the UI thread
 * and adds it to the container. Every failure cancels the timeout and runs clear, which tears down
 * the view, the handlers and the engine.
 */
package com.qq.e.comm.plugin.base.ad.dynamic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.base.ad.click.stat.ErrorStat;
import com.qq.e.comm.plugin.base.ad.jsbridge.AdCommonMethodHandler;
import com.qq.e.comm.plugin.base.ad.jsbridge.CommonMethodHandler;
import com.qq.e.comm.plugin.base.ad.jsbridge.RewardAdMethodHandler;
import com.qq.e.comm.plugin.base.ad.jsbridge.VideoPlayerMethodHandler;
import com.qq.e.comm.plugin.base.ad.model.AdModelManager;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.util.DebugUtil;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.SchemaChecker;
import com.qq.e.comm.plugin.util.ViewHelper;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.hippy.DKHippyEngine;
import com.tencent.ams.dsdk.utils.DynamicUtils;
import com.tencent.mtt.hippy.HippyEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DynamicAdController {
    /**
     * True when DebugUtil reports debug or the hippyEngineDebugEnable switch is on. It turns on
     * Hippy debug settings, skips the real-time bundle lookup and lets view creation succeed
     * without a listener.
     */
    private final boolean debugEnabled;
    /**
     * Milliseconds that initEngine waits on its latch for the engine, read from
     * initDynamicAdTimeout with a default of 5000.
     */
    private final long initTimeout;

    /**
     * Volatile so that the unlocked fast-path check in initEngine, and the executor thread versus
     * the UI thread, see an engine published by another thread.
     */
    private volatile DKEngine engine = null;

    /**
     * The created Hippy view. It is set in onViewCreate, passed as the container to the next
     * createView, and nulled by detachView and clear.
     */
    private View hippyView = null;

    /**
     * Guards engine creation so that concurrent initEngine calls create at most one engine.
     */
    private final byte[] engineLock = new byte[0];

    /**
     * Assigned on every show, before validation, and nulled by clear. Callbacks that run after
     * clear therefore notify nobody.
     */
    private ADListener listener = null;

    /**
     * Used only to tag error statistics. It stays "" (or keeps the previous id) when show rejects
     * its input before storing the new one.
     */
    private String moduleId = "";

    /**
     * Runs on the main handler unless notifyShowSuccess, notifyShowFailure or clear cancels it
     * first. It reports code 100 and, through notifyShowFailure, clears the controller.
     */
    private final Runnable initTimeoutTask = new Runnable() {
        @Override
        public void run() {
            GDTLogger.w("DynamicAdController: init timeout.");
            final DynamicAdError error = new DynamicAdError(100, "hippy init timeout!");
            notifyShowFailure(error);
        }
    };

    /**
     * The three handlers are kept in fields so that clear can unregister exactly these instances
     * from the engine.
     */
    private AdCommonMethodHandler hostHandler;
    private RewardAdMethodHandler bridgeHandler;
    private VideoPlayerMethodHandler dataHandler;
    /**
     * Main-looper handler, used only to post and cancel the show timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DynamicAdController() {
        GDTLogger.i("DynamicAdController: DynamicAdController, thread: " + Thread.currentThread() + ", isMainThread: " + (Looper.getMainLooper() == Looper.myLooper()));

        debugEnabled = DebugUtil.isDebug() || SwitchConfig.isEnabled("hippyEngineDebugEnable", 0, 1);
        initTimeout = SwitchConfig.getInt("initDynamicAdTimeout", 5000);
    }

    /**
     * The listener is stored before validation so that input errors still reach the caller. The
     * stat 1022070 is reported on every call, even rejected ones.
     */
    public void show(ViewGroup activity, String moduleId, ADListener listener) {
        GDTLogger.i("DynamicAdController: show called. moduleId: " + moduleId);
        ErrorStat.reportError(1022070, moduleId);
        this.listener = listener;
        if (activity == null || TextUtils.isEmpty(moduleId)) {
            GDTLogger.w("DynamicAdController: activity is null or data is null");
            notifyShowFailure(new DynamicAdError(101, "init input params error!"));
            return;
        }
        this.moduleId = moduleId;
        if (!SchemaChecker.isSupported()) {
            notifyShowFailure(new DynamicAdError(99, "not supported dynamic Ad!"));
            return;
        }
        // Engine initialization blocks on a latch for up to initTimeout, so the work runs on the
        // executor and not on the caller's thread.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                showDynamicView(activity, moduleId);
            }
        });
        // This overall show deadline comes from loadHippyViewTimeout (default 5000 ms) and is
        // independent of the engine-only initTimeout.
        handler.postDelayed(initTimeoutTask,
                SwitchConfig.getInt("loadHippyViewTimeout", 5000));
    }

    /**
     * Selects where success is reported. When true, success comes from onViewInitialized; when
     * false, it comes from the JS render-finished callback registered in registerHandlers.
     */
    private boolean isRewardNotifyOnInitialized() {
        return SwitchConfig.isEnabled("enableRewardNotifyShowSuccessOnViewInitialized", 0, 1);
    }

    /**
     * Cancels the timeout and reports stat 1022072 with the code and subcode. On the UI thread it
     * then sends ADEvent 10 and calls clear, so each failure also destroys the engine and view.
     * Any exception thrown by the listener or clear is caught and printed.
     */
    private void notifyShowFailure(final DynamicAdError error) {
        GDTLogger.i("DynamicAdController: notifyShowFailure");
        handler.removeCallbacks(initTimeoutTask);
        if (error != null) {
            ErrorStat.reportErrorWithSubCode(1022072, error.getCode(),
                    error.getSubCode(), moduleId);
        }
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onADEvent(new ADEvent(10, new Object[]{error.getCode(), error.getSubCode(), error.getMessage()}));
                    }
                    DynamicAdController.this.clear();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels the timeout and reports stat 1022071, then sends ADEvent 11 with no payload on the
     * UI thread. Unlike failure, it keeps the engine and view alive.
     */
    private void notifyShowSuccess() {
        handler.removeCallbacks(initTimeoutTask);
        ErrorStat.reportError(1022071, moduleId);
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADEvent(new ADEvent(11, null));
                }
            }
        });
    }

    /**
     * Returns the existing engine or creates one using double-checked locking on engineLock. It
     * returns null for a missing view or context, an initialization error, an exception or a
     * timeout.
     */
    private DKEngine initEngine(final View activity, final String moduleId) {
        if (activity == null || activity.getContext() == null) {
            GDTLogger.i("DynamicAdController: init engine error. activity is null");
            return null;
        }
        if (this.engine != null) {
            GDTLogger.i("DynamicAdController: engine exits.");
            return this.engine;
        }
        synchronized (this.engineLock) {
            GDTLogger.i("DynamicAdController: initEngine");
            if (this.engine != null) {
                return this.engine;
            }
            // A one-element array lets the anonymous listener refer to the engine being created,
            // because a plain local would have to be final before it is assigned.
            final DKEngine[] engines = new DKEngine[]{new DKHippyEngine()};
            // Handlers are registered before createEngine, so they are in place once the engine
            // starts running scripts.
            registerHandlers(engines[0], activity, moduleId);

            // Engine parameters are PKAN set to the module id and PKIDM set to "1" in debug mode,
            // else "0".
            final Map<String, String> map = new HashMap<>();
            map.put("PKAN", moduleId);
            map.put("PKIDM", (DynamicAdController.this.debugEnabled ? "1" : "0"));
            final CountDownLatch latch = new CountDownLatch(1);
            // Marks the wait as over. It is set either by the first onEngineInitialized or after
            // the await, so only one of them wins.
            final AtomicBoolean settled = new AtomicBoolean(false);
            try {
                GDTLogger.i("DynamicAdController: create engine");
                engines[0].createEngine(activity.getContext(), map,
                        new DKEngine.OnCreateEngineListener() {
                            @Override
                            public void onWillCreateEngine() {
                                try {
                                    if (engines[0] instanceof DKHippyEngine) {
                                        HippyEngine.EngineInitParams initParams = ((DKHippyEngine) engines[0]).getInitParams();
                                        if (initParams != null) {
                                            // V8 init params are always installed. Debug mode
                                            // additionally enables debugging, logging and a local
                                            // debug server host.
                                            initParams.v8InitParams = new HippyEngine.V8InitParams();
                                            if (DynamicAdController.this.debugEnabled) {
                                                initParams.debugMode = true;
                                                initParams.enableLog = true;
                                                initParams.debugServerHost = "localhost:38989";
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    GDTLogger.e(e.getMessage());
                                }
                            }

                            @Override
                            public void onEngineInitialized() {
                                GDTLogger.i("DynamicAdController: onEngineInitialized");
                                // An engine that initializes after the wait ended is destroyed.
                                if (!settled.compareAndSet(false, true)) {
                                    engines[0].onDestroy();
                                    return;
                                }
                                DynamicAdController.this.engine = engines[0];
                                latch.countDown();
                            }

                            @Override
                            public void onEngineInitializeError(int errorCode) {
                                GDTLogger.i("DynamicAdController: onEngineInitializeError, errorCode: " + errorCode);
                                final DynamicAdError error = new DynamicAdError(102, errorCode, "engine initialize error!");
                                // The failure is reported here, and the latch is released so that
                                // the await returns at once and initEngine returns null.
                                notifyShowFailure(error);
                                DynamicAdController.this.engine = null;
                                latch.countDown();
                            }
                        });
                // If this wait times out, the field may still be null and null is returned; an
                // engine that finishes later is destroyed and does not set the field.
                latch.await(initTimeout, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                GDTLogger.e("DynamicAdController: init engine error.", e);
                this.engine = null;
            }
            // Without this, a late onEngineInitialized would win the compareAndSet and store an
            // engine after null had already been returned.
            settled.set(true);
            return this.engine;
        }
    }

    /**
     * Builds three handlers bound to the current listener, view and module id, plus a
     * CommonMethodHandler. Its render-finished callback reports success only when the switch does
     * not select onViewInitialized. Registration errors are logged and do not stop the show.
     */
    private void registerHandlers(final DKEngine hippyEngine, final View activity, final String moduleId) {
        if (hippyEngine == null) {
            return;
        }
        hostHandler = new AdCommonMethodHandler(listener, activity, moduleId);
        bridgeHandler = new RewardAdMethodHandler(listener);
        dataHandler = new VideoPlayerMethodHandler(listener);
        try {
            hippyEngine.registerMethodHandler(hostHandler);
            hippyEngine.registerMethodHandler(bridgeHandler);
            hippyEngine.registerMethodHandler(dataHandler);
            hippyEngine.registerMethodHandler(new CommonMethodHandler(new CommonMethodHandler.HippyInitListener() {
                @Override
                public void onHippyInitFinished() {
                    if (!DynamicAdController.this.isRewardNotifyOnInitialized()) {
                        GDTLogger.i("DynamicAdController: [jsRenderFinished] call notifyShowSuccess");
                        DynamicAdController.this.notifyShowSuccess();
                    }
                }
            }));
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }

    /**
     * Runs on the executor thread. It looks up the bundle path, obtains the engine, builds the
     * view parameters and hands view creation to the UI thread.
     */
    private void showDynamicView(final ViewGroup activity, final String moduleId) {
        GDTLogger.i("DynamicAdController: showDynamicView with moduleId = " + moduleId);
        if (activity == null) {
            GDTLogger.w("DynamicAdController: activity is null or data is null");
            notifyShowFailure(new DynamicAdError(103, "activity is null or data is null!"));
            return;
        }
        String bundlePath = DKEngine.getBundlePath(moduleId);
        GDTLogger.w("DynamicAdController: bundlePath: " + bundlePath);
        // initEngine may block up to initTimeout; a null result ends the show with code 104.
        this.engine = initEngine((View) activity, moduleId);

        if (this.engine == null) {
            GDTLogger.w("DynamicAdController: engine is null");
            notifyShowFailure(new DynamicAdError(104, "engine is null is null!"));
            return;
        }

        // Outside debug mode, an empty cached bundle path is fetched again through
        // getBundlePathRealTime with a 3000 ms argument.
        if (!this.debugEnabled && TextUtils.isEmpty(bundlePath)) {
            GDTLogger.w("DynamicAdController: local rewarded bundle path is empty.");
            bundlePath = DKEngine.getBundlePathRealTime(moduleId, 3 * 1000L);
        }

        // View parameters are PKAN (module id or ""), PKAT "1", PKJFP (bundle path) and, when the
        // switch allows, PKDV with the module's JS version.
        final Map<String, String> params = new HashMap<>();
        params.put("PKAN", TextUtils.isEmpty(moduleId) ? "" : moduleId);
        params.put("PKAT", "1");
        params.put("PKJFP", bundlePath);
        if (SwitchConfig.isEnabled("hippyEnableJsVersionCheck", 1, 1)) {
            params.put("PKDV", AdModelManager.getInstance().getJsVersion(moduleId));
        }

        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DKEngine.CreateViewInfo info = new DKEngine.CreateViewInfo();
                    info.context = activity.getContext();
                    // On a first show hippyView is still null, so no existing container is passed.
                    info.container = hippyView;
                    info.params = params;
                    info.onViewCreateListener = new DKEngine.OnViewCreateListener() {
                        @Override
                        public boolean onInterceptViewCreate(View view, int code, Runnable reset) {
                            return false;
                        }

                        @Override
                        public void onViewCreateStart() {
                        }

                        @Override
                        public void onViewCreate(View view, int code) {
                            GDTLogger.i("DynamicAdController: onViewCreate, view: " + view + ", errorCode: " + code);
                            // Creation succeeds only with code 9000 and, outside debug mode, a
                            // non-null listener. For example, code 9000 with a null listener in
                            // release mode still fails with 105.
                            if (code != 9000 || (!DynamicAdController.this.debugEnabled && listener == null)) {
                                final DynamicAdError error = new DynamicAdError(105, "view create error!");
                                notifyShowFailure(error);
                            } else {
                                // Stored before adding so that detachView and clear can later
                                // remove this view from its parent.
                                hippyView = view;
                                DynamicUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.addView(view);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onViewInitializeError(int errorCode) {
                            GDTLogger.i("DynamicAdController: onViewInitializeError, errorCode: " + errorCode);
                            final DynamicAdError error = new DynamicAdError(106, errorCode, "on view initialize error!");
                            notifyShowFailure(error);
                        }

                        @Override
                        public void onViewInitialized() {
                            GDTLogger.i("DynamicAdController: onViewInitialized");
                            // Reports success here only when the switch selects view
                            // initialization. Otherwise the render-finished handler reports it.
                            if (DynamicAdController.this.isRewardNotifyOnInitialized()) {
                                DynamicAdController.this.notifyShowSuccess();
                            }
                        }

                        @Override
                        public void onViewLoadComplete() {
                            GDTLogger.i("DynamicAdController: onViewLoadComplete");
                        }
                    };
                    // Rechecked because clear may have nulled the engine between the executor step
                    // and this UI-thread run.
                    if (DynamicAdController.this.engine != null) {
                        DynamicAdController.this.engine.createView(info);
                    }
                } catch (Throwable e) {
                    GDTLogger.e("DynamicAdController: create view error.", e);
                    // Any exception while creating the view ends the show with code 120, which
                    // also clears the controller.
                    final DynamicAdError error = new DynamicAdError(120, "unknown error!");
                    notifyShowFailure(error);
                }
            }
        });
    }

    /**
     * Copies the volatile field once, so the null check and the call use the same engine even if
     * clear runs concurrently.
     */
    public void stopEngine() {
        DKEngine engine = DynamicAdController.this.engine;
        if (engine != null) {
            GDTLogger.d("DynamicAdController: stop engine");
            engine.onStop();
        }
    }

    public void resumeEngine() {
        DKEngine engine = DynamicAdController.this.engine;
        if (engine != null) {
            GDTLogger.d("DynamicAdController: resume engine");
            engine.onResume();
        }
    }

    /**
     * Can be called repeatedly: it cancels the timeout, detaches the view, unregisters the three
     * stored handlers, destroys the engine and drops the listener. Exceptions are printed, not
     * thrown.
     */
    public void clear() {
        GDTLogger.i("DynamicAdController: clear");
        try {
            if (handler != null) {
                handler.removeCallbacks(initTimeoutTask);
            }
            detachView();
            DKEngine dkEngine = this.engine;
            if (dkEngine != null) {
                dkEngine.unregisterMethodHandler(hostHandler);
                dkEngine.unregisterMethodHandler(bridgeHandler);
                dkEngine.unregisterMethodHandler(dataHandler);
                dkEngine.onDestroy();
            }
            this.listener = null;
            this.engine = null;
            this.hippyView = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the view from its parent on the UI thread and forgets it.
     */
    private void detachView() {
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewHelper.removeFromParent(hippyView);
                DynamicAdController.this.hippyView = null;
            }
        });
    }

    /**
     * Does nothing until an engine exists or when the event name is empty.
     */
    public void sendEvent(String eventName, Object params) {
        if (engine == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        GDTLogger.d("DynamicAdController:  sendEvent2Hippy : event = " + eventName + ";params = " + params);
        engine.sendEvent(eventName, params);
    }
}
