package com.norratra.ad.vipearnmode

import com.google.gson.annotations.SerializedName

/**
 * 听歌赚会员用户信息
 */
data class VipEarningUserInfo(
    @SerializedName("musicId")
    val userId: String = "",
)
