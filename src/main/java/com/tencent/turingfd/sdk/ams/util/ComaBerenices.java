package com.tencent.turingfd.sdk.ams.util;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public final class ComaBerenices {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
