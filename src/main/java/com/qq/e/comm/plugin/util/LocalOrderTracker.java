package com.qq.e.comm.plugin.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts, per placement, how often an ad from the local cache was shown in place of a fresh one.
 */
public class LocalOrderTracker {
    private static final Map<String, Integer> SHOWN = new HashMap<>();

    public static synchronized void onLocalOrderShow(String posId) {
        Integer n = SHOWN.get(posId);
        SHOWN.put(posId, n == null ? 1 : n + 1);
    }

    public static synchronized int getLocalOrderShowCount(String posId) {
        Integer n = SHOWN.get(posId);
        return n == null ? 0 : n;
    }
}
