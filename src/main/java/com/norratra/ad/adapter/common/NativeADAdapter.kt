package com.norratra.ad.adapter.common

import android.content.Context
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.runtime.Params
import com.google.protobuf.InvalidProtocolBufferException

/**
 * 广告adapter的基类
 *
 */
abstract class NativeADAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    BaseAdAdapter(context, entry, params) {

    /**
     * 执行广告请求
     */
    abstract fun loadAd()

    /**
     * 拼装主站广告请求参数
     */
    open fun getS2SRequestParams(): String? = null

    /**
     * 解析主站下发的广告数据
     */
    open fun parseS2SData(adDataStr: String): List<Any>? = null

    /**
     * 解析单条s2s数据
     */
    open fun parseSingleS2SData(adDataStr: String): Any? = null

    /**
     * 解析主站下发的广告数据
     */
    @Throws(InvalidProtocolBufferException::class)
    open fun parseS2SData(adDataBytes: ByteArray): List<Any>? = null
}
