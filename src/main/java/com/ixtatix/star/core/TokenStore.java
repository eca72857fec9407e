package com.ixtatix.star.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The token the SDK holds for one app key, with the time it runs out. It stays empty: the SDK's token
 * exchange with its server is not part of this source, so nothing in the tree hands it a token.
 */
public final class TokenStore {
    private static final Map<String, TokenStore> STORES = new ConcurrentHashMap<>();

    private String token = "";
    private long expiresAt;
    /** Why the last getToken gave nothing ("1": SDK not initialized); "" when it gave a token. */
    public String errorCode = "";

    private TokenStore() {
    }

    public static TokenStore getInstance(String appKey) {
        String key = appKey == null ? "" : appKey;
        TokenStore store = STORES.get(key);
        if (store == null) {
            store = new TokenStore();
            TokenStore prev = STORES.putIfAbsent(key, store);
            if (prev != null) {
                store = prev;
            }
        }
        return store;
    }

    public synchronized String getToken() {
        if (isEmpty()) {
            errorCode = "2";
            return "";
        }
        return token;
    }

    public synchronized boolean isEmpty() {
        return token.isEmpty();
    }

    public synchronized boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
