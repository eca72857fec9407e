package com.norratra.ad.tmead.core.madmodel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation
import kotlinx.android.parcel.Parcelize

/**
 * Gson fills fields by the serialized names, while Parcelize carries the object between
 * components. playTime defaults to zero, yet JSON null still sets null.
 */
@KeepSignature
@KeepAnnotation
@Parcelize
data class VideoPlayMonitorUrl(
        @SerializedName("play_time") var playTime: Int? = 0,
        @SerializedName("report_url") var reportUrlList: List<String>? = null
) : Parcelable {
    /**
     * playTime is wrapped in quotes although it is an Int.
     */
    override fun toString(): String {
        return "VideoPlayMonitorUrl(playTime='$playTime', reportUrlList=$reportUrlList)"
    }
}
