/*
 * Holds one cached data report as an id and url pair, defaulting to -1 and "".
 */
package com.norratra.ad.operation.internal.logic.data_report.db.data

import com.norratra.ad.d.e.d.a
import com.norratra.ad.d.e.d.c

/**
 * 缓存的数据上报
 */
@c(name = "AdDataReportTable")
public data class AdDataReportRecord(
    @field:a
    var id: Int = -1,
    var url: String = ""
) {
    /**
     * Example output for id 3 and url x: AdDataReportRecord(id=3, url=x).
     */
    public override fun toString(): String = buildString {
        append("AdDataReportRecord(")
        append("id=$id, ")
        append("url=$url")
        append(")")
    }
}
