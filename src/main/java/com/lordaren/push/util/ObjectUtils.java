package com.lordaren.push.util;

import android.text.TextUtils;

import java.util.concurrent.Callable;

/**
 * Null checks and fallbacks of the device helpers.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static <T> T defaultIfNull(T value, T fallback) {
        return value != null ? value : fallback;
    }

    /** The value; when it is null, what orElse computes (null if that throws). */
    public static <T> T getOrCall(T value, Callable<T> orElse) {
        if (value != null) {
            return value;
        }
        return SafeExecutor.callOrDefault(orElse, null);
    }

    /** The value; when it is null, what orElse computes, or fallback when that throws or gives null. */
    public static <T> T getOrCall(T value, Callable<T> orElse, T fallback) {
        if (value != null) {
            return value;
        }
        return SafeExecutor.callOrDefault(orElse, fallback);
    }
}
