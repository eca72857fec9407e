package com.norratra.ad.splashreport

import com.norratra.ad.log2.CoreLog
import com.norratra.ad.thirdreport.ThirdPartyReporter
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Splash report state kept on the ad itself, and the splash buttons' events for the ad's own
 * tracking links.
 */
object SplashReportHelper {
    private const val TAG = "SplashReportHelper"

    /** Records whether the splash ad reached a strict exposure. */
    @JvmStatic
    fun setStrictExposed(ad: AdInfo, exposed: Boolean) {
        ad.strictExposeTracked.set(exposed)
    }

    @JvmStatic
    fun isStrictExposed(ad: AdInfo): Boolean = ad.strictExposeTracked.get()

    /** A splash button (skip, ...) was pressed on [ad]. */
    @JvmStatic
    fun reportButtonEvent(ad: AdInfo, button: String) {
        CoreLog.d(TAG, "reportButtonEvent $button")
        ThirdPartyReporter.reportEvent(ad, button)
    }
}
