/*
 * Medium-level config read from JSON. As a data class, it gets equals, hashCode and copy built
 * from these three fields.
 */
package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.KeepAnnotation

@KeepSignature
@KeepAnnotation
data class MediumConfig(
    @SerializedName("thirdPartyMediaInfo")
    var thirdPartyMediaInfo: ThirdPartyMediaInfo? = null,
    @SerializedName("materialsPreload")
    val materialsPreload: List<String>? = null,
    /**
     * 平台投放模式
     *
     */
    @SerializedName("adPurchaseInfo")
    var adPurchaseInfo: String? = null
)
