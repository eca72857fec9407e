/*
 * Describes one ad creative for Gson parsing: a specification id, options, the list of component
 * elements and a landing page, with each nested object defaulting to null.
 */
package com.norratra.ad.tmead.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
data class CreativeBean(
    @SerializedName("specificationId")
    var specificationId: String = "",
    @SerializedName("option")
    var option: CreativeOptionBean? = null,
    // 创意组件
    @SerializedName("elements")
    var elements: MutableList<CreativeElementBean>? = null,
    @SerializedName("landingPage")
    var landingPage: LandingPageBean? = null
) {
    /**
     * Labels itself Creative rather than CreativeBean. Lists print "null" when unset.
     */
    override fun toString(): String {
        return "Creative(specificationId='$specificationId', option=$option, elements=$elements, landingPage=$landingPage)"
    }
}
