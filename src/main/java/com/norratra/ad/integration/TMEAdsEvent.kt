/*
 * Carries an event code with optional extra data; toString prints only the code.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
class TMEAdsEvent(
    val eventCode: Int,
    val eventData: Map<String, Any>? = null
) {

    override fun toString(): String {
        return "TMEAdsEvent(eventCode=$eventCode)"
    }

}
