/*
 * Holds the content-context section of an ad report: the constructor properties carry Gson names
 * for JSON, and the body fields are set separately. fill derives contentAlbumid from the ad's
 * audio context. isSerializable reads only that value, so whether this section counts as
 * serializable depends on whether fill or the constructor supplied album ids. equals, hashCode and
 * toString look only at the constructor properties.
 */
package com.norratra.ad.report3

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.logging.LogUtil2

class ReportContext(
    @SerializedName(
        value = "url")
    val url: String? = null,
    @SerializedName(
        value = "reference")
    val reference: String? = null,
    @SerializedName(
        value = "user_agent")
    val userAgent: String? = null,
    @SerializedName(
        value = "context_type")
    val contextType: Int? = null,
    @SerializedName(
        value = "content_id")
    val contentId: String? = null,
    @SerializedName(
        value = "content_title")
    val contentTitle: String? = null,
    @SerializedName(
        value = "content_albumid")
    var contentAlbumid: String? = null,
    @SerializedName(
        value = "content_language")
    val contentLanguage: String? = null,
    @SerializedName(
        value = "content_genre")
    val contentGenre: String? = null,
    @SerializedName(
        value = "content_artist")
    val contentArtist: String? = null,
    @SerializedName(
        value = "content_price")
    val contentPrice: Int? = null) : ReportModel() {
    // Proto-only fields of this section (see MadReportObj.buildProto); unset ones are sent as defaults.
    var pageId: String? = null
    var pageName: String? = null
    var playStatus: Int? = null
    var scene: String? = null
    var source: String? = null
    var playDuration: Int? = null


    /**
     * 从广告返回的数据中填充可以没有的字段
     */
    override fun fill(adReportInfo: AdReportInfo) {
        try {
            // Anything under this key that is not an AudioContext, including a missing entry,
            // becomes null below and leaves contentAlbumid untouched.
            val audiaContext = adReportInfo.ad.extra["audio_context"]
            (if (audiaContext is AudioContext) audiaContext else null)?.contentList?.let { contentList ->
                if (contentList.isNotEmpty()) {
                    // Album ids are joined in list order with "#", so ids a1 and b2 give "a1#b2";
                    // an empty list skips the assignment and keeps whatever value the constructor
                    // set.
                    contentAlbumid = contentList.map { it.album.id }.joinToString("#")
                }
            }
        } catch (e: Exception) {
            // Any exception while reading the ad data is logged and swallowed, so fill does not
            // throw. contentAlbumid keeps its prior value because it is assigned only after the
            // join completes.
            LogUtil2.logError(e, StringBuilder("Context error"), "parseAdReportInfo")
        }
    }

    /**
     * 当前类的数据是否可序列化
     */
    override fun isSerializable() = !TextUtils.isEmpty(contentAlbumid)

    /**
     * Compares the eleven constructor properties one by one; pageId, pageName, playStatus, scene,
     * source and playDuration are not compared, so two instances differing only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportContext) return false

        if (url != other.url) return false
        if (reference != other.reference) return false
        if (userAgent != other.userAgent) return false
        if (contextType != other.contextType) return false
        if (contentId != other.contentId) return false
        if (contentTitle != other.contentTitle) return false
        if (contentAlbumid != other.contentAlbumid) return false
        if (contentLanguage != other.contentLanguage) return false
        if (contentGenre != other.contentGenre) return false
        if (contentArtist != other.contentArtist) return false
        if (contentPrice != other.contentPrice) return false

        return true
    }

    /**
     * Combines the same eleven properties as equals, in the same order, with each null counted as
     * 0, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + (reference?.hashCode() ?: 0)
        result = 31 * result + (userAgent?.hashCode() ?: 0)
        result = 31 * result + (contextType?.hashCode() ?: 0)
        result = 31 * result + (contentId?.hashCode() ?: 0)
        result = 31 * result + (contentTitle?.hashCode() ?: 0)
        result = 31 * result + (contentAlbumid?.hashCode() ?: 0)
        result = 31 * result + (contentLanguage?.hashCode() ?: 0)
        result = 31 * result + (contentGenre?.hashCode() ?: 0)
        result = 31 * result + (contentArtist?.hashCode() ?: 0)
        result = 31 * result + (contentPrice?.hashCode() ?: 0)
        return result
    }

    /**
     * Uses the label "Context" and prints none of the body fields.
     */
    override fun toString(): String {
        return "Context(url=$url, reference=$reference, userAgent=$userAgent, " +
                "contextType=$contextType, contentId=$contentId, contentTitle=$contentTitle, " +
                "contentAlbumid=$contentAlbumid, contentLanguage=$contentLanguage, " +
                "contentGenre=$contentGenre, contentArtist=$contentArtist, contentPrice=$contentPrice)"
    }
}
