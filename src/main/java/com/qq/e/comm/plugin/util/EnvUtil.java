package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.settings.DebugConfig;

/**
 * Whether the SDK runs against test hosts: the debug console set a host config.
 */
public class EnvUtil {
    public static boolean isTestEnv() {
        return DebugConfig.hostConfig != null;
    }
}
