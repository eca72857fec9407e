package com.norratra.ad.integration.core.report.data

/** The parameters of one MAD report, as the report sections read them. */
typealias AdReportInfo = com.norratra.ad.adapter.mad.report.params.ReportParams
