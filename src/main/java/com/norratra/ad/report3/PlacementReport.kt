/*
 * Carries one placement report, serialized by Gson under the snake_case keys in its annotations,
 * and fills its scene id and feed index from an AdReportInfo through fill. fill changes these two
 * var fields, so toString, equals and hashCode, which all cover the same eight fields, can give
 * different results before and after it runs.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName

class PlacementReport(
    /**App id */
    @SerializedName("app_id")
    val appId: Int? = null,
    /**介质id */
    @SerializedName("medium_id")
    val mediumId: String? = null,
    /**广告位id*/
    @SerializedName("placement_id")
    val placementId: Long? = null,
    /**场景id */
    @SerializedName("scene_id")
    var sceneId: String? = null,
    /**dsp 平台 */
    @SerializedName("dsp_platform")
    val dspPlatform: String? = null,
    /**dsp 广告位id */
    @SerializedName("dsp_position_id")
    val dspPositionId: String? = null,
    /**上报类型 */
    @SerializedName("report_type")
    val reportType: Int = 0,
    /**当前是第几次曝光 */
    @SerializedName("feeds_index")
    var feedIndex: Int? = null
) : ReportModel() {
    /**
     * Keeps a feed index passed at construction and falls back to the ad's own feedIndex only when
     * none was given; sceneId, by contrast, is always replaced with the report info's adId.
     */
    override fun fill(adReportInfo: AdReportInfo) {
        if (feedIndex == null) {
            feedIndex = adReportInfo.ad.feedIndex
        }
        sceneId = adReportInfo.adId
    }

    override fun isSerializable(): Boolean {
        return true
    }

    override fun toString(): String {
        return "Placement(appId=$appId, mediumId=$mediumId, " +
                "placementId=$placementId, sceneId=$sceneId, " +
                "dspPlatform=$dspPlatform, dspPositionId=$dspPositionId, reportType=$reportType, " +
                "feedIndex=$feedIndex)"
    }

    /**
     * Compares field by field, matching hashCode, so two separate reports whose fields are all
     * equal, nulls included, count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlacementReport) return false
        if (appId != other.appId) return false
        if (mediumId != other.mediumId) return false
        if (placementId != other.placementId) return false
        if (sceneId != other.sceneId) return false
        if (dspPlatform != other.dspPlatform) return false
        if (dspPositionId != other.dspPositionId) return false
        if (reportType != other.reportType) return false
        if (feedIndex != other.feedIndex) return false
        return true
    }

    override fun hashCode(): Int {
        // In Kotlin, hashCode on a null value gives 0, so null fields still mix in; the factor 31
        // is applied once per field, in the same order equals checks them.
        var result = appId.hashCode()
        result = 31 * result + mediumId.hashCode()
        result = 31 * result + placementId.hashCode()
        result = 31 * result + sceneId.hashCode()
        result = 31 * result + dspPlatform.hashCode()
        result = 31 * result + dspPositionId.hashCode()
        result = 31 * result + reportType.hashCode()
        result = 31 * result + feedIndex.hashCode()
        return result
    }
}
