package com.norratra.ad.tracker.core.report.info

/** Same report section base as [com.norratra.ad.integration.core.report.data.BaseReportData]. */
typealias BaseReportInfo = com.norratra.ad.integration.core.report.data.BaseReportData
