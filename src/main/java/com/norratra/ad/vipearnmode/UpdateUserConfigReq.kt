package com.norratra.ad.vipearnmode

import com.google.gson.annotations.SerializedName

/**
 * 向服务端提交用户权益状态变更
 *
 * @param userInfo 用户信息
 * @param adMainConfig 权益状态
 * @param doNotDisturb 开屏免广弹窗勾选回传
 * */
data class UpdateUserConfigReq(
    @SerializedName("user")
    val userInfo: VipEarningUserInfo? = null,
    @SerializedName("adMainConfig")
    val adMainConfig: Int = 0,
    @SerializedName("doNotDisturb")
    val doNotDisturb: Int = 0
)
