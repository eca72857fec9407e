/*
 * Holds a reward's unit description and count, which Gson maps from reward_unit and reward_count.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

/**
 * A missing reward_count key leaves the count at its default of 0.
 */
@KeepSignature
data class RewardInfo(

    @SerializedName("reward_unit")
    var rewardUnit: String? = null, // 奖励描述

    @SerializedName("reward_count")
    var rewardCount: Int? = 0 // 奖励数量
)
