/*
 * Carries a numeric error code, a message and optionally the adapter involved; toString shows only
 * the code and the message.
 */
package com.norratra.ad.error

import com.norratra.ad.core.adapter.AdAdapter

/**
 * SDK内部错误定义
 */
class AdException(
    val code: Int,
    val msg: String,
    val adapter: AdAdapter?
) : Exception(msg) {

    override fun toString(): String {
        return "AdException(code=$code, msg='$msg')"
    }

    /**
     * Preset errors are single shared instances with no adapter, so their stack trace is the one
     * captured when the companion was initialized, not where they are thrown.
     */
    companion object {
        @JvmField
        val REQUEST_TOO_FREQUENT = AdException(-5, "请求太频繁", null)
        @JvmField
        val REPEAT_REQUEST = AdException(4001113, "重复请求", null)
        @JvmField
        val TIMEOUT = AdException(-3, "请求超时", null)
        @JvmField
        val NO_NETWORK = AdException(-4, "无网络，请检查网络", null)
        @JvmField
        val UNAVAILABLE = AdException(-101, "不可用", null)
        @JvmField
        val NO_AD_ADAPTER = AdException(-103, "无广告适配器", null)
        @JvmField
        val AD_OBJECT_RELEASED = AdException(-105, "广告对象已释放", null)
    }
}
