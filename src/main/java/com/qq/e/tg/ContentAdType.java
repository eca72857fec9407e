/*
 * Maps the exact lowercase strings "ad" and "information" to constants; anything else, including
 * null, gives null.
 */
package com.qq.e.tg;

/**
 * @Description: 广告类型
 */
@Deprecated
public enum ContentAdType {
  AD,
  INFORMATION;
  public static ContentAdType fromString(String adType) {
    if ("ad".equals(adType)) {
      return AD;
    }
    if ("information".equals(adType)) {
      return INFORMATION;
    }
    return null;
  }
}
