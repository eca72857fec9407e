package com.tencent.beacon.base.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's recent internal error messages (the last 20), for its self-report.
 */
public final class ErrorUtils {
    private static final int MAX = 20;
    private static final ArrayDeque<String> recent = new ArrayDeque<>();

    public static synchronized void onError(String message) {
        if (recent.size() >= MAX) {
            recent.pollFirst();
        }
        recent.addLast(message == null ? "null" : message);
    }

    public static synchronized List<String> getRecent() {
        return new ArrayList<>(recent);
    }
}
