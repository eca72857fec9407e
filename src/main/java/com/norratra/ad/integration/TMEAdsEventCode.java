/*
 * Integer event codes for the ad integration: download states in the 10001 to 10009 block, click
 * and landing-page visit in 20001 to 20002, and client events in 30001 to 30002.
 */
package com.norratra.ad.integration;

import com.norratra.ad.annotation.KeepAnnotation;

@KeepAnnotation
public interface TMEAdsEventCode {

    int DOWNLOAD_STATUS_STARTED = 10001;

    int DOWNLOAD_STATUS_CONNECTING = 10002;

    int DOWNLOAD_STATUS_CONNECTED = 10003;

    int DOWNLOAD_STATUS_DOWNLOADING = 10004;

    int DOWNLOAD_STATUS_COMPLETED = 10005;

    int DOWNLOAD_STATUS_PAUSED = 10006;

    int DOWNLOAD_STATUS_CANCELED = 10007;

    int DOWNLOAD_STATUS_FAILED = 10008;

    int DOWNLOAD_STATUS_PARTIAL_COMPLETED = 10009;

    int CLICK = 20002;

    // 访问H5落地页事件
    int REWARD_TYPE_VISIT_WEB_AD_LANDING_PAGE = 20001;

    int CLIENT_EVENT_FOREGROUND_EVENT = 30001;

    int CLIENT_EVENT_LANDING_PAGE_EVENT = 30002;

}
