/*
 * Runs a dynamic landing-page ad on a DSDK Hippy engine. createDynamicAdView starts performance
 * timing and gets an engine, either a pre-warmed one for the module or a new DKHippyEngine, and
 * initDynamicAdView then builds the root view from the module's bundle and hands it to the
 * listener. A timeout runnable, posted before the engine is requested, races this chain; once it
 * fires, the mEngineInitTimeout flag makes later engine and view callbacks do nothing. Most
 * failures go through downgrade with code 502 (timeout), 503 (engine init error) or 504 (missing
 * data or bad view). Before view creation starts, the instance is registered by engine id in
 * DynamicAdInstanceManager, and the dispatch methods push ad data to the script side through
 * sendEvent.
 */
package com.tencent.ams.pcad.landingpage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.hippy.DKHippyEngine;
import com.tencent.ams.dsdk.event.DKEventCenter;
import com.tencent.ams.dsdk.event.DKEventHandler;
import com.tencent.ams.dsdk.utils.DLog;
import com.tencent.ams.dsdk.utils.DynamicUtils;
import com.tencent.ams.pcad.landingpage.performance.Performance;
import com.tencent.ams.pcad.landingpage.utils.Log;
import com.tencent.mtt.hippy.HippyEngine;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;

import java.util.HashMap;
import java.util.Map;

public class DynamicAd implements DynamicAdInterface {

    private static final String TAG = "DynamicAd";

    private Activity mContext;
    private DynamicAdData mAdData;
    private DynamicAdListener mAdListener;
    private View mAdView;
    /**
     * Volatile because it is assigned inside createDKEngine's lock but read without it by the
     * lifecycle, event and view methods.
     */
    private volatile DKEngine dkEngine;

    /**
     * A zero-length array used only as the monitor that stops two threads from both creating an
     * engine.
     */
    private final byte[] createEngineLock = new byte[0];

    /**
     * 动态组件引擎初始化或者View创建是否超时
     */
    private volatile boolean mEngineInitTimeout;

    /**
     * Posted with the configured delay when engine creation starts. It is removed by downgrade,
     * clear and onViewCreate, so it fires only if none of those runs first.
     */
    private final Runnable mInitTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mEngineInitTimeout = true;
            if (mAdListener != null) {
                mAdListener.onDynamicAdTimeout();
            }
            // 动态组件初始化超时处理
            downgrade(502);
        }
    };

    /**
     * 引擎创建时的性能打点
     */
    protected Performance mPerformance;

    /**
     * Stores the context and listener before building the engine because the engine and view
     * callbacks read them. With null adData, nothing is timed or created, and getEngineId stays
     * -1.
     */
    @Override
    public void createDynamicAdView(Activity context, DynamicAdData adData, DynamicAdListener adListener) {
        this.mContext = context;
        this.mAdData = adData;
        this.mAdListener = adListener;
        if (null != adData) {
            initPerformance(adData.navigationStart);
            dkEngine = createDKEngine(adData.moduleId);
        }
    }

    /**
     * A null argument is ignored, so earlier data is kept rather than cleared.
     */
    @Override
    public void setDynamicAdData(DynamicAdData adData) {
        if (null != adData) {
            mAdData = adData;
        }
    }

    @Override
    public void pauseAd() {
        if (dkEngine != null) {
            dkEngine.onStop();
        }
    }

    @Override
    public void resumeAd() {
        if (dkEngine != null) {
            dkEngine.onResume();
        }
    }

    /**
     * Unregisters first, while getEngineId still reports the id the instance was added under, then
     * cancels any pending timeout so it cannot downgrade a cleared ad.
     */
    @Override
    public void clear() {
        DynamicAdInstanceManager.removeInstance(this);
        if (null != mInitTimeoutRunnable) {
            DynamicUtils.removeCallbacks(mInitTimeoutRunnable);
        }
        if (null != dkEngine) {
            dkEngine.onDestroy();
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return mContext;
    }

    @Override
    public View getDynamicAdView() {
        return mAdView;
    }

    @Override
    public int getEngineId() {
        return dkEngine == null ? -1 : dkEngine.getEngineId();
    }

    /**
     * Only a HippyRootView's view id counts as an instance id; any other view, or no view yet,
     * gives -1.
     */
    @Override
    public int getInstanceId() {
        // mAdView为空，认为InstanceId无效
        if (mAdView == null) {
            return -1;
        }
        // mAdView不为HippyRootView，认为InstanceId无效
        if (!(mAdView instanceof HippyRootView)) {
            return -1;
        }
        return mAdView.getId();
    }

    @Override
    public DynamicAdData getDynamicAdData() {
        return mAdData;
    }

    /**
     * Calls with no engine, an empty name or null params are dropped silently, with no error or
     * queueing.
     */
    @Override
    public void sendEvent(String eventName, HippyMap params) {
        if (dkEngine != null && !TextUtils.isEmpty(eventName) && params != null) {
            dkEngine.sendEvent(eventName, params);
        }
    }

    /**
     * Returns null until createDynamicAdView has run with non-null data. The timing array holds
     * the marks from Performance.toJSON, next to timeOrigin.
     */
    @Override
    public HippyMap getPerformance() {
        if (mPerformance == null) {
            return null;
        }

        HippyMap performanceMap = new HippyMap();
        HippyArray timingArray = new HippyArray();
        timingArray.pushJSONArray(mPerformance.toJSON());
        performanceMap.pushLong("timeOrigin", mPerformance.timeOrigin);
        performanceMap.pushArray("timing", timingArray);
        return performanceMap;
    }

    public void changeTitle(String title) {
        if (mAdListener != null) {
            mAdListener.onDynamicAdTitleChanged(title);
        }
    }

    /**
     * Reads mAdData directly, so it must only run after data has been set; it is triggered from
     * onViewInitialized.
     */
    public void dispatchPageInfoUpdateEvent() {
        HippyMap pageInfoMap = new HippyMap();
        pageInfoMap.pushString("adId", mAdData.adId);
        pageInfoMap.pushString("pageId", mAdData.pageId);
        pageInfoMap.pushString("productId", mAdData.productId);
        pageInfoMap.pushString("channelId", mAdData.channelId);
        sendEvent("onPageInfoUpdate", pageInfoMap);
    }

    public void dispatchAppStatusUpdateEvent(HippyMap params) {
        sendEvent("onAppStatusUpdate", params);
    }

    public void dispatchClickInfoUpdateEvent() {
        HippyMap clickInfoMap = new HippyMap();
        clickInfoMap.pushString("clickId", mAdData.clickId);
        clickInfoMap.pushString("url", mAdData.destLink);
        sendEvent("onClickInfoUpdate", clickInfoMap);
    }

    public Performance getPerformanceInstance() {
        return mPerformance;
    }

    /**
     * Cancels the pending timeout first so that a downgrade caused by an error is not followed by
     * a second one, with code 502, when the timer fires.
     */
    public void downgrade(int errorCode) {
        if (null != mInitTimeoutRunnable) {
            DynamicUtils.removeCallbacks(mInitTimeoutRunnable);
        }
        if (mAdListener != null) {
            mAdListener.onDynamicAdDowngrade(errorCode);
        }
    }

    /**
     * Double-checked: the unlocked check avoids the lock once an engine exists, and the locked
     * check stops a second thread from building another engine.
     */
    private DKEngine createDKEngine(String moduleId) {
        if (this.dkEngine != null) {
            return this.dkEngine;
        }

        DKEngine localEngine;

        // The timeout is armed before the engine is looked up, so it also covers pre-warmed
        // engines and the whole view-creation step.
        if (null != mInitTimeoutRunnable) {
            long timeout = DynamicAdConfig.getInstance().getTimeout();
            DynamicUtils.runOnUiThread(mInitTimeoutRunnable, timeout);
        }

        synchronized (createEngineLock) {
            if (this.dkEngine != null) {
                return this.dkEngine;
            }

            // A pre-warmed engine is stored in the field before initDynamicAdView runs, because
            // that method reads the field and would otherwise downgrade with 504.
            localEngine = DKEngine.getEnginePreWarmed(moduleId);
            if (localEngine != null) {
                this.dkEngine = localEngine;

                initDynamicAdView();

                return localEngine;
            }

            // A one-element array, because the anonymous listener can only capture effectively
            // final locals but still needs to read the engine built here.
            final DKEngine[] dkEngine = new DKEngine[1];
            dkEngine[0] = new DKHippyEngine();
            // The handler is added before createEngine so the engine lifecycle marks are recorded
            // in mPerformance.
            dkEngine[0].addEventHandler(new EventHandler());
            Map<String, String> config = new HashMap<>();
            config.put("PKAN", moduleId);
            config.put("PKAT", "0");

            // Read once here so that onWillCreateEngine uses the value current at creation time.
            final boolean debugMode = DynamicAdConfig.getInstance().getDebugMode();

            // 创建引擎
            dkEngine[0].createEngine(mContext, config, new DKEngine.OnCreateEngineListener() {
                @Override
                public void onWillCreateEngine() {
                    if (dkEngine[0] instanceof DKHippyEngine) {
                        HippyEngine.EngineInitParams params =
                                ((DKHippyEngine) dkEngine[0]).getInitParams();
                        if (params != null) {
                            params.enableLog = debugMode;
                            params.debugMode = debugMode;
                        }
                    }
                }

                @Override
                public void onEngineInitialized() {
                    // After a timeout the ad has already been downgraded, so the view is not
                    // built.
                    if (!mEngineInitTimeout) {
                        initDynamicAdView();
                    }
                }

                @Override
                public void onEngineInitializeError(int errorCode) {
                    // Clears only the local array slot, not the dkEngine field.
                    dkEngine[0] = null;
                    downgrade(503);
                }
            });
            return dkEngine[0];
        }
    }

    /**
     * View初始化
     */
    private void initDynamicAdView() {
        // Registration and view creation both need the engine and the data; without either, the ad
        // is downgraded with 504.
        if (dkEngine == null || mAdData == null) {
            downgrade(504);
            return;
        }
        DynamicAdInstanceManager.addInstance(this);
        String moduleId = mAdData.moduleId;
        String jsFilePath = DKEngine.getBundlePath(moduleId);
        // Without a module id or a resolvable bundle path there is nothing to load, so this is
        // another 504 downgrade.
        if (TextUtils.isEmpty(moduleId) || TextUtils.isEmpty(jsFilePath)) {
            downgrade(504);
            return;
        }
        Map<String, String> config = new HashMap<>();
        config.put("PKAN", moduleId);
        config.put("PKJFP", jsFilePath);
        config.put("PKAT", "0");
        dkEngine.createView(mContext, config, new DKEngine.OnViewCreateListener() {
            @Override
            public void onViewInitializeError(int errorCode) {
                Log.d(TAG, "onViewInitializeError, errorCode: " + errorCode);
                if (mAdListener != null) {
                    mAdListener.onDynamicAdFailed(errorCode);
                }
            }

            @Override
            public void onViewInitialized() {
                Log.d(TAG, "onViewInitialized");
                // 发送pageInfo数据
                dispatchPageInfoUpdateEvent();
            }

            @Override
            public void onViewLoadComplete() {
                Log.d(TAG, "onViewLoadComplete");
                if (mAdListener != null) {
                    mAdListener.onDynamicAdLoadComplete();
                }
            }

            @Override
            public void onViewCreateStart() {
                DLog.i(TAG, "onViewCreateStart");
            }

            @Override
            public boolean onInterceptViewCreate(View view, int resultCode, Runnable executor) {
                // Returning false lets the engine go on with its normal view creation.
                return false;
            }

            @Override
            public void onViewCreate(View view, int resultCode) {
                // A view result, good or bad, settles the race, so the timer is removed before the
                // flag is checked.
                if (mInitTimeoutRunnable != null) {
                    DynamicUtils.removeCallbacks(mInitTimeoutRunnable);
                }

                if (!mEngineInitTimeout) {
                    // Only resultCode 9000 with a non-null view counts as success; anything else
                    // downgrades with 504.
                    if (view != null && resultCode == 9000) {
                        mAdView = view;
                        if (mAdListener != null) {
                            mAdListener.onDynamicAdCreated(view);
                        }
                    } else {
                        downgrade(504);
                    }
                }
            }
        });
    }

    /**
     * A navigationStart of 0 means no start time was passed in, so the current time becomes both
     * the time origin and the navigationStart mark.
     */
    private void initPerformance(long navigationStart) {
        if (navigationStart == 0) {
            navigationStart = Performance.now();
        }
        mPerformance = new Performance(navigationStart);
        mPerformance.mark("navigationStart", navigationStart);
        mPerformance.mark("navigationEnd");
    }

    /**
     * Maps engine and view lifecycle events to named Performance marks. Success and failure of
     * engine init both mark engineInitEnd, and success and failure of view creation both mark
     * viewCreateEnd, so each phase's end is recorded either way.
     */
    public class EventHandler implements DKEventHandler {

        private EventHandler() {}

        @Override
        public void onEngineInit(String modId, DKEventCenter.EngineType engineType) {
            mPerformance.mark("engineCreateInit");
        }

        @Override
        public void onEngineInitParams(String modId, DKEventCenter.EngineType engineType) {
            mPerformance.mark("engineInitStart");
        }

        @Override
        public void onEngineInitSuccess(String modId, DKEventCenter.EngineType engineType) {
            mPerformance.mark("engineInitEnd");
        }

        @Override
        public void onEngineInitFail(String modId, DKEventCenter.EngineType engineType, int code) {
            mPerformance.mark("engineInitEnd");
        }

        @Override
        public void onEngineCreated(String modId, DKEventCenter.EngineType engineType) {
            mPerformance.mark("engineCreated");
        }

        @Override
        public void onEngineCreateFail(String modId, DKEventCenter.EngineType engineType, int errorCode) {
            mPerformance.mark("engineCreateFail");
        }

        @Override
        public void onCreateView(String modId, DKEventCenter.EngineType engineType, String bundleLocation, String component) {
            mPerformance.mark("viewCreateStart");
        }

        @Override
        public void onViewCreated(String modId, DKEventCenter.EngineType engineType, String component) {
            mPerformance.mark("viewCreateEnd");
        }

        @Override
        public void onViewCreateFail(String modId, DKEventCenter.EngineType engineType, int errorCode, String component) {
            mPerformance.mark("viewCreateEnd");
        }

        @Override
        public void onJsBundleLoadComplete(String modId, DKEventCenter.EngineType engineType, String bundleName, int errorCode) {
            mPerformance.mark("bundleLoadComplete");
        }

        @Override
        public void onViewLoadComplete(String modId, DKEventCenter.EngineType engineType, String component) {
            mPerformance.mark("viewLoadComplete");
        }
    }
}
