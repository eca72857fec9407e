package com.norratra.ad.core.vipearnmode

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

/**
 * Desc:启动弹窗配置
 */

@KeepAnnotation
data class StartConfig(
    @SerializedName("showPopup") var showPopup: Boolean = false,
    @SerializedName("hippyId") var hippyId: String? = null,
    @SerializedName("extParams") var extParams: String? = null
)
