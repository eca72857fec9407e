/*
 * Reports the outcome of an ad load; every argument has a default.
 */
package com.norratra.ad.loader

import com.norratra.ad.tmead.core.madmodel.AdInfo

interface AdCallback {

    fun onResult(success: Boolean = false, adInfo: AdInfo? = null, message: String = "")
}
