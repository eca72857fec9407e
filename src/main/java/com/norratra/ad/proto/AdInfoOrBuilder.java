/*
 * Declares getters for an ad record, returning strings for names, text and URLs, ints for size,
 * type, style and reward values, longs from getStartTime and getExpireTime, and a TwoStringMessage
 * from getStatus. It adds no setters, so it offers read access only.
 */
package com.norratra.ad.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface AdInfoOrBuilder extends MessageLiteOrBuilder {
    TwoStringMessage getStatus();

    int getAdHeight();

    String getAdMark();

    int getAdStyle();

    int getAdType();

    int getAdWidth();

    String getAppName();

    String getAppVersion();

    String getBrand();

    String getButtonText();

    String getCoverUrl();

    String getCustomParam();

    String getDeepLink();

    String getDescription();

    String getDownloadUrl();

    long getExpireTime();

    String getExtraInfo();

    String getFinishedRewardToast();

    String getIconUrl();

    String getImageUrl();

    String getLandingPageUrl();

    String getLandingType();

    String getPkgName();

    int getRewardCount();

    int getRewardTime();

    String getSceneName();

    long getStartTime();

    String getTitle();

    String getVideoUrl();
}
