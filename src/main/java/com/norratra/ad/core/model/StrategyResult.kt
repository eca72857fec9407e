package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

/**
 * [后端策略管理]: 该部分所有类都需要和服务端字段进行一一对应, 混淆时注意
 *
 * 广告策略信息接口，属性字段与服务端广告策略接口返回字段一致
 *
 * @property retCode 返回码
 * @property timestamp 时间戳
 * @property period 拉取策略间隔
 * @property flowStrategies 广告策略映射
 */
@KeepSignature
data class StrategyResult(
    @SerializedName("retCode")
    var retCode: Int = 0,
    @SerializedName("timestamp")
    var timestamp: Long = 0,

    @SerializedName("period")
    var period: Long = 0,

    @SerializedName("flowStrategies")
    var flowStrategies: Map<String, AdStrategyConfig>? = null
) {

    /**
     * Prints every field, including the whole flowStrategies map, so a large strategy set gives a
     * long string; a null map prints as null.
     */
    override fun toString(): String {
        return "StrategyResult(retCode=$retCode, timestamp=$timestamp, " +
                "period=$period, flowStrategies=$flowStrategies)"
    }
}
