/*
 * Reports one strict exposure of the AdInfo given at construction through MADReportManager's
 * default-settings call, with a STRICT TypeRange. Visibility, attach, detach and loose-exposure
 * callbacks do nothing.
 */
package com.norratra.ad.tmead.reward.proxy

import com.norratra.ad.exposure.AdExposureHandler
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.tmead.core.madmodel.AdInfo

class AdExposureListener(private val adInfo: AdInfo) : AdExposureHandler.ExposureListener {


    override fun onWindowVisibilityChanged(visibility: Int) {


    }

    override fun onAttachToWindow() {

    }

    override fun onDetachFromWindow() {

    }

    override fun onStrictExpose() {
        CoreLog.i("TMEPlayableRewardActivityProxy", "onPageSwitch: onExposure")
        // The two zero arguments are passed as they stand, so every strict exposure is reported
        // with the same range.
        MADReportManager.reportExposeWithDefaults(adInfo, TypeRange(ExposeMode.STRICT, 0, 0))
    }

    override fun onLooseExpose() {


    }


}
