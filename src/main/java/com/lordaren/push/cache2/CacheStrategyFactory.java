/*
 * Maps a cache mode to a caching strategy; PLAY and PREFETCH both get a new DefaultCacheStrategy.
 */
package com.lordaren.push.cache2;

import com.lordaren.push.playback2.CacheMode;
import com.lordaren.push.util.Preconditions;

public class CacheStrategyFactory {
    public static final CacheStrategy create(CacheMode cacheMode) {
        switch (cacheMode) {
            case PLAY:
            case PREFETCH:
                return new DefaultCacheStrategy();
            default:
                // Any other mode fails this argument check, so the null below is reached only if
                // the check does not throw.
                Preconditions.checkArgument(false);
        }
        return null;
    }
}
