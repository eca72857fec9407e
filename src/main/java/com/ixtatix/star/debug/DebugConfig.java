package com.ixtatix.star.debug;

/**
 * The SDK's debug switch.
 */
public class DebugConfig implements DebugHolder {
    private volatile boolean debug;

    public void setDebug(boolean enabled) {
        debug = enabled;
    }

    public boolean isDebug() {
        return debug;
    }
}
