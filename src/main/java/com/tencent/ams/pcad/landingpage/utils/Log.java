/*
 * Static logging facade that adds the DYNAMIC_AD_ prefix to every tag. It forwards each call to
 * the LogSupport configured in DynamicAdConfig. When none is configured it falls back to a
 * built-in support that writes nothing.
 */
package com.tencent.ams.pcad.landingpage.utils;

import com.tencent.ams.pcad.landingpage.DynamicAdConfig;

public class Log {
    private static final String TAG_HEAD = "DYNAMIC_AD_";
    /**
     * Fallback used when no LogSupport is configured; no method in it outputs the message.
     */
    private static final LogSupport mDefaultLogSupport = new LogSupport() {
        @Override
        public void v(String tag, String msg) {
            new StringBuilder().append(TAG_HEAD).append(tag);
        }

        @Override
        public void d(String tag, String msg) {
        }

        @Override
        public void i(String tag, String msg) {
        }

        @Override
        public void w(String tag, String msg) {
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
        }
    };

    public static void v(String tag, String msg) {
        logSupport().v(TAG_HEAD + tag, msg);
    }

    public static void d(String tag, String msg) {
        logSupport().d(TAG_HEAD + tag, msg);
    }

    public static void i(String tag, String msg) {
        logSupport().i(TAG_HEAD + tag, msg);
    }

    public static void w(String tag, String msg) {
        logSupport().w(TAG_HEAD + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        logSupport().e(TAG_HEAD + tag, msg, tr);
    }

    private static LogSupport logSupport() {
        // Looked up on every call, so a LogSupport set later in DynamicAdConfig takes effect at
        // once.
        LogSupport logSupport = DynamicAdConfig.getInstance().getLogSupport();
        return logSupport == null ? mDefaultLogSupport : logSupport;
    }
}
