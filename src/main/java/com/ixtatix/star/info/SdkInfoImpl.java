/*
 * Singleton facade that fetches the SdkInfo stored in InfoCache under the key "SdkInfo" on every
 * call and forwards to it. It returns null or an empty string when nothing of that type is stored.
 * Unlike CachedBizInfo, it never reads back the sdkInfo field; it only records the latest hit
 * there.
 */
package com.ixtatix.star.info;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ixtatix.star.cache.InfoCache;
import com.ixtatix.star.model.CacheItem;

public class SdkInfoImpl implements SdkInfo {
  public SdkInfo sdkInfo;
  @Nullable
  public final SdkInfo findSdkInfo() {
    InfoCache cache = InfoCache.getInstance();
    CacheItem item = cache.get("SdkInfo");
    if (item instanceof SdkInfo) {
      sdkInfo = (SdkInfo) item;
      return sdkInfo;
    }
    return null;
  }
  @Override
  @Nullable
  public synchronized Context getContext() {
    SdkInfo info = findSdkInfo();
    if (info == null) return null;
    return info.getContext();
  }
  @Override
  public String getUid() {
    SdkInfo info = findSdkInfo();
    return info == null ? "" : info.getUid();
  }
  @Override
  public String getSdkVersion() {
    SdkInfo info = findSdkInfo();
    return info == null ? "" : info.getSdkVersion();
  }

  public SdkInfoImpl() {
    super();
  }

  public static SdkInfoImpl getInstance() {
    // Double-checked locking: because INSTANCE is volatile, the unlocked first read sees either
    // null or a fully constructed object.
    if (INSTANCE == null) {
      synchronized (SdkInfoImpl.class) {
        if (INSTANCE == null) {
          INSTANCE = new SdkInfoImpl();
        }
      }
    }
    return INSTANCE;
  }

  public static volatile SdkInfoImpl INSTANCE;
}
