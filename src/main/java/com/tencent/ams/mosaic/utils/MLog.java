/*
 * Sends every log call to the LogSupport that MosaicConfig holds, fetched again on each call, and
 * adds a fixed prefix to each tag. When MosaicConfig holds none, the calls go to a built-in logger
 * that drops them.
 */
package com.tencent.ams.mosaic.utils;

import android.util.Log;

import com.tencent.ams.mosaic.MosaicConfig;

/**
 * 1. Supply a thin logging API on top of MosaicConfig.LogSupport
 * 2. The log tag will have a prefix at the beginning
 */
public class MLog {
    /**
     * Prepended by every method, so tag "View" reaches the logger as "Mosaic_View".
     */
    private static final String AD_TAG = "Mosaic_";
    private static final DefaultLogger sDefaultLogger = new DefaultLogger();

    public static void v(String tag, String msg) {
        logSupport().v(AD_TAG + tag, msg);
    }

    public static void d(String tag, String msg) {
        logSupport().d(AD_TAG + tag, msg);
    }

    public static void i(String tag, String msg) {
        logSupport().i(AD_TAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        logSupport().w(AD_TAG + tag, msg);
    }

    public static void e(String tag, String msg) {
        // LogSupport offers e only with a throwable, so null is passed when there is none.
        logSupport().e(AD_TAG + tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        logSupport().w(AD_TAG + tag, msg, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        logSupport().e(AD_TAG + tag, msg, t);
    }

    public static void e(String tag, Throwable throwable) {
        // Turns the throwable into its stack-trace text and routes it through e(tag, msg), so the
        // prefix is added exactly once.
        e(tag, Log.getStackTraceString(throwable));
    }

    private static MosaicConfig.LogSupport logSupport() {
        MosaicConfig.LogSupport logSupport = MosaicConfig.getInstance().getLogSupport();
        // The fallback spares callers any null check when MosaicConfig has no LogSupport set.
        return logSupport != null ? logSupport : sDefaultLogger;
    }

    /**
     * Every method has an empty body, so anything logged through it is silently discarded.
     */
    public static class DefaultLogger implements MosaicConfig.LogSupport {

        @Override
        public void v(String tag, String msg) {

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
        public void w(String tag, String msg, Throwable t) {

        }

        @Override
        public void e(String tag, String msg, Throwable t) {

        }
    }
}
