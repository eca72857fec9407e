/*
 * Lifecycle hooks an implementer receives: attach, start, resume, pause, stop and destroy.
 */
package com.norratra.ad.reward

interface AdLifecycleCallback {
    fun onAttachedToWindow()
    fun onResume()
    fun onPause()
    fun onDestroy()
    fun onStart()
    fun onStop()
}
