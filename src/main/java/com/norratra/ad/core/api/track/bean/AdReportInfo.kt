package com.norratra.ad.core.api.track.bean

/** Older name of the MAD report parameters. */
typealias AdReportInfo = com.norratra.ad.adapter.mad.report.params.ReportParams
