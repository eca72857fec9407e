/*
 * Sealed base for report sections, where each subtype decides whether it serializes and what fill
 * copies from AdReportInfo.
 */
package com.norratra.ad.report3

import com.norratra.ad.util.JsonUtils

sealed class ReportModel {

    /**
     * 该对象是否需要序列化
     */
    abstract fun isSerializable(): Boolean

    /**
     * Sections that opt out return "{}".
     */
    open fun toJson(): String {
        return if (isSerializable()) {
            JsonUtils.toJson(this)
        } else {
            "{}"
        }
    }

    /**
     * 补充
     */
    abstract fun fill(adReportInfo: AdReportInfo)
}
