package com.lordaren.push.cache;

/**
 * Told when a cache request completes; the request's file is then at its filePath.
 */
public interface CacheCallback {
    default void onCacheFinished(CacheRequest request, boolean success) {
    }
}
