/*
 * Adapts exposure events to two callbacks bound to one ad. A close or a click passes the stored
 * AdInfo to its callback, and window attach, detach and visibility events are ignored.
 */
package com.norratra.ad.reward

import com.norratra.ad.exposure.AdExposureHandler
import com.norratra.ad.tmead.core.madmodel.AdInfo

class RewardClickListener(
    val clickCallback: (AdInfo) -> Unit,
    private val adInfo: AdInfo,
    private val closeCallback: (AdInfo) -> Unit
) : AdExposureHandler.ExposureListener {

    override fun onClose() {
        closeCallback(adInfo)
    }

    override fun onClick() {
       clickCallback(adInfo)
    }

    override fun onAttachToWindow() {}

    override fun onDetachFromWindow() {}

    override fun onWindowVisibilityChanged(visibility: Int) {}
}
