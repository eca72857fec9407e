package com.norratra.ad.operation.internal.api.report

import com.norratra.ad.core.stat.model.ReportAppBean
import com.norratra.ad.core.stat.model.ReportDeviceBean
import com.norratra.ad.core.stat.model.ReportEventBean

/**
 * 通用的数据上报请求
 * 比如上报包括：事件上报
 */
public data class ReportEventRequest(
    /** 基础设备信息 */
    public var device: ReportDeviceBean? = null,
    /** app信息 */
    public var app: ReportAppBean? = null,
    /** 事件上报信息 */
    public var event: List<ReportEventBean>? = null
)
