/*
 * Holds the shared next-day report range, which defaults to 5400.
 */
package com.lordaren.fireeye.lib.base

object CommonCfgManager {
    const val DEFAULT_NEXT_DATA_REPORT_RANGE = 5400
    var nextDayReportRange = DEFAULT_NEXT_DATA_REPORT_RANGE
}
