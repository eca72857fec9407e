package com.norratra.ad.adapter.mad.report.params

import com.norratra.ad.tmead.core.track.mad.ExposeType

/**
 * Exposure details of a MAD report: type (strict or loose), how long (ms) and how much (percent)
 * of the ad was visible.
 */
class ExposeParams(
    var exposeType: ExposeType? = null,
    var exposeDuration: Int? = null,
    var exposePercent: Int? = null
) {
    /** Read names of the report sections. */
    val duration: Int? get() = exposeDuration
    val percent: Int? get() = exposePercent
}
