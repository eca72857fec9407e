/*
 * Process-wide store of CacheItem objects, kept in one static ConcurrentHashMap. Every InfoCache
 * instance reads and writes that same map. getInstance returns the single instance held by the
 * nested holder class, which is created on first use.
 */
package com.ixtatix.star.cache;

import java.util.concurrent.ConcurrentHashMap;

import com.ixtatix.star.model.CacheItem;

public class InfoCache {
  public InfoCache(CacheOptions options){
  }
  /**
   * Static, so all instances share it; it is assigned in the static block below.
   */
  public final static ConcurrentHashMap<String, CacheItem> entries;
  /**
   * Returns null for an absent name; a null name throws NullPointerException, as ConcurrentHashMap
   * rejects null keys.
   */
  public CacheItem get(String name) {
    return entries.get(name);
  }
  public void put(String key, CacheItem data){
    // A null key or null data throws NullPointerException; an existing key is overwritten.
    entries.put(key, data);
  }
  public static InfoCache getInstance() {
    return InfoCacheHolder.INSTANCE;}
  public static final class InfoCacheHolder {
    public final static InfoCache INSTANCE = new InfoCache(null);
  }

  static {
    entries = new ConcurrentHashMap<>();
  }
}
