package com.norratra.ad.core.model

import com.norratra.ad.common.annotation.KeepAnnotation

/**
 * 频次配置
 */
@KeepAnnotation
data class PosFreqConfig(
        /**
         * 广告位id
         */
        val channelId: String,
        /**
         * 广告间隔
         */
        val interval: Long) {
}
