/*
 * Tries ad network entries one at a time in strategy order, moving to the next entry only after
 * the previous one fails. load starts the first entry and hands a shared counter, the entry list
 * and this handler to SerialTaskListener, which starts each following entry and reports the final
 * outcome. The MAD task from startMadRequest backs the parse methods, which return null until that
 * task exists.
 */
package com.norratra.ad.loader2

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.error.AdException
import kotlin.jvm.internal.Ref

/**
 * controller is internal so that SerialTaskListener can build the tasks for later entries.
 */
internal class SerialLoadHandler<T : AdAdapter>(internal val controller: AdAdapterFactory<T>) :
    BaseLoadHandler() {

    private var currentTask: AdNetworkTask<T>? = null
    override fun load(
        adRequest: AdRequest,
        adStrategyConfig: AdStrategyConfig,
        loadCallback: ResponseParser.ResponseCallback2
    ) {
        // This counter is shared with the listener and holds the index of the entry being tried.
        // It starts at 0, so an empty strategy list throws at the entries lookup.
        val counter = Ref.IntRef()
        val entries = adStrategyConfig.strategies!!
        val entry = entries[counter.element]
        // Only the first entry gets posId and amsPosId here; the listener sets just amsAppId on
        // later entries.
        val amsPosId = entries.lastOrNull { it.advertiser == "AMS" }?.placementId
        entry.posId = adStrategyConfig.slotId
        entry.amsPosId = amsPosId ?: ""
        entry.amsAppId = appId
        AdNetworkTask(adRequest, controller, entry, SerialTaskListener(
            loadCallback, counter, this, entries, adRequest
        )).start()

    }

    override fun parseAd(data: String): Any? {
        return currentTask?.let { controller.requestAd(it.adapter!!, data) }
    }


    override fun createAdapter(entry: AdNetworkEntry): AdAdapter? {
        return controller.createAdapter(entry)
    }

    override fun startMadRequest(adRequest: AdRequest, adStrategyConfig: AdStrategyConfig): String? {
        // As in the parallel handler, only the first MAD entry's task is kept; it is never
        // started, and its listener ignores outcomes.
        currentTask = adStrategyConfig.strategies!!.filter { it.advertiser == "MAD" }
            .map {
                it.amsAppId = appId
                it.posId = adStrategyConfig.slotId
                @Suppress("UNCHECKED_CAST")
                AdNetworkTask(
                    adRequest, controller, it,
                    SerialNoopListener<T>()
                )
            }.firstOrNull()
        return currentTask?.getAdapterKey()
    }

    override fun parseList(adData: String): List<Any>? {
        return currentTask?.let { controller.parseList(it.adapter!!, adData) }
    }

    override fun parseAssets(data: ByteArray): List<Any>? {
        return currentTask?.let { controller.parseResponse(it.adapter!!, data) }
    }

    private class SerialNoopListener<T : AdAdapter> : AdNetworkTask.Callback2<T> {
        override fun onSuccess(
            task: AdNetworkTask<T>,
            response: AdResponse
        ) = Unit

        override fun onError(task: AdNetworkTask<T>, e: AdException) = Unit
    }

}
