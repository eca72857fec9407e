package com.norratra.ad.adapter.mad.splash

import com.norratra.ad.ieg.IegAdReporter
import com.norratra.ad.report3.MADReportManager
import com.norratra.ad.report3.ReportAction
import com.norratra.ad.report3.TypeRange
import com.norratra.ad.thirdreport.ThirdPartyReporter.ExposeExtra
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONObject

/*
 * The splash adapters' MAD report calls (report / reportExposure / reportAction), carried out
 * through the report manager's own entry points.
 */

/** The host's extra message (a JSON object, or plain text) as report extra fields. */
internal fun splashExtraMsg(extraMsg: String?): Map<String, Any?>? {
    if (extraMsg.isNullOrEmpty()) return null
    return try {
        val json = JSONObject(extraMsg)
        json.keys().asSequence().associateWith { json.opt(it) }
    } catch (e: Exception) {
        mapOf("extra_msg" to extraMsg)
    }
}

/** An action report (show, click, expose ...) of [ad]; [actionEntity] is where it happened. */
internal fun MADReportManager.report(
    ad: AdInfo,
    action: String = "click",
    actionEntity: Int? = null,
    exposeInfo: TypeRange? = null,
    hotStart: Boolean? = null,
    hostShockFingerInfo: String? = null
) {
    val extra = HashMap<String, Any?>()
    splashExtraMsg(hostShockFingerInfo)?.let { extra.putAll(it) }
    hotStart?.let { extra["hot_launch"] = if (it) 1 else 0 }
    reportActionWithDefaults(
        ad,
        action,
        action = actionEntity,
        exposeRangeInfo = exposeInfo,
        reportExtraMsg = extra.ifEmpty { null }
    )
}

/** An exposure of [ad] over the range [exposeInfo], caused by [actionCause]. */
internal fun MADReportManager.reportExposure(
    ad: AdInfo,
    exposeInfo: TypeRange,
    actionCause: String? = null,
    hotStart: Boolean? = null,
    activityGroupId: Int? = null,
    expoSize: ExposeExtra? = null,
    hostShockFingerInfo: String? = null
) {
    val extra = HashMap<String, Any?>()
    splashExtraMsg(hostShockFingerInfo)?.let { extra.putAll(it) }
    hotStart?.let { extra["hot_launch"] = if (it) 1 else 0 }
    activityGroupId?.let { extra["activity_group_id"] = it }
    reportExposeWithDefaults(
        ad,
        exposeInfo,
        action = actionCause?.ifEmpty { null },
        adReportSource = expoSize?.let { size ->
            IegAdReporter.AdReportSource().apply {
                width = size.width
                height = size.height
            }
        },
        nestLevel = if (extra.isEmpty()) null else buildExtraJson(extra)
    )
}

/** A named action of [ad] (e.g. nfb_skip), with its exposure range when known. */
internal fun MADReportManager.reportAction(
    ad: AdInfo,
    reportAction: ReportAction,
    hotStart: Boolean? = null,
    exposeInfo: TypeRange? = null,
    expoSize: ExposeExtra? = null
) {
    val extra = HashMap<String, Any?>()
    hotStart?.let { extra["hot_launch"] = if (it) 1 else 0 }
    expoSize?.let { extra["is_move_up"] = if (it.isMoveUp) 1 else 0 }
    reportActionWithDefaults(
        ad,
        reportAction.action ?: "click",
        action = reportAction.actionEntity,
        exposeRangeInfo = exposeInfo,
        reportExtraMsg = extra.ifEmpty { null },
        adActionCause = reportAction.actionCause
    )
}
