package com.tencent.ams.mosaic;

/**
 * Told when the app goes to the background or comes back.
 */
public interface IMosaicAppLifeCycleListener {
    void onSwitchForeground();

    void onSwitchBackground();
}
