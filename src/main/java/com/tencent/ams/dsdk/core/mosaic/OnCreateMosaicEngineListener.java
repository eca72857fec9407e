package com.tencent.ams.dsdk.core.mosaic;

/**
 * Told how creating a Mosaic engine goes: loading the QuickJS library, then the engine itself.
 */
public interface OnCreateMosaicEngineListener {
    void onEngineInitialized();

    default void onEngineInitializeError(int code) {
    }

    default void onWillCreateEngine() {
    }

    default void onSoLoadStart() {
    }

    default void onSoLoadSuccess(int version) {
    }

    default void onSoLoadFailed(int code) {
    }
}
