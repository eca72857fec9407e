/*
 * Describes one creative component for Gson parsing. The JSON keys id and type map to elementId
 * and elementType, alongside its slot, event and resource.
 */
package com.norratra.ad.tmead.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
data class CreativeElementBean(
    @SerializedName("id")
    var elementId: String = "",
    @SerializedName("slotId")
    var slotId: String = "",
    @SerializedName("type")
    var elementType: Int = 0,
    @SerializedName("event")
    var elementEvent: ElementEventBean? = null,
    @SerializedName("resource")
    var elementResource: ResourceBean? = null
) {
    /**
     * The nested event and resource print through their own toString, or as "null" when unset.
     */
    override fun toString(): String {
        return "CreativeElementBean(elementId='$elementId', slotId='$slotId', elementType=$elementType, elementEvent=$elementEvent, elementResource=$elementResource)"
    }
}
