package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.config.SwitchConfig;

/**
 * Debugging of dynamic ad templates: debug mode is the SDK's debug flag; the address of the
 * template debug server comes from the "dynamicDebugIpAddress" setting (null when unset).
 */
public class DebugConfig {
    public static boolean isDebugMode() {
        return DebugUtil.isDebugEnabled();
    }

    public static String getDebugIpAddress() {
        String address = SwitchConfig.getString("dynamicDebugIpAddress", null);
        return address == null || address.isEmpty() ? null : address;
    }
}
