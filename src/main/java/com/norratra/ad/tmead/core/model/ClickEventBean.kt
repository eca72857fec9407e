/*
 * Holds a click's tracking targets and landing page, parsed by Gson, plus a local flag for whether
 * the click was reported.
 */
package com.norratra.ad.tmead.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

/**
 * mmaClickTracking has no SerializedName, so Gson reads it under its own field name.
 */
@KeepAnnotation
data class ClickEventBean(
    @SerializedName("tracking")
    var tracking: String = "",
    @SerializedName("thirdpartyTracking")
    var thirdPartyTracking: List<String>? = null,
    @SerializedName("dspTracking")
    var dspTracking: List<String>? = null,
    @SerializedName("amsTracking")
    var amsTracking: String = "",
    @SerializedName("landingPage")
    var landingPage: LandingPageBean? = null,
    var mmaClickTracking: List<String>? = null
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it. It starts false.
     */
    var tracked: Boolean = false      //是否已经回传

    /**
     * Leaves out amsTracking, mmaClickTracking and tracked.
     */
    override fun toString(): String {
        return "ClickEventBean(tracking='$tracking', thirdPartyTracking=$thirdPartyTracking, dspTracking=$dspTracking, landingPage=$landingPage)"
    }
}
