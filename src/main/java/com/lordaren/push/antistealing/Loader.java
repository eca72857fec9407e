/*
 * Pluggable pair used by AntiStealingUrlProcess: makeUrl builds the request URL, with extras
 * possibly null, and parseResult reads the reply, where null means unusable.
 */
package com.lordaren.push.antistealing;

import cn.zenrevik.service.remote.downloader.antistealing.AntiStealingResult;

import com.lordaren.push.cache.CacheRequest;

import java.util.Map;

public interface Loader {

    String makeUrl(CacheRequest task,  Map<String, Object> extras);

    AntiStealingResult parseResult(String result);
}
