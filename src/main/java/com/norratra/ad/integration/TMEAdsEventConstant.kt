package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

/**
 * 事件额外参数的 key
 */
@KeepAnnotation
object TMEAdsEventConstant {
    /**
     * 额外参数key：前/后台状态
     */
    const val KEY_FOREGROUND_STATUS = "foreground_status"

    /**
     * 额外参数key：激励广告奖励
     */
    const val KEY_REWARD_TYPE = "reward_type"

    /**
     * 额外参数key：富媒体广告元素
     */
    const val KEY_NATIVE_AD_ASSET = "native_ad_asset"

    /**
     * 额外参数key：广告源
     */
    const val KEY_SOURCE_ID = "source_id"
}
