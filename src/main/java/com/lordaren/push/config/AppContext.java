package com.lordaren.push.config;

/**
 * Environment flags of the push SDK: useTestEnv is set from TMEMatrix.Config.testEnv at init.
 */
public class AppContext {
    public static volatile boolean useTestEnv;
}
