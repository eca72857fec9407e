/*
 * Loads the fakeapi native library at most once. loaded is set first, so a failed load is
 * swallowed and later calls do not retry it.
 */
package com.lordaren.push.bridge;

import android.content.Context;

public class NativeLoader {

    public static boolean loaded = false;

    public static void loadNative(Context context) {

        if (loaded) {
            return;
        }

        loaded = true;

        try {
            System.loadLibrary("fakeapi");
        } catch (Throwable ignored) {
        }
    }
}
