package com.norratra.ad.vipearnmode

import com.google.gson.annotations.SerializedName
import com.norratra.ad.core.vipearnmode.VipEarningModeConfig

/**
 * 用户权益状态响应数据
@param retCode 返回码
@param errorMsg 返回信息
 */
internal data class GetUserConfigRsp(
    @SerializedName("retCode")
    val retCode: Int = 0,
    @SerializedName("errMsg")
    val errorMsg : String?=null,
    @SerializedName("config")
    val config: VipEarningModeConfig? = null
)
