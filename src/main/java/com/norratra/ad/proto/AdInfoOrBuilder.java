package com.norratra.ad.proto;

import com.norratra.ad.z3.MessageLiteOrBuilder;

/**
 * Read-side view of an ad message. Most fields are strings, the two time fields are long, and the
 * status is a nested TwoStringMessage.
 */
public interface AdInfoOrBuilder extends MessageLiteOrBuilder {
    TwoStringMessage getStatus();

    String getAdDesc();

    String getAdId();

    int getAdHeight();

    String getAdMark();

    int getAdWidth();

    String getAppIcon();

    String getAppName();

    String getAppVersion();

    String getBrand();

    String getClickUrl();

    String getCreativeType();

    String getCustomParam();

    String getDeepLink();

    String getDescription();

    String getDownloadUrl();

    int getDuration();

    long getExpireTime();

    String getFinishedRewardToast();

    String getIconUrl();

    String getImageUrl();

    String getLandingPageUrl();

    String getPkgName();

    int getReportUrl();

    int getRewardAmount();

    int getRewardTime();

    long getStartTime();

    String getTitle();

    String getVideoUrl();
}
