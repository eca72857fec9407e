package com.norratra.ad.core.api.track.bean

/** Older name of the MAD report section base class. */
typealias BaseReportInfo = com.norratra.ad.integration.core.report.data.BaseReportData
