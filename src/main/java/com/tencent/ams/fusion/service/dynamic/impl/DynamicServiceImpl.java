/*
 * Keeps one DKMosaicEngine per scene id in a lock-guarded map, filled from the engines that
 * SplashAdDynamicEngineManager has warmed up. preWarmEngine readies an engine before it is needed.
 * getEngine returns a live cached engine, or else one taken from the manager; failing both, it
 * starts a new warm-up whose engine is cached for a later call. An engine counts as usable only
 * while its JS engine exists and is not closed, and dead entries are dropped when found.
 */
package com.tencent.ams.fusion.service.dynamic.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.core.mosaic.OnCreateMosaicEngineListener;
import com.tencent.ams.fusion.dynamic.DynamicViewBridgeListener;
import com.tencent.ams.fusion.dynamic.SplashAdDynamicEngineManager;
import com.tencent.ams.fusion.dynamic.SplashAdDynamicView;
import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.service.dynamic.DynamicService;
import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.mosaic.jsengine.JSEngine;

import java.util.HashMap;
import java.util.Map;

public class DynamicServiceImpl implements DynamicService {
    private static final String TAG = "DynamicServiceImpl";
    /**
     * Reads, writes and removals all happen under the instance lock, including those from the init
     * callbacks.
     */
    private final Map<String, DKMosaicEngine> mEngineMap = new HashMap<>();

    @Override
    public void createDynamicView(Context context, SplashAdDynamicView.Params params,
                                  DynamicViewBridgeListener bridgeListener) {
        // The view is created and its reference dropped; this method neither stores nor returns
        // it.
        new SplashAdDynamicView(context, params, bridgeListener);
    }

    /**
     * Returns null when neither the cache nor the manager has a live engine. In that case a
     * background warm-up is started, and on success its engine is put in the map, so a later call
     * for the same scene finds it in the cache.
     */
    @Override
    public DKMosaicEngine getEngine(@NonNull String sceneId, long bridgeHash) {
        // The lock is released before the manager is asked, so the manager call and the warm-up
        // request run without it; the map writes below take the lock again.
        synchronized (this) {
            DKMosaicEngine engine = mEngineMap.get(sceneId);
            if (engine != null && !isEngineDestroyed(engine)) {
                LogUtil.i(TAG, "getEngine success: from cache");
                return engine;
            } else if (engine != null) {
                // The stale entry is dropped so the closed engine is not handed out again for this
                // scene.
                mEngineMap.remove(sceneId);
            }
        }
        DKMosaicEngine engine =
                SplashAdDynamicEngineManager.getInstance().tryGetMosaicEngine(bridgeHash);
        if (engine == null) {
            LogUtil.e(TAG, "getEngine failed: 获取预热引擎失败，重新预热一个备用");
            SplashAdDynamicEngineManager.getInstance()
                    .preWarmMosaicEngine(sceneId, ServiceManager.getInstance().getAppContext(),
                            new SplashAdDynamicEngineManager.InitCallback() {
                                @Override
                                public void onInitFailed(int error) {
                                    LogUtil.e(TAG, "getEngine: preWarmEngine failed, error=" + error);
                                }

                                @Override
                                public void onInitSuccess(DKMosaicEngine mosaicEngine) {
                                    LogUtil.i(TAG, "getEngine: preWarmEngine success");
                                    // Synchronizing on DynamicServiceImpl.this rather than on the
                                    // anonymous callback makes this the same lock that getEngine
                                    // and preWarmEngine use.
                                    synchronized (DynamicServiceImpl.this) {
                                        mEngineMap.put(sceneId, mosaicEngine);
                                    }
                                }
                            });
        } else {
            LogUtil.i(TAG, "getEngine success: from preWarm");
            synchronized (this) {
                mEngineMap.put(sceneId, engine);
            }
        }
        // Null here means a warm-up was just started, and the caller has to ask again later.
        return engine;
    }

    /**
     * Unlike getEngine, this asks the manager for an engine with hash 0 while holding the lock. If
     * that engine is alive, it is mapped to sceneId and listener.onEngineInitialized is called at
     * once, on the calling thread and with the lock still held, with no warm-up.
     */
    @Override
    public void preWarmEngine(@NonNull String sceneId, OnCreateMosaicEngineListener listener) {
        synchronized (this) {
            DKMosaicEngine engine =
                    SplashAdDynamicEngineManager.getInstance().tryGetMosaicEngine(0);
            if (!isEngineDestroyed(engine)) {
                LogUtil.i(TAG, "preWarmEngine success: from cache");
                mEngineMap.put(sceneId, engine);
                if (listener != null) {
                    listener.onEngineInitialized();
                }
                return;
            } else if (engine != null) {
                // Reached only when the manager returned a closed or JS-less engine; the entry for
                // sceneId is removed whichever engine it held. A null engine leaves the map as it
                // is.
                mEngineMap.remove(sceneId);
            }
        }
        // The wrapper logs each loading stage and forwards it to listener when listener is
        // non-null. Its one extra step is caching the finished engine.
        SplashAdDynamicEngineManager.getInstance()
                .preWarmMosaicEngine(sceneId, ServiceManager.getInstance().getAppContext(),
                        new OnCreateMosaicEngineListener() {
                            @Override
                            public void onEngineInitialized() {
                                LogUtil.i(TAG, "preWarmEngine onEngineInitialized");
                                // The init callback carries no engine, so it is fetched again from
                                // the manager with the same hash 0.
                                DKMosaicEngine mosaicEngine =
                                        SplashAdDynamicEngineManager.getInstance().tryGetMosaicEngine(0);
                                if (mosaicEngine == null) {
                                    LogUtil.e(TAG, "preWarmEngine onEngineInitialized, but engine is null, please " +
                                            "check!!!");
                                } else {
                                    synchronized (DynamicServiceImpl.this) {
                                        mEngineMap.put(sceneId, mosaicEngine);
                                    }
                                }
                                // listener is told of success even when no engine could be fetched
                                // and nothing was cached.
                                if (listener != null) {
                                    listener.onEngineInitialized();
                                }
                            }

                            @Override
                            public void onEngineInitializeError(int error) {
                                LogUtil.w(TAG, "preWarmEngine onEngineInitializeError（" + error + ")");
                                if (listener != null) {
                                    listener.onEngineInitializeError(error);
                                }
                            }

                            @Override
                            public void onSoLoadStart() {
                                LogUtil.i(TAG, "preWarmEngine onSoLoadStart");
                                if (listener != null) {
                                    listener.onSoLoadStart();
                                }
                            }

                            @Override
                            public void onSoLoadSuccess(int version) {
                                LogUtil.i(TAG, "preWarmEngine onSoLoadSuccess（" + version + ")");
                                if (listener != null) {
                                    listener.onSoLoadSuccess(version);
                                }
                            }

                            @Override
                            public void onSoLoadFailed(int error) {
                                LogUtil.w(TAG, "preWarmEngine onSoLoadFailed（" + error + ")");
                                if (listener != null) {
                                    listener.onSoLoadFailed(error);
                                }
                            }

                            @Override
                            public void onWillCreateEngine() {
                                LogUtil.i(TAG, "preWarmEngine onWillCreateEngine");
                                if (listener != null) {
                                    listener.onWillCreateEngine();
                                }
                            }
                        });
    }

    /**
     * For example, an engine whose getJsEngine() returns null, or whose JSEngine reports
     * isClosed() as true, is treated the same as a null engine.
     */
    private boolean isEngineDestroyed(DKMosaicEngine engine) {
        if (engine == null) {
            return true;
        }
        JSEngine jsEngine = engine.getJsEngine();
        if (jsEngine == null) {
            return true;
        }
        return jsEngine.isClosed();
    }
}
