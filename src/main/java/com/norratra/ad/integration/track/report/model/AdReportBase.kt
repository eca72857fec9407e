package com.norratra.ad.integration.track.report.model

/** Older name of the MAD report section base class. */
typealias AdReportBase = com.norratra.ad.integration.core.report.data.BaseReportData
