package com.norratra.ad.thirdreport

import com.norratra.ad.ieg.IegAdReporter
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Events of third-party (IEG) ads that go to the ad's own tracking links, with the exposed size
 * and the way the exposure ended.
 */
object ThirdPartyReporter {
    private const val TAG = "ThirdPartyReporter"

    /**
     * Size of the exposed view in px, and how the splash left the screen: moved up into the
     * page (isMoveUp) or ended its exposure (isExposeEnd).
     */
    class ExposeExtra(var width: Int = 0, var height: Int = 0) {
        var isMoveUp: Boolean = false
        var isExposeEnd: Boolean = false
    }

    /**
     * Sends [event] for [ad]; the cause says whether the splash moved up or its exposure ended.
     * Only IEG ads have these links; for other ads nothing is sent.
     */
    @JvmStatic
    fun reportEvent(ad: AdInfo?, event: String, extra: ExposeExtra? = null) {
        if (ad == null) return
        val cause = when {
            extra == null -> null
            extra.isExposeEnd -> "expose_end"
            extra.isMoveUp -> "move_up"
            else -> null
        }
        CoreLog.d(TAG, "reportEvent $event cause:$cause")
        IegAdReporter.report(
            ad,
            event,
            adActionCause = cause,
            adReportSource = extra?.takeIf { it.width > 0 || it.height > 0 }?.let { size ->
                IegAdReporter.AdReportSource().apply {
                    width = size.width
                    height = size.height
                }
            }
        )
    }
}
