/*
 * Holds an ad's reporting endpoints and switches as parsed by Gson, mapping each JSON key named in
 * @SerializedName onto a mutable nullable property. Some keys are renamed in Kotlin, such as
 * liujin_rl to madReportUrl and imp_stay_report_url to imgStayReportUrl, so lookups by JSON key
 * must use the annotation value, not the property name. Since every parameter defaults to null,
 * Kotlin also emits a no-argument constructor, and any key missing from the payload stays null.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.annotation.KeepAnnotation

/**
 * Null means the key was absent, so c2sSwitch or useCommonUrl being null differs from 0, and a
 * null URL list differs from an empty one. The data-class copy is shallow, so copies share the
 * same list instances.
 */
@KeepSignature
@KeepAnnotation
data class ReportInfo(
    @SerializedName("rl") var rl: String? = null,
    @SerializedName("apurl") var apurl: String? = null,
    @SerializedName("trace_id") var traceId: String? = null,
    @SerializedName("view_id") var viewId: String? = null,
    @SerializedName("landing_page_report_url") var landingPageReportUrl: String? = null,
    @SerializedName("effect_url") var effectUrl: String? = null,
    @SerializedName("video_report_url") var videoReportUrl: String? = null,      //视频上报地址
    @SerializedName("c2s_switch") var c2sSwitch: Int? = null,
    @SerializedName("ticket") var ticket: String? = null,
    @SerializedName("nfb_url") var nfbUrl: String? = null,
    @SerializedName("liujin_rl") var madReportUrl: String? = null,

    @SerializedName("original_exposure_url") var originalExposureUrl: String? = null,
    @SerializedName("c2s_exposure_url") var c2sExposureUrl: List<String>? = null,
    @SerializedName("c2s_click_url") var c2sClickUrl: List<String>? = null,
    @SerializedName("video_play_url") var videoPlayUrl: List<String>? = null,
    @SerializedName("video_play_error") var videoPlayError: String? = null,
    @SerializedName("custom_nfb_url") var customNfbUrl: List<String>? = null,
    @SerializedName("custom_expo_end_url") var customExpoEndUrl: List<String>? = null,
    @SerializedName("sdk_exposure_url") var sdkExposureUrl: List<String>? = null,
    @SerializedName("sdk_click_url") var sdkClickUrl: List<String>? = null,
    @SerializedName("video_play_duration") var videoPlayDuration: Int? = null,
    @SerializedName("interactive_url") var interactiveUrl: String? = null,
    @SerializedName("common_url") var commonUrl: String? = null,
    @SerializedName("use_common_url") var useCommonUrl: Int? = null,   //使用common_url
    @SerializedName("multi_video_play_monitor_urls") var multiVideoPlayMonitorUrl: List<VideoPlayMonitorUrl>? = null,
    @SerializedName("imp_stay_report_url") var imgStayReportUrl: String? = null
)
