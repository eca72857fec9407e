package com.tencent.ams.dsdk.core.mosaic;

import android.content.Context;
import com.tencent.ams.dsdk.core.DKCustomAbilityProvider;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dsdk.utils.DLog;
import com.tencent.ams.dsdk.view.video.VideoLoader;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.mosaic.MosaicEvent;
import com.tencent.ams.mosaic.jsengine.JSEngine;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A dynamic engine that draws pages with the Mosaic JS engine. The JS engine runs on the QuickJS native
 * library; where no QuickJS runtime is available (as here: it is outside code and not bundled) creating
 * the engine reports the library load failure and an initialize error, so callers take their native
 * fallback, and getJsEngine stays null.
 */
public class DKMosaicEngine extends DKEngine<OnCreateMosaicEngineListener> {
    private static final String TAG = "DKMosaicEngine";
    /** The QuickJS library could not be loaded. */
    public static final int ERROR_SO_LOAD_FAILED = 1001;

    private final List<DKMethodHandler> mMethodHandlers = new CopyOnWriteArrayList<>();
    private volatile JSEngine mJsEngine;
    private volatile boolean mDestroyed;
    private MosaicConfig.ImageLoader mImageLoader;
    private VideoLoader mVideoLoader;
    private DKCustomAbilityProvider mCustomAbilityProvider;
    private boolean mDebugJs;
    private boolean mDebugTemplate;

    /** Starts the engine; returns true when a JS engine is running, and tells the listener either way. */
    @Override
    public boolean createEngine(Context context, Map<String, String> props, OnCreateMosaicEngineListener listener) {
        if (listener != null) {
            listener.onWillCreateEngine();
            listener.onSoLoadStart();
        }
        DLog.w(TAG, "createEngine: no QuickJS runtime, engine not created");
        if (listener != null) {
            listener.onSoLoadFailed(ERROR_SO_LOAD_FAILED);
            listener.onEngineInitializeError(ERROR_SO_LOAD_FAILED);
        }
        return false;
    }

    public JSEngine getJsEngine() {
        return mJsEngine;
    }

    /** Without a running JS engine no page can be drawn: the listener gets the engine's load failure. */
    @Override
    public void createView(CreateViewInfo info) {
        OnViewCreateListener listener = info != null ? info.onViewCreateListener : null;
        if (listener == null) {
            return;
        }
        listener.onViewCreateStart();
        listener.onViewInitializeError(ERROR_SO_LOAD_FAILED);
    }

    @Override
    public boolean registerMethodHandler(DKMethodHandler handler) {
        if (handler == null || mMethodHandlers.contains(handler)) {
            return false;
        }
        return mMethodHandlers.add(handler);
    }

    @Override
    public void unregisterMethodHandler(DKMethodHandler handler) {
        mMethodHandlers.remove(handler);
    }

    public List<DKMethodHandler> getMethodHandlers() {
        return mMethodHandlers;
    }

    /** Sends an event to the page's JS; dropped while no JS engine runs. */
    @Override
    public void sendEvent(String eventName, Object params) {
        JSEngine jsEngine = mJsEngine;
        if (jsEngine == null || mDestroyed) {
            DLog.i(TAG, "sendEvent dropped, no js engine: " + eventName);
            return;
        }
        jsEngine.callGlobalJsFunction(eventName, new Object[]{params}, null);
    }

    @Override
    public void onStop() {
        sendEvent(MosaicEvent.KEY_ON_SWITCH_BACKGROUND, null);
    }

    @Override
    public void onResume() {
        sendEvent(MosaicEvent.KEY_ON_SWITCH_FOREGROUND, null);
    }

    public void setImageLoader(MosaicConfig.ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        if (mJsEngine != null) {
            mJsEngine.setImageLoader(imageLoader);
        }
    }

    /** The dynamic SDK's video loader the engine's video components fetch videos with. */
    public void setVideoLoader(VideoLoader videoLoader) {
        mVideoLoader = videoLoader;
    }

    public VideoLoader getVideoLoader() {
        return mVideoLoader;
    }

    public void setCustomAbilityProvider(DKCustomAbilityProvider provider) {
        mCustomAbilityProvider = provider;
    }

    public DKCustomAbilityProvider getCustomAbilityProvider() {
        return mCustomAbilityProvider;
    }

    public void setDebugJs(boolean debugJs) {
        mDebugJs = debugJs;
    }

    public void setDebugTemplate(boolean debugTemplate) {
        mDebugTemplate = debugTemplate;
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        mMethodHandlers.clear();
        JSEngine jsEngine = mJsEngine;
        mJsEngine = null;
        if (jsEngine != null) {
            jsEngine.close();
        }
    }
}
