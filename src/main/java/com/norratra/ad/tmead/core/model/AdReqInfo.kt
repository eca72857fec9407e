/*
 * Request options carried by AdRequestData, with defaults channelId 1002, reqType 0 and
 * deepLinkVersion "1"; toString prints all three in quotes.
 */
package com.norratra.ad.tmead.core.model

import com.norratra.ad.common.annotation.KeepAnnotation

@KeepAnnotation
public data class AdReqInfo(
    var channelId: Int = 1002,
    var reqType: Int = 0,
    var deepLinkVersion: String = "1"
) {
    override fun toString(): String {
        return "AdReqInfo(channelId='$channelId', reqType='$reqType'," +
            " deepLinkVersion='$deepLinkVersion')"
    }
}
