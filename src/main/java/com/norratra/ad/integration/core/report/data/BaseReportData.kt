package com.norratra.ad.integration.core.report.data

/**
 * One section of a MAD report (common, context, control, placement, user ...): filled from the
 * report's parameters, and sent only when [valid].
 */
abstract class BaseReportData {
    abstract fun parseAdReportInfo(adReportInfo: AdReportInfo)

    open fun valid(): Boolean = true
}
