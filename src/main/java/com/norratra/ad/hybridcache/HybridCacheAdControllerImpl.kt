/*
 * Drives ad requests for a hybrid-cache slot on top of BaseAdController. loadAd2 and preloadAd2
 * run the same steps and differ only in the preload flag they write. Each one skips if the request
 * state is 2, merges params into the controller's params, refreshes the slot id, then submits a
 * LoadAdTask built from this controller. createAdapter builds an adapter by reflection, and
 * loadAdapter reads the preload flag to choose preloadAd or loadAd.
 */
package com.norratra.ad.hybridcache

import android.content.Context
import com.norratra.ad.adapter.common.HybridCacheAdAdapter
import com.norratra.ad.adapters.HybridAdapterRegistry
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.error.AdException
import com.norratra.ad.AdManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.loader2.AdResponse
import com.norratra.ad.loader2.BaseAdController
import com.norratra.ad.loader2.LoadAdTask
import com.norratra.ad.loader3.AdLogUtil
import com.norratra.ad.runtime.Params

public class HybridCacheAdControllerImpl(context: Context, slotId: String) :
    BaseAdController<HybridCacheAdAdapter>(context, slotId), HybridCacheAdController {

    override fun getAdType(): String = "ad_hybrid"

    /**
     * 请求广告
     */
    override fun loadAd2(params: LoadAdParams?) {
        // state 2 means a request is already in progress
        if (requestController.state.get() == 2) {
            AdLogUtil.appendAndLog(StringBuilder("loadAd("), slotId,
                "), loader is loading, return.", "HybridCacheAdControllerImpl")
            return
        }
        // A caller-supplied LoadAdParams is changed in place to preload false, so a reused object
        // keeps that flag. With null, a fresh object holding only the flag is built.
        val loadParams = (if (params != null) {
            params.params.putBoolean("preload", false)
            params
        } else {
            LoadAdParams.newBuilder()
                .extra("preload", false)
                .build()
        })
            .params
        // The controller's params are what createAdapter hands to each adapter's constructor, so
        // the flag and extras travel with them.
        this.params.putAll(loadParams)

        // When replacePosId(null) returns a different id, both slotId and the "slot_id" param are
        // updated so they agree before the task is submitted.
        val posId = replacePosId(null)
        if (this.slotId != posId) {
            this.slotId = posId
            this.params.putString("slot_id", posId)
        }
        AdLogUtil.appendAndLog(StringBuilder("doLoadAd("), slotId, "), submit task", "BaseAdController")
        ExecutorUtils.runTaskWithCallback(
            LoadAdTask(this),
            null)
    }

    /**
     * 预加载广告
     */
    override fun preloadAd2(params: LoadAdParams?) {

        // state 2 means a request is already in progress
        if (requestController.state.get() == 2) {
            AdLogUtil.appendAndLog(StringBuilder("preloadAd("), slotId,
                "), loader is loading, return.", "HybridCacheAdControllerImpl")
            return
        }
        // Same steps as loadAd2, except the flag written is preload true, which leads loadAdapter
        // to call preloadAd.
        val loadParams = (if (params != null) {
            params.params.putBoolean("preload", true)
            params
        } else {
            LoadAdParams.newBuilder()
                .extra("preload", true)
                .build()
        })
            .params
        this.params.putAll(loadParams)
        val posId = replacePosId(null)
        if (this.slotId != posId) {
            this.slotId = posId
            this.params.putString("slot_id", posId)
        }
        AdLogUtil.appendAndLog(StringBuilder("doLoadAd("), slotId, "), submit task", "BaseAdController")
        ExecutorUtils.runTaskWithCallback(
            LoadAdTask(this),
            null)
    }

    /**
     * Only advertiser "MAD" can get an adapter. Any other advertiser, a null class loader, or an
     * error in lookup or construction yields null. The class name is looked up in
     * HybridAdapterRegistry by advertiser, and that class needs a (Context, AdNetworkEntry,
     * Params) constructor.
     */
    override fun createAdapter(adNetworkEntry: AdNetworkEntry): HybridCacheAdAdapter? {
        var adapter: AdAdapter? = null
        if (adNetworkEntry.advertiser == "MAD") {
            val adapterConfig: Map<String, String> = HybridAdapterRegistry.adapters
            // Instantiate the adapter class configured for this advertiser by reflection
            try {
                val className = adapterConfig[adNetworkEntry.advertiser]
                val classLoader = AdManager::class.java.classLoader
                if (classLoader != null) {
                    val adapterClass = classLoader.loadClass(className)
                    if (adapterClass != null) {
                        adapter = adapterClass
                            .getConstructor(Context::class.java, AdNetworkEntry::class.java, Params::class.java)
                            .newInstance(context, adNetworkEntry, params) as AdAdapter
                    }
                }
            } catch (e: Throwable) {
                // A missing class or constructor is logged here and swallowed, leaving adapter
                // null.
                CoreLog.d("BaseAdapterFactory", "createAdapter error", e)
            }
            adapter = adapter as HybridCacheAdAdapter?
        }
        return adapter as HybridCacheAdAdapter?
    }

    override fun loadAdapter(adapter: HybridCacheAdAdapter) {
        val hybridAdapter = adapter as HybridCacheAdAdapter
        // An absent flag counts as false, so it falls back to a normal load.
        if (hybridAdapter.params.getBoolean("preload", false)) {
            hybridAdapter.preloadAd()
        } else {
            hybridAdapter.loadAd()
        }
    }

    /**
     * Both result hooks only write a debug log and change no state.
     */
    override fun onRequestSuccess(adResponse: AdResponse) {
        CoreLog.d("HybridCacheAdControllerImpl", "onAdLoadSuccess")
    }

    override fun onRequestFailed(adException: AdException) {
        CoreLog.d("HybridCacheAdControllerImpl", "onAdLoadFail $adException")
    }
}
