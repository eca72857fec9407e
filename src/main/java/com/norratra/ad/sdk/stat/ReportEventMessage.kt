package com.norratra.ad.sdk.stat

import com.norratra.ad.core.stat.model.ReportEventBean

/**
 * One stat event posted on the tracker EventBus.
 */
class ReportEventMessage(val bean: ReportEventBean)
