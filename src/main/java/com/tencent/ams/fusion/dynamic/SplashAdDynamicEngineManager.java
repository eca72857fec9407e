/*
 * Manages one process-wide Mosaic engine. Pre-warming builds a DKMosaicEngine from
 * SplashAdDynamicConfig settings and reports each SO-load and engine-init milestone through
 * SplashAdDynamicReporter. It then puts the initialized engine into a blocking cache, from which
 * callers receive it through init's callback or pull it with tryGetMosaicEngine. The pre-warm
 * start time is stored here, and the reporter reads it to compute costTime, so every new pre-warm
 * resets that baseline.
 */
package com.tencent.ams.fusion.dynamic;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.core.mosaic.OnCreateMosaicEngineListener;
import com.tencent.ams.dynamicwidget.utils.BlockingItem;
import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.mosaic.utils.DebugUtils;

import java.util.HashMap;
import java.util.Map;

public class SplashAdDynamicEngineManager {
    public static final String MODULE_ID = "GDTTangramSplash-mosaic";
    private static final String TAG = "FusionDynamicManager";
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final SplashAdDynamicEngineManager sInstance = new SplashAdDynamicEngineManager();
    private long mStartShowTimeMillis;
    /**
     * Hand-off point between engine creation and consumers: put after initialization, peek to test
     * without removing, take or tryTake to remove.
     */
    private final BlockingItem<DKMosaicEngine> mEngineCache = new BlockingItem<>();
    /**
     * Error codes passed to InitCallback.onInitFailed, numbered 100 to 103.
     */
    int ENGINE_GET_FAILED_ERROR_NOT_PRE_WARM_CREATE_TIMEOUT = 100;
    // 预热引擎未就绪
    int ENGINE_GET_FAILED_ERROR_NOT_READY = 101;
    // 创建引擎失败
    int ENGINE_GET_FAILED_ERROR = 102;
    // dsdkConfig关闭
    int CONFIG_CLOSED_ERROR = 103;

    private SplashAdDynamicEngineManager() {
    }

    public static SplashAdDynamicEngineManager getInstance() {
        return sInstance;
    }

    /**
     * Reached from init only after a live engine was found in the cache; it removes that engine
     * and delivers it. An interrupt while taking is swallowed, which leaves the engine null and
     * reports ENGINE_GET_FAILED_ERROR_NOT_READY (101).
     */
    private void getMosaicEngine(InitCallback initCallback) {
        LogUtil.i(TAG, "getMosaicEngine");
        if (initCallback == null) {
            LogUtil.e(TAG, "getMosaicEngine error initCallback == null");
            return;
        }
        DKMosaicEngine dkMosaicEngine = null;
        try {
            dkMosaicEngine = mEngineCache.take();
        } catch (InterruptedException ignore) {
        }
        if (dkMosaicEngine != null) {
            initCallback.onInitSuccess(dkMosaicEngine);
        } else {
            initCallback.onInitFailed(ENGINE_GET_FAILED_ERROR_NOT_READY);
        }
    }

    public long getStartShowTimeMillis() {
        return mStartShowTimeMillis;
    }

    /**
     * If a live engine is already cached, pre-warm returns true and the engine is taken out of the
     * cache and delivered. Otherwise a new engine is created and the callback fires from its
     * listener; that path only peeks, so the engine stays in the cache.
     */
    public void init(Context context, InitCallback initCallback) {
        if (preWarmMosaicEngine(context, initCallback)) {
            getMosaicEngine(initCallback);
        }
    }

    public boolean preWarmMosaicEngine(Context context, InitCallback initCallback) {
        String appName;
        if (TextUtils.isEmpty(SplashAdDynamicConfig.getAppName())) {
            appName = MODULE_ID;
        } else {
            appName = SplashAdDynamicConfig.getAppName();
        }
        return preWarmMosaicEngine(appName,
                context, initCallback);
    }

    // 从缓存中取出已预热的引擎，最多等待timeout毫秒
    public DKMosaicEngine tryGetMosaicEngine(long timeout) {
        LogUtil.i(TAG, "tryGetMosaicEngine, timeout=" + timeout);
        DKMosaicEngine dkMosaicEngine = null;
        try {
            // A non-positive timeout becomes a zero wait rather than being passed through; an
            // interrupt yields null.
            if (timeout <= 0) {
                dkMosaicEngine = mEngineCache.tryTake(0L);
            } else {
                dkMosaicEngine = mEngineCache.tryTake(timeout);
            }
        } catch (InterruptedException ignore) {
        }

        return dkMosaicEngine;
    }

    public boolean preWarmMosaicEngine(String appName, Context context, InitCallback initCallback) {
        // Both arguments are required: a null context with a callback reports
        // ENGINE_GET_FAILED_ERROR (102), while a null callback fails without any notice.
        if (context == null || initCallback == null) {
            if (initCallback != null) {
                initCallback.onInitFailed(ENGINE_GET_FAILED_ERROR);
            }
            return false;
        } else {
            // Peek does not remove the engine. It counts as warmed only if its JS engine exists
            // and is not closed; in that case true tells init to take it.
            DKMosaicEngine dkMosaicEngine = mEngineCache.peek();
            if (dkMosaicEngine != null && dkMosaicEngine.getJsEngine() != null &&
                    !dkMosaicEngine.getJsEngine().isClosed()) {
                LogUtil.w(TAG, "preWarmMosaicEngine cancel: exist a warmed engine");
                return true;
            }
            return preWarmMosaicEngine(appName, context, new OnCreateMosaicEngineListener() {
                @Override
                public void onSoLoadStart() {
                }

                @Override
                public void onSoLoadSuccess(int from) {
                }

                @Override
                public void onSoLoadFailed(int code) {
                }

                @Override
                public void onWillCreateEngine() {
                }

                @Override
                public void onEngineInitialized() {
                    // Runs after the inner listener has put the engine into the cache, so peek
                    // returns the new engine.
                    initCallback.onInitSuccess(mEngineCache.peek());
                }

                @Override
                public void onEngineInitializeError(int errorCode) {
                    initCallback.onInitFailed(errorCode);
                }
            });
        }

    }

    public boolean preWarmMosaicEngine(String appName, @NonNull final Context context, @NonNull OnCreateMosaicEngineListener listener) {
        LogUtil.i(TAG, "preWarmMosaicEngine start");
        // Wall-clock baseline that every reporter costTime subtracts from; reset on each creation.
        mStartShowTimeMillis = System.currentTimeMillis();
        // The global debug settings are pushed before createEngine so that the new engine sees
        // them.
        DebugUtils.getInstance().setDebugIpAddress(SplashAdDynamicConfig.getIpAddress());
        final DKMosaicEngine dkMosaicEngine = new DKMosaicEngine();
        Map<String, String> map = new HashMap<>();
        MosaicConfig.getInstance().setDebugJs(SplashAdDynamicConfig.isIsDebugJs());
        MosaicConfig.getInstance().setDebugTemplate(SplashAdDynamicConfig.isIsDebugTemplate());
        map.put("PKAN", appName);
        map.put("PKAT", "3");
        // Debug mode gives "1"; otherwise an explicit null value is stored under this key.
        map.put("PKIDM", SplashAdDynamicConfig.isIsDebugMode() ? "1" : null);
        dkMosaicEngine.createEngine(context, map, new OnCreateMosaicEngineListener() {
            // startTime is set in onWillCreateEngine and soLoadStartTime in onSoLoadStart, both
            // from elapsedRealtime, so the logged durations ignore wall-clock changes. If a finish
            // callback arrives without its start callback, the field is still 0 and the duration
            // equals elapsedRealtime itself.
            long startTime, soLoadStartTime;

            @Override
            public void onEngineInitialized() {
                LogUtil.i(TAG, "preWarmMosaicEngine - onEngineInitialized cost: "
                        + (SystemClock.elapsedRealtime() - startTime) + "ms");
                // The engine is cached before the listener is notified so that the listener's peek
                // finds it.
                mEngineCache.put(dkMosaicEngine);
                SplashAdDynamicReporter.reportEngineInitSuccess(SystemClock.elapsedRealtime() - startTime);
                listener.onEngineInitialized();
            }

            @Override
            public void onSoLoadStart() {
                LogUtil.i(TAG, "preWarmMosaicEngine - onSoLoadStart");
                soLoadStartTime = SystemClock.elapsedRealtime();
                SplashAdDynamicReporter.reportSoLoadStart();
                listener.onSoLoadStart();
            }

            @Override
            public void onSoLoadSuccess(int from) {
                LogUtil.i(TAG, "preWarmMosaicEngine - onSoLoadSuccess state:" + from);
                SplashAdDynamicReporter.reportSoLoadFinish(true, from,
                        SystemClock.elapsedRealtime() - soLoadStartTime);
                listener.onSoLoadSuccess(from);
            }

            @Override
            public void onSoLoadFailed(int code) {
                LogUtil.w(TAG, "preWarmMosaicEngine - onSoLoadFailed failReason:" + code);
                SplashAdDynamicReporter.reportSoLoadFinish(false, code,
                        SystemClock.elapsedRealtime() - soLoadStartTime);
                listener.onSoLoadFailed(code);
            }

            @Override
            public void onWillCreateEngine() {
                LogUtil.i(TAG, "preWarmMosaicEngine - onWillCreateEngine");
                startTime = SystemClock.elapsedRealtime();
                SplashAdDynamicReporter.reportEngineInitStart();
                listener.onWillCreateEngine();
            }

            @Override
            public void onEngineInitializeError(int errorCode) {
                LogUtil.w(TAG, "preWarmMosaicEngine - onEngineInitializeError: " + errorCode);
                SplashAdDynamicReporter.reportEngineInitFailed(errorCode,
                        SystemClock.elapsedRealtime() - startTime);
                listener.onEngineInitializeError(errorCode);
            }
        });

        // Returns false whatever happens, so callers do not take from the cache and instead wait
        // for the listener.
        return false;
    }

    public interface InitCallback {
        void onInitSuccess(DKMosaicEngine dkMosaicEngine);

        void onInitFailed(int errorCode);
    }
}
