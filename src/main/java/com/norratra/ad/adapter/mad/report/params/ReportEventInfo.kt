package com.norratra.ad.adapter.mad.report.params

import com.norratra.ad.tmead.core.track.mad.ActionEntity
import com.norratra.ad.tmead.core.track.mad.ReportAction

/**
 * The action of a MAD report: a known [ReportAction] or a custom action id, its cause and the
 * entity (part of the creative) it happened on.
 */
class ReportEventInfo(
    val reportAction: ReportAction? = null,
    var cause: String? = null,
    entity: ActionEntity? = null,
    customActionId: String? = null,
    var entityValue: Int? = entity?.value
) {
    /** The action id sent: the custom id, else the value of the report action. */
    val customActionId: String? = customActionId ?: reportAction?.value

    fun actionName(): String? = customActionId

    /** Read names of the report sections. */
    val action: String? get() = customActionId
    val entity: Int? get() = entityValue
}
