/*
 * Result of one cache lookup, built by DownloadCacheManager and Tp2pCacheManager; source stays
 * LOCAL_FILE unless a P2P lookup sets LOCAL_TP2P.
 */
package com.lordaren.push.cache;

import com.lordaren.push.playback2.AbstractDownloadDelegate.CacheSource;

public class CacheEntry {
    // 缓存来源
    public CacheSource source = CacheSource.LOCAL_FILE;
    // 缓存码率
    public int bitrate;
    // 完整缓存路径
    public String path;
    // 标识是否来自p2p缓存
    public boolean isP2p;
    // 防盗链ekey
    public String ekey;
    public String p2pAudioSourceId;
}
