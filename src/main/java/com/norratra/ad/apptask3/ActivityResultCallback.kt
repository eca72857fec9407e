/*
 * Callback through which the result of an app jump is delivered: whether the time away passed the
 * threshold, and the measured interval.
 */
package com.norratra.ad.apptask3

interface ActivityResultCallback {
    fun onResult(isOk: Boolean, interval: Long)
}
