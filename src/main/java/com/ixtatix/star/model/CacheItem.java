/*
 * Empty marker type for values stored in InfoCache; BizInfo and SdkInfo extend it.
 */
package com.ixtatix.star.model;

public interface CacheItem {
}
