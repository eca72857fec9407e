package com.lordaren.push.network;

import android.content.Context;

/**
 * Holds the context the push transport was started with.
 */
public class ContextHolder {
    private static volatile Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        Context ctx = context;
        return ctx == null ? null : ctx.getApplicationContext();
    }
}
