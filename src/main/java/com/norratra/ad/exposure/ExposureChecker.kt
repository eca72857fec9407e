/*
 * Remembers exposed ads by a key built from ticket, expose mode and index, and answers whether an
 * ad was exposed in strict mode.
 */
package com.norratra.ad.exposure

import com.norratra.ad.report3.ExposeMode
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * 缓存已曝光广告的 key，用于判断 AdInfo 是否曝光过
 */
class ExposureChecker {

    val exposedKeys = HashSet<String>()

    fun isExposed(info: AdInfo, index: Int?): Boolean {
        val key = buildExposureKey(info, ExposeMode.STRICT, index)
        synchronized(exposedKeys) {
            return exposedKeys.contains(key)
        }
    }

    companion object {
        fun buildExposureKey(info: AdInfo, exposeMode: ExposeMode, index: Int?): String {
            // A null index counts as 0 and an empty ticket falls back to reqSeq: ticket t1 with
            // index null gives t1_<mode value>_0.
            val index2 = index ?: 0

            // ticket 为空时使用 reqSeq
            return when(val ticket = info.report?.ticket){
                null, "" -> info.reqSeq
                else -> ticket
            } + "_${exposeMode.value}_$index2"
        }
    }
}
