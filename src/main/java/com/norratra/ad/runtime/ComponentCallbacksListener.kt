/*
 * Listens for app-wide configuration and memory callbacks. Configuration changes are only logged,
 * while low-memory and trim-memory calls do nothing.
 */
package com.norratra.ad.runtime

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.norratra.ad.log2.CoreLog

class ComponentCallbacksListener : ComponentCallbacks2 {
    override fun onConfigurationChanged(newConfig: Configuration) {
        CoreLog.info("CoreAds", "registerComponentCallbacks, onConfigurationChanged")
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

}
