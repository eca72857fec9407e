/*
 * Turns a Triple result into an outcome for the listener. If the first flag is not true, an error
 * is reported. If the second flag is true, the cached list is delivered, or an error if that list
 * is null. Otherwise a fresh load of adCount ads starts for taskManager.posId, wrapped in a
 * CachingAdListener.
 */
package com.norratra.ad.apptask

import android.app.Application
import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log2.CoreLog

private const val TAG = "UATaskLoadAdManager"

class TaskLoadCallback(
    private val adCount: Int,
    private val params: LoadAdParams,
    private val taskManager: AdTaskConfig,
    private val listener: TMENativeAdListener,
    private val cacheResult: Boolean,
    ) : ValueCallback<Any?> {
    override fun onReceiveValue(value: Any?) {
        // first: no task limit reached, second: use cached ads, third: cached ad list
        @Suppress("UNCHECKED_CAST")
        val result = value as Triple<Boolean, Boolean, List<TMENativeAdAsset>?>?
        CoreLog.i(TAG, "onReceiveValue noLimit:${result?.first} useCache:${result?.second}" +
                "${result?.third != null} ")
        if (result?.first == true) {
            if (result.second) {
                val adList = result.third
                if (adList == null) {
                    listener.onAdError(
                        AdError(
                            1,
                            "no task swap ad error"
                        )
                    )
                } else {
                    listener.onAdLoaded(adList)
                }
            } else {
                // The context comes from the SDK's app context, then from AppUtils2.application,
                // and finally from ActivityThread.currentApplication by reflection, which is
                // stored back into AppUtils2. Any failure there, including a null application,
                // leaves onReceiveValue as an IllegalStateException.
                val context: Context = if (TmeAdSdk.appContext == null) {
                    try {
                        if (AppUtils2.application != null) {
                            AppUtils2.application!!
                        } else {
                            val method = Class.forName("android.app.ActivityThread")
                                .getDeclaredMethod("currentApplication")
                            method.isAccessible = true
                            val application = method.invoke(null) as Application
                            AppUtils2.application = application
                            application
                        }
                    } catch (t: Throwable) {
                        throw IllegalStateException("sdk not init. context is null")
                    }
                } else {
                    TmeAdSdk.appContext!!
                }
                // Passing cacheResult on decides whether each loaded ad raises today's swap count.
                TMENativeAD(
                    context, taskManager.posId,
                    CachingAdListener(listener, taskManager, cacheResult)
                ).loadAd(adCount, params)
            }
        } else {
            // Covers both a false first flag and a null result.
            listener.onAdError(
                AdError(
                    -1,
                    "task limit max or no cache"
                )
            )
        }
    }

}
