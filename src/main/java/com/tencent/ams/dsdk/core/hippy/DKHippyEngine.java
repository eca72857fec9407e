package com.tencent.ams.dsdk.core.hippy;

import android.content.Context;

import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKEventCenter;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dsdk.utils.DLog;
import com.tencent.mtt.hippy.HippyEngine;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A dynamic engine that draws pages with Hippy. The Hippy runtime is outside code and not bundled (only
 * a stand-in of its types is), so creating the engine reports the missing runtime as an init error and
 * no page is drawn: callers take their native fallback. The init params stay open to the host until
 * then, as onWillCreateEngine expects.
 */
public class DKHippyEngine extends DKEngine<DKEngine.OnCreateEngineListener> {
    private static final String TAG = "DKHippyEngine";
    /** No Hippy runtime could be started. */
    public static final int ERROR_NO_RUNTIME = 2001;

    private final HippyEngine.EngineInitParams mInitParams = new HippyEngine.EngineInitParams();
    private final List<DKMethodHandler> mMethodHandlers = new CopyOnWriteArrayList<>();
    private String mModuleId;

    public HippyEngine.EngineInitParams getInitParams() {
        return mInitParams;
    }

    @Override
    public boolean createEngine(Context context, Map<String, String> props, OnCreateEngineListener listener) {
        mModuleId = props != null ? props.get("PKAN") : null;
        DKEngineInstanceManager.register(getEngineId(), this);
        mEventCenter.onEngineInit(mModuleId, DKEventCenter.EngineType.HIPPY);
        if (listener != null) {
            listener.onWillCreateEngine();
        }
        mEventCenter.onEngineInitParams(mModuleId, DKEventCenter.EngineType.HIPPY);
        DLog.w(TAG, "createEngine: no Hippy runtime, engine not created: " + mModuleId);
        mEventCenter.onEngineInitFail(mModuleId, DKEventCenter.EngineType.HIPPY, ERROR_NO_RUNTIME);
        if (listener != null) {
            listener.onEngineInitializeError(ERROR_NO_RUNTIME);
        }
        return false;
    }

    @Override
    public void createView(CreateViewInfo info) {
        if (info == null || info.onViewCreateListener == null) {
            return;
        }
        mEventCenter.onViewCreateFail(mModuleId, DKEventCenter.EngineType.HIPPY, ERROR_NO_RUNTIME, null);
        info.onViewCreateListener.onViewInitializeError(ERROR_NO_RUNTIME);
    }

    /** Without a runtime there is no page to send to; the event is dropped. */
    @Override
    public void sendEvent(String eventName, Object params) {
        DLog.i(TAG, "sendEvent dropped, no Hippy runtime: " + eventName);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean registerMethodHandler(DKMethodHandler handler) {
        return handler != null && !mMethodHandlers.contains(handler) && mMethodHandlers.add(handler);
    }

    @Override
    public void unregisterMethodHandler(DKMethodHandler handler) {
        mMethodHandlers.remove(handler);
    }

    @Override
    public void onDestroy() {
        mMethodHandlers.clear();
        DKEngineInstanceManager.unregister(getEngineId());
    }
}
