package com.norratra.ad.vipearnmode

import com.google.gson.annotations.SerializedName

/**
 * 向服务端提交获取弹框所需的权益状态配置请求
 *
 * @param userInfo 用户信息
 * @param source 场景
 * */
data class GetUserPopupConfigReq(
    @SerializedName("user")
    val userInfo: VipEarningUserInfo? = null,
    @SerializedName("source")
    val source: Int = 0
)
