/*
 * Shows a rewarded ad by rendering a module through a DKEngine inside an activity. show() stores
 * the callback and activity, makes a loading view the activity content and starts a main-thread
 * timeout. A background task then creates the engine and builds the bundle params, and the view
 * itself is created on the UI thread. A switch decides whether success is reported when the view
 * initializes or when the JS render handler finishes. Every failure goes through
 * notifyShowFailure, which delivers the error and then calls clear() to tear down the views, the
 * lifecycle callbacks, the method handlers and the engine.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.ad.jsbridge.CommonMethodHandler;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramrewardvideo.data.model.RewardError;
import com.qq.e.comm.plugin.tangramrewardvideo.handler.AdCommonMethodHandler;
import com.qq.e.comm.plugin.tangramrewardvideo.handler.RewardCloseHandler;
import com.qq.e.comm.plugin.tangramrewardvideo.handler.RewardPageHandler;
import com.qq.e.comm.plugin.tangramrewardvideo.listener.PlayerCallback;
import com.qq.e.comm.plugin.tangramrewardvideo.listener.RewardVideoCallback;
import com.qq.e.comm.plugin.tangramrewardvideo.util.RewardReporter;
import com.qq.e.comm.plugin.util.ActivityUtils2;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.ViewHelper;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.utils.DynamicUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseDKRewardedController {

    private static final CloudLogger logger = CloudLogger.of("reward");

    /**
     * Prefix for every log line, built once from the subclass tag in the constructor.
     */
    private final String logTag;

    //需要初始化的数据
    protected WeakReference<Activity> activityRef = null;
    /**
     * Volatile because showDynamicView assigns it on a background thread, while UI-thread code and
     * clear() read it.
     */
    protected volatile DKEngine dkEngine = null;
    protected View dynamicView = null;
    protected Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;
    protected final byte[] lock = new byte[0];

    /**
     * Set by show() and nulled as soon as onStart or onRewardResult is delivered, so each show
     * call reports at most one outcome.
     */
    private PlayerCallback showCallback = null;
    /**
     * The four handlers built in attachEngine capture this value when they are constructed.
     * onViewCreate also reads it, and fails when there is no local bundle and this is still null.
     */
    private RewardVideoCallback adData;

    private View loadingView = null;
    /**
     * Fixed in the constructor from getTimeoutMillis(). It is the delay before initTimeoutTask
     * fires after show().
     */
    protected final long timeoutMillis;

    private RewardCloseHandler closeHandler;
    private AdCommonMethodHandler dataHandler;
    private RewardPageHandler pageHandler;
    private CommonMethodHandler jsRenderHandler;

    /**
     * Stamped just before view creation is posted to the UI thread. Every cost reported in the
     * view-create callbacks is measured from this moment.
     */
    private long showStartTime;

    // 超时任务
    private final Runnable initTimeoutTask = new Runnable() {
        @Override
        public void run() {
            logger.logError(logTag + "init timeout.");
            RewardError error = new RewardError(100, "engine init timeout!");
            notifyShowFailure(error);
        }
    };

    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever thread called
     * show().
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * When false, an empty bundle path is fetched in real time, and view creation also requires
     * adData to be set.
     */
    protected boolean hasLocalBundle;

    /**
     * Calls the abstract checkLocalBundle and getTimeoutMillis while the superclass is still being
     * constructed. Subclass overrides therefore run before any subclass field initializers and
     * must not rely on them.
     */
    public BaseDKRewardedController(String tag) {
        logTag = tag + "_DKRewardedController: ";
        GDTLogger.i(logTag + "DKRewardedAdController, thread: " + Thread.currentThread()
                + ", isMainThread: " + (Looper.getMainLooper() == Looper.myLooper()));
        hasLocalBundle = checkLocalBundle();
        timeoutMillis = getTimeoutMillis();
    }

    /**
     * Cancels the timeout first, so it cannot report a failure after a success. If this runs
     * twice, only the first call reaches onStart, because the callback is nulled after use.
     */
    private void notifyShowSuccess() {
        logger.log(logTag + "notifyShowSuccess");
        if (mainHandler != null) {
            mainHandler.removeCallbacks(initTimeoutTask);
        }
        removeLoadingView();
        // run onUIThread
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showCallback != null) {
                    showCallback.onStart();
                    showCallback = null;
                }
            }
        });
    }

    /**
     * When enabled, success comes from onViewInitialized; otherwise it comes from the JS render
     * handler's init-finished event. Exactly one of the two paths calls notifyShowSuccess.
     */
    private boolean shouldNotifyOnViewInit() {
        return SwitchConfig.isEnabled("rewardNotifyShowSuccessOnViewInitialized", 0, 1);
    }

    /**
     * Builds a centered vertical column with a 34dp progress bar and 14dp white text 10dp below
     * it. Returns null when the activity is gone.
     */
    private View createLoadingView() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        LinearLayout rootView = new LinearLayout(activity);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(params);
        rootView.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(activity);
        int size = DensityUtil.dp2px(activity, 34);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        rootView.addView(progressBar);
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams textViewParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.topMargin = DensityUtil.dp2px(activity, 10);
        textView.setLayoutParams(textViewParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(Color.WHITE);
        textView.setText("努力加载中");
        rootView.addView(textView);
        return rootView;
    }

    private void showLoading() {
        GDTLogger.i(logTag + "showLoading");
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Drops any earlier loading view before the new one replaces the whole activity content
        // through setContentView.
        removeLoadingView();
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadingView = createLoadingView();
                    ViewHelper.removeFromParent(loadingView);
                    activity.setContentView(loadingView);
                } catch (Throwable e) {
                    GDTLogger.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Runs on the UI thread because it detaches a view; nulling the field lets a later call find
     * nothing to remove.
     */
    private void removeLoadingView() {
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GDTLogger.i(logTag + "removeLoadingView");
                ViewHelper.removeFromParent(loadingView);//从父类移除自身
                loadingView = null;
            }
        });
    }

    private void removeContainerView() {
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewHelper.removeFromParent(dynamicView);
                dynamicView = null;
            }
        });
    }

    public abstract void initContext(Context context);

    public abstract boolean checkLocalBundle();

    public abstract long getTimeoutMillis();

    public abstract DKEngine createEngine(Context context, String moduleId);

    public abstract int getEngineType();

    public abstract View createContainer();

    /**
     * Hook called on the UI thread only after a successful view creation, with errorCode 9000; the
     * default does nothing.
     */
    public void onViewCreated(View view, int errorCode) {

    }

    public abstract String getModuleId();

    public abstract void fillParams(Map<String, String> params);

    /**
     * Hook that receives the map after fillParams has added the subclass entries, just before view
     * creation is posted.
     */
    public void onParamsPrepared(Map<String, String> params) {
    }

    public View getDynamicView() {
        return dynamicView;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * Needs a live activity to reach the Application. If the activity has already been collected,
     * nothing is unregistered and the field is left as it is.
     */
    public void unregisterActivityCallbacks() {
        GDTLogger.d(logTag + "unregisterActivityLifecycle");
        final Activity activity = getActivity();
        Application application = (activity == null ? null : activity.getApplication());
        if (application != null && lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * Idempotent through its null checks: it drops the callbacks and views, cancels the timeout,
     * then unregisters the four method handlers before destroying the engine. notifyShowFailure
     * calls it after delivering an error.
     */
    public void clear() {
        logger.log(logTag + "clear");
        adData = null;
        showCallback = null;
        removeLoadingView();
        removeContainerView();
        if (mainHandler != null) {
            mainHandler.removeCallbacks(initTimeoutTask);
        }
        unregisterActivityCallbacks();
        if (dkEngine != null) {
            dkEngine.unregisterMethodHandler(dataHandler);
            dkEngine.unregisterMethodHandler(closeHandler);
            dkEngine.unregisterMethodHandler(pageHandler);
            dkEngine.unregisterMethodHandler(jsRenderHandler);
            dkEngine.onDestroy();
        }
        dkEngine = null;
        dynamicView = null;
    }

    /**
     * Invalid input (a dead activity or an empty moduleId) fails at once with code 101, before any
     * loading view or timeout exists. Otherwise the timeout is posted after the background task is
     * queued, so it covers engine creation and rendering.
     */
    public void show(final WeakReference<Activity> activityRef, final String moduleId, final PlayerCallback callback) {
        logger.log(logTag + "show");
        showCallback = callback;
        this.activityRef = activityRef;
        if (!ActivityUtils2.isActivityAlive(activityRef) || TextUtils.isEmpty(moduleId)) {
            logger.logError(logTag + "activity is null or data is null");
            notifyShowFailure(new RewardError(101, "init input params error!"));
            return;
        }
        showLoading();
        ExecutorHolder.getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Dereferences the weak reference again on the background thread. If the activity
                // was collected in the meantime, showDynamicView receives null and fails with code
                // 103.
                showDynamicView(activityRef.get(), moduleId);
            }
        });
        if (mainHandler != null) {
            mainHandler.postDelayed(initTimeoutTask, timeoutMillis);
        }
    }

    /**
     * Cancels the timeout, then on the UI thread delivers the error if a callback is still
     * pending. clear() runs whether or not a callback was pending, so a failure after success
     * still tears everything down.
     */
    public void notifyShowFailure(final RewardError error) {
        logger.logError(logTag + "notifyShowFailure, error: "
                + (error == null ? "null" : (error.getErrorCode() + "-" + error.getErrorMessage())));
        if (mainHandler != null) {
            mainHandler.removeCallbacks(initTimeoutTask);
        }
        // run onUIThread
        DynamicUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showCallback != null) {
                    showCallback.onRewardResult(error);
                    showCallback = null;
                }
                clear();
            }
        });
    }

    public void setAdData(RewardVideoCallback adData) {
        this.adData = adData;
    }

    /**
     * Creates the data, close, page and JS render handlers around the current adData and registers
     * them on the engine. clear() later unregisters these same four instances.
     */
    public void attachEngine(String moduleId, DKEngine engine) {
        if (engine != null) {
            dataHandler = new AdCommonMethodHandler(moduleId, adData);
            closeHandler = new RewardCloseHandler(adData, new RewardCloseHandler.CloseListener() {
                @Override
                public void onClose() {
                    // When the switch is off, a close request from the page does not finish the
                    // activity.
                    if (!SwitchConfig.isEnabled("closeRewardHandleNoFinishPage", 0, 1)) {
                        return;
                    }
                    DynamicUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    });
                }
            });
            pageHandler = new RewardPageHandler(adData);
            // Signals the render-finished path; it triggers success only when
            // shouldNotifyOnViewInit is off.
            jsRenderHandler = new CommonMethodHandler(new CommonMethodHandler.HippyInitListener() {
                @Override
                public void onHippyInitFinished() {
                    if (!shouldNotifyOnViewInit()) {
                        GDTLogger.i(logTag + "[jsRenderFinished] call notifyShowSuccess");
                        notifyShowSuccess();
                    }
                }
            });
            engine.registerMethodHandler(dataHandler);
            engine.registerMethodHandler(closeHandler);
            engine.registerMethodHandler(pageHandler);
            engine.registerMethodHandler(jsRenderHandler);
        }
    }

    /**
     * Runs on the background executor, so engine creation and the bundle lookup happen off the UI
     * thread, and only view creation is posted to the activity's UI thread.
     */
    private void showDynamicView(final Activity activity, final String moduleId) {
        logger.log(logTag + "showDynamicView with moduleId = " + moduleId);
        if (activity == null) {
            logger.logError(logTag + "activity is null or data is null");
            notifyShowFailure(new RewardError(103, "activity is null or data is null!"));
            return;
        }
        String bundlePath = DKEngine.getBundlePath(moduleId);
        GDTLogger.w(logTag + "bundlePath: " + bundlePath);
        dkEngine = createEngine(activity, moduleId);
        if (dkEngine == null) {
            logger.logError(logTag + "engine is null");
            notifyShowFailure(new RewardError(104, "engine is null is null!"));
            return;
        }
        // With no local bundle and no cached path, the path is fetched synchronously with a 3000
        // ms limit on this background thread.
        if (!hasLocalBundle && TextUtils.isEmpty(bundlePath)) {
            GDTLogger.w(logTag + "local rewarded bundle path is empty.");
            bundlePath = DKEngine.getBundlePathRealTime(moduleId, 3000L);
        }
        //添加扩展属性
        final Map<String, String> params = new HashMap<>();
        // show() already rejects an empty moduleId, so the getModuleId() fallback only matters for
        // other callers.
        params.put("PKAN", TextUtils.isEmpty(moduleId) ? getModuleId() : moduleId);
        params.put("PKAT", "1");
        params.put("PKJFP", bundlePath);
        // Base entries first, then subclass entries, then the hook. A subclass may overwrite the
        // three base keys.
        fillParams(params);
        onParamsPrepared(params);
        showStartTime = System.currentTimeMillis();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DKEngine.CreateViewInfo info = new DKEngine.CreateViewInfo();
                    info.context = activity;
                    info.container = createContainer();
                    info.params = params;
                    info.onViewCreateListener = new DKEngine.OnViewCreateListener() {
                        @Override
                        public boolean onInterceptViewCreate(View view, int errorCode,
                                                             Runnable runnable) {
                            return false;
                        }

                        @Override
                        public void onViewCreate(View view, int errorCode) {
                            logger.log(logTag + "onViewCreate, view: " + view + ", errorCode: " + errorCode);
                            long costTime = System.currentTimeMillis() - showStartTime;
                            // 9000: render success
                            if (errorCode != 9000 || (!hasLocalBundle && adData == null)) {
                                RewardReporter.reportCost(209112L, 209113L, costTime, getEngineType(), String.valueOf(errorCode), "View create error");
                                logger.logError(logTag + "viewCreateFail, costTime: " + costTime + "ms, errorCode: " + errorCode + ", engineType: " + getEngineType());
                                RewardError error = new RewardError(105, "view create error!");
                                notifyShowFailure(error);
                                return;
                            }
                            RewardReporter.reportCost(209110L, 209111L, costTime, getEngineType(), "success", "View create success");
                            // Keeps the view and hands it to the data handler. Success is not
                            // reported here; it comes from onViewInitialized or the render
                            // handler.
                            dynamicView = view;
                            if (dataHandler != null) {
                                dataHandler.setHostView(view);
                            }
                            onViewCreated(view, errorCode);
                        }

                        @Override
                        public void onViewCreateStart() {
                        }

                        @Override
                        public void onViewInitializeError(int errorCode) {
                            long costTime = System.currentTimeMillis() - showStartTime;
                            RewardReporter.reportCost(209114L, 209115L, costTime, getEngineType(), String.valueOf(errorCode), "View initialize error");
                            logger.logError(logTag + "onViewInitializeError, costTime: " + costTime + "ms, errorCode: " + errorCode + ", engineType: " + getEngineType());
                            // Code 106 also carries the engine's own error code, so both reach the
                            // callback.
                            RewardError error = new RewardError(106, errorCode, "on view initialize error!");
                            notifyShowFailure(error);
                        }

                        @Override
                        public void onViewInitialized() {
                            logger.log(logTag + "onViewInitialized");
                            RewardReporter.reportCost(209116L, 209117L, System.currentTimeMillis() - showStartTime, getEngineType(), "success", "View init success");
                            // Reports the init cost every time, but reports success from here only
                            // when the switch selects this path.
                            if (shouldNotifyOnViewInit()) {
                                GDTLogger.i(logTag + "[onViewInitialized] call notifyShowSuccess");
                                notifyShowSuccess();
                            }
                        }

                        @Override
                        public void onViewLoadComplete() {
                            GDTLogger.i(logTag + "onViewLoadComplete");
                        }
                    };
                    // Reads the volatile field once, because clear() may null it between the check
                    // and the createView call.
                    DKEngine engine = dkEngine;
                    if (engine != null) {
                        engine.createView(info);
                    } else {
                        GDTLogger.e(logTag + "[showDynamicView] engine is null");
                    }
                } catch (Throwable t) {
                    logger.logError(logTag + "create view error.", t);
                    RewardError error = new RewardError(120, "unknown error!");
                    notifyShowFailure(error);
                }
            }
        });
    }

    /**
     * Ignored before the engine exists or after clear(), and also when the event name is empty.
     */
    public void sendEvent2Hippy(String event, Object param) {
        if (dkEngine == null || TextUtils.isEmpty(event)) {
            return;
        }
        GDTLogger.i(logTag + " sendEvent2Hippy : event = " + event + ";params = " + param);
        dkEngine.sendEvent(event, param);
    }

    public void sendRewardInstanceEvent(Object param) {
        if (dkEngine == null) {
            return;
        }
        GDTLogger.i(logTag + "sendRewardInstanceEvent2Hippy||params = " + param);
        dkEngine.sendEvent("@hippy:rewardInstanceEvent", param);
    }

    /**
     * Reports false until attachEngine has created the close handler, which answers from then on.
     */
    public boolean isRewardReady() {
        if (closeHandler != null) {
            return closeHandler.isRewardReady();
        }
        return false;
    }
}
