package com.norratra.ad.tracker.core.report.info

/** Same report parameters as [com.norratra.ad.adapter.mad.report.params.ReportParams]. */
typealias AdReportInfo = com.norratra.ad.adapter.mad.report.params.ReportParams
