package com.lordaren.push.environment;

public class Environment2 {

    /**
     * Selects the runtime environment; defaults to ONLINE. Both sandbox modes count as test
     * environments.
     */
    public static Mode mode = Mode.ONLINE;

    public static boolean isSandbox() {
        return mode == Mode.SANDBOX;
    }

    public static boolean isPreSandbox() {
        return mode == Mode.PRE_SANDBOX;
    }

    public static boolean isTestEnv() {
        return isPreSandbox() || isSandbox();
    }

    /**
     * 运行环境
     */

    public enum Mode {
        ONLINE, PRE_SANDBOX,
        SANDBOX,
    }
}
