/*
 * Pairs one play_time value with the URLs reported for it, as Gson reads each entry of the
 * multi-segment video play monitor list.
 */
package com.norratra.ad.tmead.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
data class VideoPlayMonitorUrl(
        @SerializedName("play_time")
        var playTime: Int? = 0,
        @SerializedName("report_url")
        var reportUrlList: List<String>? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoPlayMonitorUrl) return false

        if (playTime != other.playTime) return false
        if (reportUrlList != other.reportUrlList) return false

        return true
    }

    /**
     * A null playTime seeds the hash with 0, the same as a playTime of 0, because an Int hashes to
     * its own value. equals still tells the two apart.
     */
    override fun hashCode(): Int {
        var result = playTime?.hashCode() ?: 0
        result = 31 * result + (reportUrlList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VideoPlayMonitorUrl(playTime='$playTime', reportUrlList=$reportUrlList)"
    }


}
