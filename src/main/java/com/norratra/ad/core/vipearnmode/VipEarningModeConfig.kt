/*
 * Holds the VIP earning mode settings read from JSON, with each property bound by @SerializedName
 * to a key of the same name. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor, and keys missing from the input keep those defaults. The hand-written
 * equals, hashCode and toString each cover all nine properties in declaration order.
 */
package com.norratra.ad.core.vipearnmode

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
data class VipEarningModeConfig(
    @SerializedName("musicId")
    var musicId: Long? = null,
    /**
     * 用户是否是附加用户 true 是  false 不是
     */
    @SerializedName("isVeUser")
    var isVeUser: Boolean = false,
    /**
     *是否需要广告主配置 true 需要  false 不需要
     */
    @SerializedName("adMainConfig")
    var adMainConfig: Boolean = false,
    /**
     * 挽留dialog落地页url
     */
    @SerializedName("mainPageUrl")
    var mainPageUrl: String = "",
    /**
     * 是否勿扰 true 勿扰中  false 不是
     */
    @SerializedName("doNotDisturb")
    var doNotDisturb: Boolean = false,
    /**
     * 开通副留页-金币默认显示数值
     */
    @SerializedName("coinDefaultAmount")
    var coinDefaultAmount: Int = 0,
    /**
     * 开通副留页-收益预估下限
     */
    @SerializedName("incomeEstimateLow")
    var incomeEstimateLow: Int = 0,
    /**
     * 开通副留页-收益预估上限
     */
    @SerializedName("incomeEstimateHigh")
    var incomeEstimateHigh: Int = 0,
    /**
     * 开通副留页-金币icon下载链接
     */
    @SerializedName("coinIconUrl")
    var coinIconUrl: String = ""
){

    /**
     * Two configs are equal only when all nine properties match, checked one by one with an early
     * false on the first difference. Because every property is a var, two objects can stop being
     * equal after either one is changed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VipEarningModeConfig) return false

        if (musicId != other.musicId) return false
        if (isVeUser != other.isVeUser) return false
        if (adMainConfig != other.adMainConfig) return false
        if (mainPageUrl != other.mainPageUrl) return false
        if (doNotDisturb != other.doNotDisturb) return false
        if (coinDefaultAmount != other.coinDefaultAmount) return false
        if (incomeEstimateLow != other.incomeEstimateLow) return false
        if (incomeEstimateHigh != other.incomeEstimateHigh) return false
        if (coinIconUrl != other.coinIconUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // A null musicId contributes 0, so null and non-null ids still hash without failing.
        var result = musicId?.hashCode() ?: 0
        // Each step multiplies the running value by 31 before adding the next property, so the
        // same values in a different order give a different hash. Reassigning any property changes
        // the result.
        result = 31 * result + isVeUser.hashCode()
        result = 31 * result + adMainConfig.hashCode()
        result = 31 * result + mainPageUrl.hashCode()
        result = 31 * result + doNotDisturb.hashCode()
        // Int properties are added directly as their own hash. For example, a coinDefaultAmount of
        // 5 adds 5 at this step.
        result = 31 * result + coinDefaultAmount
        result = 31 * result + incomeEstimateLow
        result = 31 * result + incomeEstimateHigh
        result = 31 * result + coinIconUrl.hashCode()
        return result
    }

    override fun toString(): String {
        // The two string properties are printed without quotes, so an empty URL shows as nothing
        // after the equals sign.
        return "VipEarningModeConfig(musicId=$musicId, isVeUser=$isVeUser, adMainConfig=$adMainConfig, mainPageUrl=$mainPageUrl, doNotDisturb=$doNotDisturb, coinDefaultAmount=$coinDefaultAmount, incomeEstimateLow=$incomeEstimateLow, incomeEstimateHigh=$incomeEstimateHigh, coinIconUrl=$coinIconUrl)"
    }
}
