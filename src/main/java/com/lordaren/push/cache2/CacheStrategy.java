/*
 * Declares the per-request caching operations: creating a loader, building temp and final paths,
 * and moving a request's file to its final path.
 */
package com.lordaren.push.cache2;

import com.lordaren.push.cache.CacheRequest;
import com.lordaren.push.antistealing.Loader;

public interface CacheStrategy {
    Loader createLoader(CacheRequest request);

    boolean moveToFinal(CacheRequest request);

    String buildFinalPath(CacheRequest request);

    String buildTempPath(CacheRequest request);
}
