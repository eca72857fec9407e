/*
 * Collects everything known about one ad event into a single object, which report sections such as
 * ReportAction read in their fill methods. actionInfo carries the event name, cause and entity.
 * The optional fields supply exposure, feedback, click, index and extra-parameter data, and most
 * default to null so callers pass only what applies. exposureInfo and launchDialogResult are var,
 * so they can be changed after construction.
 */
package com.norratra.ad.report3

import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.PromptInfo
import com.norratra.ad.util.ActivityStateTracker

/**
 * The onForeground default calls ActivityStateTracker.isForeground() each time the constructor
 * runs without that argument, so it records the foreground state at creation, not when the report
 * is later sent.
 */
class AdReportInfo(
    val actionInfo: ActionInfo,
    val ad: AdInfo,
    var exposureInfo: TypeRange? = null,
    val sceneInfo: VideoSeeInfo? = null,
    val feedbackInfo: ReportAction2? = null,
    val onForeground: Boolean = ActivityStateTracker.isForeground(),
    val clickPos: Int? = null,
    val hotLaunch: Boolean? = null,
    val extras: Map<String, Any?>? = null,
    val splashSelectTimes: Int = 0,
    val reportId: String? = null,
    /**
     * clickType, 点击类型
     */
    val clickType: Int? = null,
    /** 列表序号index */
    val exposeIndex: Int? = null,
    val cardIndex: Int? = null,
    val source: String? = null,
    val adIndex: Int? = null,
    val adId: String? = null,
    val params: Map<String, String>? = null,
    val referrer: String? = null,
    val durationMs: Int? = null,
    val adSlot: Int? = null,
    /** 额外参数，如 jumpMode */
    val extraParams: Map<String, Any?>? = null,
    val adExtra: AppInfo2? = null,
    val promptInfos: List<PromptInfo>? = null,
    // Named arguments of MADReportManager's report calls, kept as given.
    val duration: Int? = null,
    val volumeMute: Boolean? = null,
    val actionTimes: Int? = null,
    val traceId: String? = null,
    val adClickCause: String? = null,
    val autoClickCause: String? = null,
    val sourceInfo: ReportSourceInfo? = null,
    val autoRPT: Int? = null,
    val reportExtraMsg: Map<String, Any?>? = null,
    val adActionCause: String? = null,
    val scene: Int? = null,
    val playTime: Int? = null,
    val autoClickType: Int? = null,
    val autoClick: Boolean? = null,
    val thirdParties: List<*>? = null,
    val clickX: Int? = null,
    val clickExtra: Map<String, Any>? = null,
    /** Result of the launch-app dialog, reported by launchAppDialogResult actions. */
    var launchDialogResult: Int? = null
)
