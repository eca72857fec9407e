package com.norratra.ad.privacyconfig

import com.norratra.ad.x.KeepAnnotation

/**
 * 互动广告隐私检测开关
 * @param requestResult 当前的监测能力配置
 * @param abilityEnabled 是否具有检测能力
 */
@KeepAnnotation
data class InteractiveAdPrivacyConfig(
    val requestResult: ConfigRequestResult,
    val abilityEnabled: Boolean
)
