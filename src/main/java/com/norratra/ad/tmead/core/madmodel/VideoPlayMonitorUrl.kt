/*
 * Pairs a play time with the report URLs for it, read from JSON by Gson and sent between Android
 * components as a Parcelable; the write order and the read order must match.
 */
package com.norratra.ad.tmead.core.madmodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.keep.KeepAnnotation

@KeepSignature
@KeepAnnotation
data class VideoPlayMonitorUrl(
        @SerializedName("play_time") var playTime: Int? = 0,
        @SerializedName("report_url") var reportUrlList: List<String>? = null
) : Parcelable {
    override fun toString(): String {
        return "VideoPlayMonitorUrl(playTime='$playTime', reportUrlList=$reportUrlList)"
    }

    // Parcelable written out (the build has no parcelize plugin): playTime, then the url list.
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue records the value's type, so a null playTime comes back as null, not 0.
        parcel.writeValue(playTime)
        parcel.writeStringList(reportUrlList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoPlayMonitorUrl> = object : Parcelable.Creator<VideoPlayMonitorUrl> {
            // Reads in the same order as writeToParcel; createStringArrayList gives null back when
            // a null list was written.
            override fun createFromParcel(parcel: Parcel): VideoPlayMonitorUrl =
                VideoPlayMonitorUrl(parcel.readValue(Int::class.java.classLoader) as Int?, parcel.createStringArrayList())

            override fun newArray(size: Int): Array<VideoPlayMonitorUrl?> = arrayOfNulls(size)
        }
    }
}
