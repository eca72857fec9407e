/*
 * Describes the ad slot a report refers to, as fields with Gson names, and plugs into the shared
 * report flow through the two AdReportBase overrides. The valid method accepts every instance, and
 * parseAdReportInfo fills in only the feed index. All other fields must be set by whoever builds
 * the object.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.integration.track.report.model.AdReportBase
import com.norratra.ad.integration.track.report.model.AdReportInfo

@KeepAnnotation
data class Placement(

        /**
         * app接入TMEAD SDK所生成的大类ID
         */
        @SerializedName("app_id") var appId: Int? = null,
        /**
         * 投放广告的媒介（应用）
         */
        @SerializedName("medium_id") var mediumId: String? = null,

        /**
         * 广告位ID
         */
        @SerializedName("placement_id") var placementId: Long? = null,
        /**
         * 场景ID
         */
        @SerializedName("scene_id") var sceneId: String? = null,
        /**
         * DSP平台
         */
        @SerializedName("dsp_platform") var dspPlatform: String? = null,
        /**
         * DSP广告位ID
         */
        @SerializedName("dsp_position_id") var dspPositionId: String? = null,
        var reportType: Int = 0,
        /**
         * 当前广告在feed流中的索引
         */
        @SerializedName("feeds_index") var feedIndex: Int? = null
) : AdReportBase() {

    /**
     * Returns true whatever the fields hold, even when every one is null.
     */
    override fun valid(): Boolean = true

    /**
     * Overwrites feedIndex on every call. When madAdInfo is null, the safe call yields null and
     * clears any index set before.
     */
    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {
        val adExt = adReportInfo.reportData.madAdInfo
        feedIndex = adExt?.feedIndex
    }
}
