/*
 * Holds the third-party channel media ID read from the server's pangleMediumId field; it stays
 * null when that field is absent.
 */
package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.KeepAnnotation

/**
 * 第三方渠道媒体ID配置
 */
@KeepSignature
@KeepAnnotation
data class ThirdPartyMediaInfo(
    @SerializedName("pangleMediumId")
    var pangleMediumId: String? = null
) {
    override fun toString(): String {
        return "ThirdPartyMediaInfo(pangleMediumId=$pangleMediumId)"
    }
}
