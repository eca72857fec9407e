package com.norratra.ad.adapter.mad.report.params

/**
 * Extra values a caller attaches to a MAD report, passed through unchanged.
 */
class ReportExtra(val values: Map<String, Any?> = emptyMap())
