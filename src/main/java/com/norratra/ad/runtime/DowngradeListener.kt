/*
 * Notified with the current downgrade state and an integer reason code.
 */
package com.norratra.ad.runtime

interface DowngradeListener {
    fun onDowngrade(isDowngraded: Boolean, reason: Int)
}
