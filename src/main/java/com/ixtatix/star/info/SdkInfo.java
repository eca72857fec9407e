/*
 * Cacheable view of SDK-wide data: an optional Android Context, a user id and an SDK version
 * string.
 */
package com.ixtatix.star.info;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ixtatix.star.model.CacheItem;

public interface SdkInfo extends CacheItem {
  @Nullable
  public Context getContext();

  public String getUid();

  public String getSdkVersion();
}
