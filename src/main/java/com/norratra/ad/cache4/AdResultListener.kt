/*
 * Callback that receives an ad object or null with a reason string, and a separate signal with no
 * data.
 */
package com.norratra.ad.cache4

interface AdResultListener {

    fun onResult(adInfo: Any?, reason: String)

    fun onDone()
}
