package com.lordaren.push.playback2;

/**
 * Whether a cache fill is a prefetch or belongs to normal playback.
 */
public enum CacheTarget {
    PREFETCH,//预缓存，预加载
    MUSIC;//正常缓存
}
