/*
 * Holds the page and content context block of an ad report, which Gson serializes under its
 * SerializedName keys. Nothing is filled from AdReportInfo, so each field keeps whatever the
 * caller assigns, or null.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.integration.core.report.data.AdReportInfo
import com.norratra.ad.integration.core.report.data.BaseReportData

@KeepAnnotation
data class Context(
    @SerializedName("url") var url: String? = null,
    @SerializedName("reference") var reference: String? = null,
    @SerializedName("user_agent") var userAgent: String? = null,
    @SerializedName("context_type") var contextType: Int? = null,
    @SerializedName("content_id") var contentId: String? = null,
    @SerializedName("content_title") var contentTitle: String? = null,
    @SerializedName("content_albumid") var contentAlbumid: String? = null,
    @SerializedName("content_language") var contentLanguage: String? = null,
    @SerializedName("content_genre") var contentGenre: String? = null,
    @SerializedName("content_artist") var contentArtist: String? = null,
    @SerializedName("content_price") var contentPrice: Int? = null
) : BaseReportData() {
    /**
     * Empty body: parsing leaves all eleven fields as they were.
     */
    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {
    }

    override fun valid(): Boolean {
        // Always false, so this block never passes the validity check, whatever its fields hold.
        return false
    }
}
