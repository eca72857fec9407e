/*
 * Integer codes for the autoplay policy: 0 default, 1 Wi-Fi only, 2 any network, 3 never.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
object AutoPlayType {
    /**
     * 默认（缺省）
     */
    const val DEFAULT = 0

    /**
     * Wifi下自动播放
     */
    const val AUTO_PLAY_IN_WIFI = 1

    /**
     * 所有网络下自动播放
     */
    const val AUTO_PLAY_IN_ALL_NET = 2

    /**
     * 不自动播放
     */
    const val DONT_AUTO_PLAY = 3
}
