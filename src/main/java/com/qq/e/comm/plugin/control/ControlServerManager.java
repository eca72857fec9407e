package com.qq.e.comm.plugin.control;

import android.text.TextUtils;

/**
 * The address of the debug control server set from the debug console; null when none is set.
 */
public class ControlServerManager {
    private static final ControlServerManager INSTANCE = new ControlServerManager();

    private volatile String controlServer;

    public static ControlServerManager getInstance() {
        return INSTANCE;
    }

    /** An empty address clears the server. */
    public void setControlServer(String address) {
        controlServer = TextUtils.isEmpty(address) ? null : address;
    }

    public String getControlServer() {
        return controlServer;
    }
}
