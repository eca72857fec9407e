package com.qq.e.comm.plugin.base.ad.dynamic;

import com.qq.e.comm.plugin.config.SwitchConfig;

/**
 * Remote switches of the dynamic (template) ads. A switch is off unless the config sets it to 1.
 */
public class DynamicAdSwitch {

    public static boolean isEnabled(String key) {
        return SwitchConfig.isSwitchOn(key, 0, 1);
    }
}
