package com.norratra.ad.sdk.ad.track.model

/** Same report section base as [com.norratra.ad.integration.core.report.data.BaseReportData]. */
typealias ReportModel = com.norratra.ad.integration.core.report.data.BaseReportData
