package com.tencent.ams.dsdk.event;

/**
 * Told of each step of a dynamic engine's life: init, creation, view creation and bundle loading.
 */
public interface DKEventHandler {
    void onEngineInit(String modId, DKEventCenter.EngineType engineType);

    void onEngineInitParams(String modId, DKEventCenter.EngineType engineType);

    void onEngineInitSuccess(String modId, DKEventCenter.EngineType engineType);

    void onEngineInitFail(String modId, DKEventCenter.EngineType engineType, int code);

    void onEngineCreated(String modId, DKEventCenter.EngineType engineType);

    void onEngineCreateFail(String modId, DKEventCenter.EngineType engineType, int errorCode);

    void onCreateView(String modId, DKEventCenter.EngineType engineType, String bundleLocation, String component);

    void onViewCreated(String modId, DKEventCenter.EngineType engineType, String component);

    void onViewCreateFail(String modId, DKEventCenter.EngineType engineType, int errorCode, String component);

    void onJsBundleLoadComplete(String modId, DKEventCenter.EngineType engineType, String bundleName, int errorCode);

    void onViewLoadComplete(String modId, DKEventCenter.EngineType engineType, String component);
}
