package com.lordaren.push.environment;

import android.os.Bundle;

import com.lordaren.push.report.ErrorReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one pending callback per scene; each callback fires at most once.
 */
public final class CallbackRegistry {
        public static final Map<String, Callback2> callbacks = new ConcurrentHashMap<>();
        public static long timestamp = -1L;
        /**
         * 回调结果
         */
        public interface Callback2 {
            void onResult(int retCode, String msg, Bundle extra);
        }
        public static void dispatchCallback(String scene, int retCode, String msg, Bundle extra) {
            // Removing before invoking makes dispatch one-shot per scene. Exceptions from the
            // callback are reported rather than passed on to the caller.
            Callback2 callback = callbacks.remove(scene);
            if (callback != null) {
                try {
                    callback.onResult(retCode, msg, extra);
                } catch (Throwable t) {
                    ErrorReporter.report(t);
                }
            }
        }
    }
