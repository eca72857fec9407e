/*
 * Turns an ad return code into a fixed message string with a single when lookup; it keeps no
 * state, so calls can come in any order.
 */
package com.norratra.ad.operation.internal.api

/**
 * AD_RET_CODE错误码
 *
 */
public object AdRetCode {

    /**
     * 获得msg
     * @param code Int
     * @return String
     */
    public fun getMsg(code: Int): String {
        // Any code not listed, such as 1 or -999, gets UnKnown.
        return when (code) {
            0 -> "OK"
            -300 -> "广告填充失败"
            -100 -> "解析请求失败"
            -200 -> "检索广告失败"
            -201 -> "解析广告检索结果失败"
            -400 -> "广告跳过"
            -402 -> "vip跳过"
            -401 -> "广告位id不支持"
            -403 -> "版本号过滤"
            -404 -> "无法识别的版本号"
            -405 -> "invalid playlist"
            -406 -> "频率限制"
            -407 -> "渠道不支持"
            -408 -> "负反馈过滤"
            else -> "UnKnown"
        }
    }
}
