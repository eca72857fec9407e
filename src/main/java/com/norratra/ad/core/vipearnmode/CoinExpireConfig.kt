package com.norratra.ad.core.vipearnmode

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

/**
 * Desc:金币过期相关弹出配置
 */

@KeepAnnotation
data class CoinExpireConfig(
    @SerializedName("showPopup") var showPopup: Boolean = false,
    @SerializedName("hippyId") var hippyId: String? = null,
    @SerializedName("extParams") var extParams: String? = null
)
