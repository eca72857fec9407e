package com.lordaren.push.config.env;

/**
 * Which WeChat mini-program build the share plugin opens: the preview build in the test
 * environment, the release build otherwise. The host sets it (e.g. from its environment switch).
 */
public class MiniProgramEnv {
    private static volatile boolean testEnv;

    public static boolean isTestEnv() {
        return testEnv;
    }

    public static void setTestEnv(boolean test) {
        testEnv = test;
    }
}
