package com.norratra.ad.loader2

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import java.text.ParseException

/**
 * 拆分 AdLoader 的职责：工厂负责创建 Adapter 对象和调用其方法，但它本身不处理拉取逻辑
 */
interface AdAdapterFactory<T: AdAdapter> {
    /**
     * Returns null when no adapter can be created for this network entry.
     */
    fun createAdapter(config: AdNetworkEntry): T?

    fun requestAd(adapter: T, extMap: String): Any?

    fun getPlacementId(adapter: T): String?

    @Throws(ParseException::class)
    fun parseResponse(adapter: T, data: ByteArray): List<Any>?

    fun parseList(adapter: T, adData: String): List<Any>?

    /** Starts the adapter's load; its result reaches the callback set with setAdapterLoadCallback. */
    fun loadAdapter(adapter: T)

}
