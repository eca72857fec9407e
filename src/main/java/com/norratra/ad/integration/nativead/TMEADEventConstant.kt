/*
 * Event ids for preload results and app tasks, plus string keys for error details and the video
 * mute state.
 */
package com.norratra.ad.integration.nativead

import com.norratra.ad.x.KeepAnnotation

@KeepAnnotation
object TMEADEventConstant {

    const val EVENT_AD_PRELOAD_SUCCESS = 10008

    const val EVENT_AD_PRELOAD_FAIL = 10009

    const val EVENT_APP_TASK_DOWNLOAD = 10010

    const val EVENT_APP_TASK_CLICK_REPORT = 10012

    /**
     * Keys paired with an event's error code and error message.
     */
    const val EVENT_EXTRA_ERROR_CODE = "errCode"
    const val EVENT_EXTRA_ERROR_MSG = "errMsg"

    /**
     * 广告播放时视频播放器的静音状态
     */
    const val PARAM_AD_VIDEO_MUTED = "key_landing_page_video_muted"
}
