package com.tencent.tvkbeacon.strategy;

import java.util.HashMap;
import java.util.Map;

/**
 * The strategy in force: the key/value settings the server sent, and when.
 */
public final class Strategy {
    private static final Strategy INSTANCE = new Strategy();
    private final Map<String, String> values = new HashMap<>();
    private long updateTime;

    public static Strategy getInstance() {
        return INSTANCE;
    }

    public synchronized void update(Map<String, String> newValues, long time) {
        values.clear();
        values.putAll(newValues);
        updateTime = time;
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized long getUpdateTime() {
        return updateTime;
    }
}
