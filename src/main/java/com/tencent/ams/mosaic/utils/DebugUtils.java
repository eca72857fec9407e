package com.tencent.ams.mosaic.utils;

/**
 * Debug settings of the Mosaic engine: the address of the developer machine a debug build connects to
 * (set by the host from its own debug settings).
 */
public class DebugUtils {
    private static final DebugUtils INSTANCE = new DebugUtils();
    private volatile String mDebugIpAddress;

    public static DebugUtils getInstance() {
        return INSTANCE;
    }

    public void setDebugIpAddress(String address) {
        mDebugIpAddress = address;
    }

    public String getDebugIpAddress() {
        return mDebugIpAddress;
    }
}
