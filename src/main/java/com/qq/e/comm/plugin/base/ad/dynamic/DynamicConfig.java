package com.qq.e.comm.plugin.base.ad.dynamic;

import com.qq.e.comm.plugin.config.SwitchConfig;

/**
 * Switches of the dynamic (hippy / light engine) ad features; off unless the setting is 1.
 */
public class DynamicConfig {
    public static boolean isEnabled(String key) {
        return SwitchConfig.isOn(key, 0, 1);
    }
}
