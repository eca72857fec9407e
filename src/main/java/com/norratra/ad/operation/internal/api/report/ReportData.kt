package com.norratra.ad.operation.internal.api.report

/**
 * 上报响应
 */
public data class ReportData(
    public var code: Int = 0,
    public var message: String? = null
)
