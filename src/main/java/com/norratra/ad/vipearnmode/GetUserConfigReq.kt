package com.norratra.ad.vipearnmode

import com.google.gson.annotations.SerializedName

/**
 * 向服务端提交获取用户权益状态请求
 *
 * @param userInfo 用户信息
 * */
data class GetUserConfigReq(
    @SerializedName("user")
    val userInfo: VipEarningUserInfo? = null
)
