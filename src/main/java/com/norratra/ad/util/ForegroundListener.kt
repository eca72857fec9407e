/*
 * Callback pair reporting app moves to background and to foreground.
 */
package com.norratra.ad.util

interface ForegroundListener {
    fun onAppBackground()

    fun onAppForeground()
}
