/*
 * Base for splash preload adapters: subclasses do their whole job in execute, the one abstract
 * member added here.
 */
package com.norratra.ad.adapter.common

import android.content.Context
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.runtime.Params

abstract class SplashPreloadAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    BaseAdAdapter(context, entry, params) {
    abstract fun execute()
}
