package com.norratra.ad.adapter.mad.report.params

import com.norratra.ad.core.AdConfig
import com.norratra.ad.tmead.core.model.AdBean
import com.norratra.ad.tmead.core.track.mad.ReportAction
import com.norratra.ad.tmead.core.track.mad.VideoSeeInfo
import com.norratra.ad.util.ActivityStateTracker

/**
 * Everything one MAD report is built from; the report sections (Action, Common, Control,
 * Experiment, Placement, User) read it through the names below.
 */
class ReportParams(
    val eventInfo: ReportEventInfo,
    val ad: AdBean,
    var exposeInfo: ExposeParams? = null,
    val hotLaunch: Boolean? = null,
    val extra: ReportExtra? = null,
    val extendParams: Map<String, Any?>? = null,
    val negFeedbackInfo: NegFeedbackInfo? = null,
    val videoSeeInfo: VideoSeeInfo? = null
) {
    /** Whether the app was in the foreground when the report was made. */
    val foreground: Boolean = ActivityStateTracker.isForeground()

    /** Click position of a click report (none for reports built here). */
    val clickInfo: ClickInfo? = null

    class ClickInfo(val pos: Int?)

    /** The ad's report data and the user it is reported for. */
    class ReportData<T>(val madAdInfo: T?, val userId: String?)

    val actionInfo: ReportEventInfo get() = eventInfo
    val exposeParams: ExposeParams? get() = exposeInfo
    val negFeedback: NegFeedbackInfo? get() = negFeedbackInfo
    val adInfo: AdBean get() = ad
    val adBean: AdBean get() = ad
    val reportData get() = ReportData(ad.madAdInfo, AdConfig.defaultUin)

    /** The report action; custom action ids that are no [ReportAction] count as CLICK. */
    val action: ReportAction
        get() = eventInfo.reportAction
            ?: ReportAction.values().firstOrNull { it.value == eventInfo.customActionId }
            ?: ReportAction.CLICK
}
