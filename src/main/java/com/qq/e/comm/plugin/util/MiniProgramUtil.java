package com.qq.e.comm.plugin.util;

import android.os.Bundle;

/**
 * Mini program jumps: the test environment the debug console can switch on (the mini program app
 * id, user name and path to open instead of the ad's own).
 */
public class MiniProgramUtil {

    public static class TestEnv {
        public static volatile boolean enabled;
        public static volatile String wxAppId;
        public static volatile String userName;
        public static volatile String path;

        /** Turns the test environment on with the bundle's "wxappid", "username" and "path". */
        public static void configure(Bundle bundle) {
            if (bundle == null) {
                return;
            }
            wxAppId = bundle.getString("wxappid");
            userName = bundle.getString("username");
            path = bundle.getString("path");
            enabled = true;
        }
    }

    /** A line describing the mini program test environment. */
    public static String getDebugInfo() {
        return "miniProgram testEnv enabled = " + TestEnv.enabled + ", wxappid = " + TestEnv.wxAppId
                + ", userName = " + TestEnv.userName + ", path = " + TestEnv.path;
    }
}
