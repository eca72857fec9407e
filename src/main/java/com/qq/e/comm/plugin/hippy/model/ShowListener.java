package com.qq.e.comm.plugin.hippy.model;

/**
 * Hears whether a dynamic ad view got shown: success carries the engine that renders it.
 * The Mosaic controller calls the onShow* forms, which go to the same two callbacks.
 */
public interface ShowListener {
    void onSuccess(Object engine);

    void onFailure(ShowError error);

    default void onShowSuccess(Object engine) {
        onSuccess(engine);
    }

    default void onShowFailure(ShowError error) {
        onFailure(error);
    }
}
