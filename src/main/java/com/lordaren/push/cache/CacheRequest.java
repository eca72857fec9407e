/*
 * Mutable carrier for one cache download, with no logic of its own. It holds what to fetch (music,
 * url, headers, bitrate, cacheKey, file names) and how to fetch it (strategy, cache mode, retry
 * count, P2P wish). It also holds where results go, a callback and a Handler. autoStart is the
 * only field with an initializer; every other field starts at Java's default of null, 0 or false.
 */
package com.lordaren.push.cache;

import android.os.Handler;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.service.remote.downloader.antistealing.AntiStealingResult;

import com.lordaren.push.cache2.CacheStrategy;
import com.lordaren.push.download.DownloadDelegate;
import com.lordaren.push.playback2.CacheMode;

import java.util.HashMap;
import java.util.Map;

public final class CacheRequest {
    public CacheCallback callback;
    public Map<String, String> headers;
    public Handler handler;
    public int requestType;
    public CacheStrategy strategy;
    public Music music;
    public String url;
    public String ekey;
    public AntiStealingResult antiStealingResult;
    public String tempPath;
    public String fileName;
    public String cacheKey;
    public String sourceId;
    public int bitrate;
    public int retryCount;
    public boolean full;
    public boolean needP2p;
    public CacheMode cacheMode;
    public boolean autoStart = true;
    // fields the downloader (DownloadCore/DownloadManager) keeps per task
    public DownloadDelegate delegate;
    public int taskId;
    public String audioUrl;
    public String audioHttpsUrl;
    public String finalPath;
    public String format;
    public String p2pSourceId;
    public boolean preferP2p;
    public boolean started;
    public boolean running;
    public boolean notified;
    public int expectedSize;
    public boolean isFull;
    /**
     * fileSize and fileSizes are two separate maps; nothing here keeps them in step.
     */
    public HashMap<String, String> fileSize;
    public HashMap<String, String> fileSizes;

}
