package com.tencent.ams.tangram.device;

/**
 * One maker's way of telling what kind of device this is.
 */
public interface TADDeviceState {
    /** The device category: 0 unknown or ordinary phone, 1 fold, 2 flip, 3 tablet. */
    int a();
}
