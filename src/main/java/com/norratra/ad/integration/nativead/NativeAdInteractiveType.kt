package com.norratra.ad.integration.nativead

import com.norratra.ad.x.KeepAnnotation

/**
 * Description: 原生广告sdk-广告交互类型
 *
 */
@KeepAnnotation
enum class NativeAdInteractiveType {
    /**
     * 不支持
     */
    UNSUPPORTED,

    /**
     * 摇一摇
     */
    SHAKE,

    /**
     * 时间轴
     */
    TIMELINE
}
