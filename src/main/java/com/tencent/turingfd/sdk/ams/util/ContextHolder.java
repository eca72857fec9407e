package com.tencent.turingfd.sdk.ams.util;

import android.content.Context;

/**
 * The application context of the SDK, set when it starts.
 */
public final class ContextHolder {
    public static Context context;

    public static synchronized void set(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }
}
