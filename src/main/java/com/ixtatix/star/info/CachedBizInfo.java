/*
 * Lazy proxy that resolves a BizInfo from InfoCache under a key built from the prefix "BizInfo"
 * and bizId, then delegates the three getters to it. While nothing suitable is cached, each getter
 * returns an empty string. The first successful lookup is kept in cachedBizInfo, so later calls
 * skip the cache.
 */
package com.ixtatix.star.info;

import androidx.annotation.Nullable;

import com.ixtatix.star.cache.InfoCache;
import com.ixtatix.star.text.StringBuilderHelper;
import com.ixtatix.star.model.CacheItem;

public class CachedBizInfo implements BizInfo {
  @Override
  public String getBizName() {
    return getBizInfo() == null ? "" : getBizInfo().getBizName();
  }
  /**
   * Memoized lookup result; stays null until a lookup finds a BizInfo, and is never cleared here.
   */
  public BizInfo cachedBizInfo;
  public final String bizId;

  @Nullable
  public final BizInfo getBizInfo() {
    BizInfo target = cachedBizInfo != null ? cachedBizInfo : null;
    if (target != null) {
      return target;
    }
    // The key is the prefix "BizInfo" followed by bizId.
    String key = StringBuilderHelper.append("BizInfo").append(bizId).toString(); // 使用 StringBuilderHelper
    InfoCache cache = InfoCache.getInstance();
    CacheItem item = cache.get(key);
    // instanceof is false for null too, so a missing key or an item of another CacheItem type
    // returns null without memoizing, and the next call looks again.
    if (item instanceof BizInfo) {
      cachedBizInfo = (BizInfo) item;
      return cachedBizInfo;
    }
    return null;
  }
  @Override
  public String getChannel() {
    return getBizInfo() == null ? "" : getBizInfo().getChannel();
  }
  @Override
  public String getToken() {
    return getBizInfo() == null ? "" : getBizInfo().getToken();
  }
  public CachedBizInfo(String bizId) {
    this.bizId = bizId;
  }
}
