package com.norratra.ad.adapter.mad.report

import com.norratra.ad.tmead.core.model.AdBean
import com.norratra.ad.tmead.core.track.mad.ActionEntity
import com.norratra.ad.tmead.core.track.mad.ExposeType
import java.util.Collections

/**
 * Which exposures were already reported, per ad (request and exposure sequence), exposure type
 * and entity, so each is reported once.
 */
class ExposeRecorder {

    private val recorded: MutableSet<String> = Collections.synchronizedSet(HashSet())

    private fun key(ad: AdBean, type: ExposeType?, entity: ActionEntity?) =
        "${ad.reqSeq}|${ad.expoSeq}|${ad.adId}|${type?.name}|${entity?.value}"

    /** True when already recorded; otherwise records it and returns false. */
    fun hasExposed(ad: AdBean, type: ExposeType?, entity: ActionEntity?): Boolean =
        !recorded.add(key(ad, type, entity))

    /** True when already recorded; records nothing. */
    fun isExposed(ad: AdBean, type: ExposeType?, entity: ActionEntity?): Boolean =
        recorded.contains(key(ad, type, entity))
}
