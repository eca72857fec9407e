/*
 * Holds the AMS tracking URLs of a report. fill picks a single URL from the ad's report block
 * according to the action name, but only for ads whose base.adSource is 32. isSerializable answers
 * true once any URL that fill can set is present. equals, hashCode and toString cover the four
 * constructor URLs but not the body ids.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName

class AmsReport(
        @SerializedName("ams_exp_url") var amsExpUrl: String? = null,
        @SerializedName("ams_click_url") var amsClickUrl: String? = null,
        @SerializedName("ams_conv_url") val amsConvUrl: String? = null,
        @SerializedName("ams_nfb_url") var amsNfbUrl: String? = null
) : ReportModel() {
    // Proto-only fields of this section (see MadReportObj.buildProto); unset ones are sent as defaults.
    var traceId: String? = null
    var clickId: String? = null
    var viewId: String? = null
    var productId: String? = null


    override fun fill(adReportInfo: AdReportInfo) {
        // A null adSource or any other value skips the whole when block. fill never clears a URL
        // that was set earlier or passed at construction.
        if (adReportInfo.ad.base?.adSource != null && adReportInfo.ad.base?.adSource == 32L)
            // Exposure and video watch-time actions share the exposure URL. For example, action
            // "click" sets only amsClickUrl, and any unlisted action changes nothing.
            when (adReportInfo.actionInfo.action) {
                "expose",
                "video_see_time" -> amsExpUrl = adReportInfo.ad.report?.apurl//ams曝光
                "click" -> amsClickUrl = adReportInfo.ad.report?.rl//ams点击
                "nfb" -> amsNfbUrl = adReportInfo.ad.report?.nfbUrl//负反馈
                else -> {
                }
            }
    }

    /**
     * amsConvUrl is not consulted here, so an instance holding only a conversion URL answers
     * false.
     */
    override fun isSerializable(): Boolean {
        return amsExpUrl != null || amsClickUrl != null || amsNfbUrl != null
    }

    override fun toString(): String {
        return "Ams(amsExpUrl=$amsExpUrl, amsClickUrl=$amsClickUrl, amsConvUrl=$amsConvUrl, amsNfbUrl=$amsNfbUrl)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmsReport) return false

        if (amsExpUrl != other.amsExpUrl) return false
        if (amsClickUrl != other.amsClickUrl) return false
        if (amsConvUrl != other.amsConvUrl) return false
        if (amsNfbUrl != other.amsNfbUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = amsExpUrl?.hashCode() ?: 0
        result = 31 * result + (amsClickUrl?.hashCode() ?: 0)
        result = 31 * result + (amsConvUrl?.hashCode() ?: 0)
        result = 31 * result + (amsNfbUrl?.hashCode() ?: 0)
        return result
    }
}
