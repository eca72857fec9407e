package com.tencent.ams.dsdk.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes an engine's life events on to the handlers added for it.
 */
public class DKEventCenter {
    /** The kind of engine an event comes from. */
    public enum EngineType {
        HIPPY,
        MOSAIC
    }

    private final List<DKEventHandler> mHandlers = new CopyOnWriteArrayList<>();

    public void addEventHandler(DKEventHandler handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeEventHandler(DKEventHandler handler) {
        mHandlers.remove(handler);
    }

    public void onEngineInit(String modId, EngineType type) {
        for (DKEventHandler h : mHandlers) h.onEngineInit(modId, type);
    }

    public void onEngineInitParams(String modId, EngineType type) {
        for (DKEventHandler h : mHandlers) h.onEngineInitParams(modId, type);
    }

    public void onEngineInitSuccess(String modId, EngineType type) {
        for (DKEventHandler h : mHandlers) h.onEngineInitSuccess(modId, type);
    }

    public void onEngineInitFail(String modId, EngineType type, int code) {
        for (DKEventHandler h : mHandlers) h.onEngineInitFail(modId, type, code);
    }

    public void onEngineCreated(String modId, EngineType type) {
        for (DKEventHandler h : mHandlers) h.onEngineCreated(modId, type);
    }

    public void onEngineCreateFail(String modId, EngineType type, int errorCode) {
        for (DKEventHandler h : mHandlers) h.onEngineCreateFail(modId, type, errorCode);
    }

    public void onCreateView(String modId, EngineType type, String bundleLocation, String component) {
        for (DKEventHandler h : mHandlers) h.onCreateView(modId, type, bundleLocation, component);
    }

    public void onViewCreated(String modId, EngineType type, String component) {
        for (DKEventHandler h : mHandlers) h.onViewCreated(modId, type, component);
    }

    public void onViewCreateFail(String modId, EngineType type, int errorCode, String component) {
        for (DKEventHandler h : mHandlers) h.onViewCreateFail(modId, type, errorCode, component);
    }

    public void onJsBundleLoadComplete(String modId, EngineType type, String bundleName, int errorCode) {
        for (DKEventHandler h : mHandlers) h.onJsBundleLoadComplete(modId, type, bundleName, errorCode);
    }

    public void onViewLoadComplete(String modId, EngineType type, String component) {
        for (DKEventHandler h : mHandlers) h.onViewLoadComplete(modId, type, component);
    }
}
