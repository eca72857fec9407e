package com.lordaren.push.util;

import java.util.concurrent.Callable;

/**
 * Runs a computation and answers a fallback when it throws or gives null.
 */
public final class SafeExecutor {

    private SafeExecutor() {
    }

    public static <T> T callOrDefault(Callable<T> call, T fallback) {
        if (call == null) {
            return fallback;
        }
        try {
            T v = call.call();
            return v != null ? v : fallback;
        } catch (Throwable t) {
            return fallback;
        }
    }

    public static <T, R> R applyOrDefault(T value, StringMapper<T, R> function, R fallback) {
        if (function == null) {
            return fallback;
        }
        try {
            R r = function.map(value);
            return r != null ? r : fallback;
        } catch (Throwable t) {
            return fallback;
        }
    }
}
