/*
 * Wraps an optional splash preload listener and forwards each callback through runIfNeeded with
 * its arguments unchanged. Errors and load successes are logged against the placement id before
 * forwarding. A null listener leaves only the logging.
 */
package com.norratra.ad.splash4

import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.operationsplash.TMESplashConfig
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.integration.operationsplash.preload.TMEOperSplashADPreloadListener
import com.norratra.ad.log2.LogTypes

internal class OperSplashPreloadListenerProxy(private val listener: TMEOperSplashADPreloadListener?,
                                              private val placementId: String) : TMEOperSplashADPreloadListener {

    override fun onCached(cachePosId: Int) {
        // The listener is read inside the block, so a null listener makes the call a no-op.
        runIfNeeded {
            listener?.onCached(cachePosId)
        }
    }

    override fun onError(error: AdError) {
        // Logged before forwarding, so the error is recorded even when there is no listener.
        LogTypes.SPLASH.error(placementId, error.toString())
        runIfNeeded {
            listener?.onError(error)
        }
    }

    override fun onLoadSuccess(adType: String) {
        // Both onLoadSuccess overloads write the same success entry; only the forwarded arguments
        // differ.
        LogTypes.SPLASH.loadSuccess(placementId)
        runIfNeeded {
            listener?.onLoadSuccess(adType)
        }
    }

    override fun onLoadSuccess(adType: String, adAssets: List<TMEOperSplashAdAsset>?) {
        LogTypes.SPLASH.loadSuccess(placementId)
        runIfNeeded {
            listener?.onLoadSuccess(adType, adAssets)
        }
    }

    /**
     * Forwarded without logging, like onCached and onConfigLoaded.
     */
    override fun onLoadSuccessExtra(customParam: Map<String, Any?>) {
        runIfNeeded {
            listener?.onLoadSuccessExtra(customParam)
        }
    }

    override fun onConfigLoaded(config: TMESplashConfig) {
        runIfNeeded {
            listener?.onConfigLoaded(config)
        }
    }
}
