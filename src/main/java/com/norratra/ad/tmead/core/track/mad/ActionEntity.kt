/*
 * Gives the integer code of the ad element an action concerns. The codes do not follow the order
 * of declaration (7 and 500001 come before 5), so use value, never the ordinal.
 */
package com.norratra.ad.tmead.core.track.mad

import com.norratra.ad.base.annotation.KeepAnnotation

@KeepAnnotation
enum class ActionEntity(val value: Int) {
    VIDEO_END_CARD(1),
    REWARD_MID_CARD(2),
    REWARD_END_CARD(3),
    REWARD_DIALOG(4),
    // 激励视频应用下载挽留弹窗
    VIDEO_MID_CARD(7),
    // 视频中快充
    FEEDS_DIALOG(500001),
    // app下载挽留弹窗
    DOWNLOAD(500002),
    DYNAMIC_BANNER_BIG(5),
    // 动态透出-大
    DYNAMIC_BANNER_SMALL(6),
    // 动态透出-小
    INTERSTITIAL_REPLAY(8),
}
