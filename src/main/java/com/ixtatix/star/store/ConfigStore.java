package com.ixtatix.star.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State kept per app key: whether the device id came from local storage.
 */
public final class ConfigStore {
    private static final Map<String, ConfigStore> STORES = new ConcurrentHashMap<>();

    public volatile boolean fromLocalStorage;

    public static ConfigStore get(String bizId) {
        String key = bizId == null ? "" : bizId;
        ConfigStore store = STORES.get(key);
        if (store == null) {
            store = new ConfigStore();
            ConfigStore prev = STORES.putIfAbsent(key, store);
            if (prev != null) {
                store = prev;
            }
        }
        return store;
    }
}
