package com.lordaren.push.monitor;

import com.lordaren.push.base.log.LogUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Collects the push SDK's error reports: each is logged and the last 50 are kept for diagnosis.
 */
public class ErrorReporter {
    private static final String TAG = "TMEPushError";
    private static final int MAX = 50;
    private static final Deque<String> recent = new ArrayDeque<>();

    public static void reportError(String msg) {
        LogUtil.e(TAG, msg);
        keep(msg);
    }

    public static void report(String msg) {
        reportError(msg);
    }

    public static void reportException(String msg, Throwable t) {
        LogUtil.e(TAG, msg, t);
        keep(msg + ": " + t);
    }

    private static synchronized void keep(String msg) {
        if (recent.size() >= MAX) {
            recent.removeFirst();
        }
        recent.addLast(msg);
    }

    public static synchronized List<String> getRecent() {
        return new ArrayList<>(recent);
    }
}
