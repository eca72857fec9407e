/*
 * Callbacks a listener receives for host lifecycle and window-focus changes.
 */
package com.norratra.ad.lifecycle

interface LifecycleListener {
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onWindowFocusChanged(hasFocus: Boolean)
}
