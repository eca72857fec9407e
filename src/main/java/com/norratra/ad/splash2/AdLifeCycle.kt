/*
 * Bridges host lifecycle events into SplashViewManager. Resume turns video volume handling back on
 * and resumes the widget, while pause stops scrolling, drops every pending handler message, zeroes
 * the exposure tick time and pauses the widget. Destroy finishes the ad with reason 2.
 */
package com.norratra.ad.splash2

import com.norratra.ad.lifecycle.LifecycleListener

internal class AdLifeCycle(private val manager: SplashViewManager) : LifecycleListener {
    override fun onResume() {
        SplashViewManager.updateVideoVolume(manager, true)
        manager.adWidget?.resume()
    }

    override fun onPause() {
        manager.scrollActive = false
        manager.handler.removeCallbacksAndMessages(null)
        manager.lastExposureTickTime = 0
        SplashViewManager.updateVideoVolume(manager, false)
        manager.adWidget?.pause()
    }

    override fun onStop() {
    }

    override fun onDestroy() {
        manager.finishAd(2)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        manager.splashAdCallback.onWindowFocusChanged(hasFocus)
    }
}
