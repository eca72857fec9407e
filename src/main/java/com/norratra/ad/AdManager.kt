package com.norratra.ad

import android.content.Context
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params

/**
 * Makes the adapter of one ad network entry: the registry ([adapterConfig], advertiser name ->
 * adapter class name) names the class, which is built through its (Context, AdNetworkEntry,
 * Params) constructor. An advertiser without an entry, or a class that is not there, gives null.
 */
object AdManager {

    private const val TAG = "AdManager"

    @JvmStatic
    fun createAdapter(
        context: Context,
        entry: AdNetworkEntry,
        params: Params,
        adapterConfig: Map<String, String>
    ): AdAdapter? {
        val className = adapterConfig[entry.advertiser]
        if (className == null) {
            CoreLog.w(TAG, "createAdapter: no adapter for advertiser ${entry.advertiser}")
            return null
        }
        return try {
            Class.forName(className, true, AdManager::class.java.classLoader)
                .getConstructor(Context::class.java, AdNetworkEntry::class.java, Params::class.java)
                .newInstance(context, entry, params) as AdAdapter
        } catch (e: Throwable) {
            CoreLog.e(TAG, "createAdapter error, class: $className", e)
            null
        }
    }

    /** The same, typed for the caller (null when the made adapter is not a [T]). */
    inline fun <reified T : AdAdapter> createAdAdapter(
        context: Context,
        entry: AdNetworkEntry,
        params: Params,
        adapterConfig: Map<String, String>
    ): T? = createAdapter(context, entry, params, adapterConfig) as? T
}
