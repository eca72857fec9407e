package com.norratra.ad.sdk.ad.track.model

/** Same report parameters as [com.norratra.ad.adapter.mad.report.params.ReportParams]. */
typealias AdReportInfo = com.norratra.ad.adapter.mad.report.params.ReportParams
