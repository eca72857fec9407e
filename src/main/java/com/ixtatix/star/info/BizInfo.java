/*
 * Cacheable business descriptor with a name, channel and token; CachedBizInfo resolves one from
 * InfoCache.
 */
package com.ixtatix.star.info;

import com.ixtatix.star.model.CacheItem;

public interface BizInfo extends CacheItem {
  public String getBizName();
  public String getChannel();
  public String getToken();
}
