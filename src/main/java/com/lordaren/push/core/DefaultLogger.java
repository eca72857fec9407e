package com.lordaren.push.core;

import android.util.Log;

import com.lordaren.push.report.Logger2;

/**
 * Logger of the tracking-report SDK when the host gives none: android.util.Log.
 */
public class DefaultLogger implements Logger2 {
    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
