/*
 * Holds one cached event report as an id and its request text, defaulting to -1 and an empty
 * string.
 */
package com.norratra.ad.operation.internal.logic.data_report.db.event

import com.norratra.ad.d.e.d.a
import com.norratra.ad.d.e.d.c

/**
 * 缓存的事件上报
 * @property id Int
 * @property request String
 */
@c(name = "AdEventReportTable")
public data class AdEventReportRecord(
    @field:a
    var id: Int = -1,
    var request: String = ""
) {
    /**
     * Example output for id 5 and request abc: AdEventReportRecord(id=5, request=abc).
     */
    public override fun toString(): String = buildString {
        append("AdEventReportRecord(")
        append("id=$id, ")
        append("request=$request")
        append(")")
    }
}
