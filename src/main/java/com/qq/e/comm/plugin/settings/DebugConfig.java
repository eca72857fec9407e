package com.qq.e.comm.plugin.settings;

/**
 * Debug overrides set from the debug console: the ad request hosts to use and the ads to force.
 * Null when not set.
 */
public class DebugConfig {
    public static volatile HostConfig hostConfig;
    public static volatile ForceConfig forceConfig;
}
