package com.norratra.ad.report3

import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.PromptInfo
import com.norratra.ad.util.ActivityStateTracker

/**
 * Input for every ReportModel.fill call; only actionInfo and ad are required, the rest default to
 * null or zero.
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
    val extraParams: HashMap<String, Any?>? = null,
    val adExtra: AppInfo2? = null,
    val promptInfos: List<PromptInfo>? = null
)
