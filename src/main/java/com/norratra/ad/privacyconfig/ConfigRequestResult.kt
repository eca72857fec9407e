/*
 * Carries a config request's outcome: success flag, code, and a message that is empty unless
 * supplied.
 */
package com.norratra.ad.privacyconfig

import com.norratra.ad.x.KeepAnnotation

@KeepAnnotation
data class ConfigRequestResult(
    val success: Boolean,
    val code: Int,
    val msg: String = ""
)
