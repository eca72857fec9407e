package com.norratra.ad.core.vipearnmode

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

/**
 * Desc:vip中心弹窗结果
 */

@KeepAnnotation
data class GetUserPopupConfigRsp(
    @SerializedName("retCode") var retCode: Int = 0,
    @SerializedName("errorMsg") var errorMsg: String? = null,
    @SerializedName("startConfig") var startConfig: StartConfig? = null,
    @SerializedName("coinExpireConfig") var coinExpireConfig: CoinExpireConfig? = null
)
