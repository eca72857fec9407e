package com.norratra.ad.integration.track.report.model

/** Older name of the MAD report parameters. */
typealias AdReportInfo = com.norratra.ad.adapter.mad.report.params.ReportParams
