package com.norratra.ad.tmead.core.madmodel

import android.os.Parcel
import android.os.Parcelable

/**
 * 简版广告数据模型；
 *
 */
data class LiteAdInfo(
        val adId: String? = null,
        val posId: String? = null,
        val entryPosId: String? = null,
        val landingPage: String? = null,
        val corporateImageName: String? = null,
        val channelId: String? = null,
        val userId: String? = null,
        val loginType: String? = null,
        val videoUrl: String? = null,
        val img: String? = null,
        val memberLevel: Int? = null,
        val playSeq: String? = null,
        val respSeq: String? = null,
        val adSource: Long? = null,
        val adMaterialId: Int? = null,
        val adWidth: Int? = null,
        val adHeight: Int? = null,
        // 以下是上报使用字段
        val reportPass: String? = null,
        val experimentId: String? = null,
        val ticket: String? = null,
        val apurl: String? = null,
        val madReportUrl: String? = null,
        val rl: String? = null,
        val nfbUrl: String? = null,
        // 视频播放总时长
        val videoPlayDuration: Int? = null,
        // 多个视频监测地址列表
        val multiVideoPlayMonitorUrl: MutableList<VideoPlayMonitorUrl?>? = null,
        val videoPlayUrl: MutableList<String?>? = null,
        // 是否自动申请音频焦点
        val autoGainAudioFocus: Boolean = false,

        ) : Parcelable {

    override fun describeContents(): Int = 0

    /** Every field in declaration order; nullable values go through writeValue so null survives. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(adId)
        parcel.writeValue(posId)
        parcel.writeValue(entryPosId)
        parcel.writeValue(landingPage)
        parcel.writeValue(corporateImageName)
        parcel.writeValue(channelId)
        parcel.writeValue(userId)
        parcel.writeValue(loginType)
        parcel.writeValue(videoUrl)
        parcel.writeValue(img)
        parcel.writeValue(memberLevel)
        parcel.writeValue(playSeq)
        parcel.writeValue(respSeq)
        parcel.writeValue(adSource)
        parcel.writeValue(adMaterialId)
        parcel.writeValue(adWidth)
        parcel.writeValue(adHeight)
        parcel.writeValue(reportPass)
        parcel.writeValue(experimentId)
        parcel.writeValue(ticket)
        parcel.writeValue(apurl)
        parcel.writeValue(madReportUrl)
        parcel.writeValue(rl)
        parcel.writeValue(nfbUrl)
        parcel.writeValue(videoPlayDuration)
        parcel.writeValue(multiVideoPlayMonitorUrl)
        parcel.writeValue(videoPlayUrl)
        parcel.writeByte((if (autoGainAudioFocus) 1 else 0).toByte())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiteAdInfo> = object : Parcelable.Creator<LiteAdInfo> {
            override fun createFromParcel(parcel: Parcel): LiteAdInfo = LiteAdInfo(
                adId = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                posId = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                entryPosId = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                landingPage = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                corporateImageName = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                channelId = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                userId = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                loginType = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                videoUrl = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                img = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                memberLevel = parcel.readValue(LiteAdInfo::class.java.classLoader) as Int?,
                playSeq = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                respSeq = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                adSource = parcel.readValue(LiteAdInfo::class.java.classLoader) as Long?,
                adMaterialId = parcel.readValue(LiteAdInfo::class.java.classLoader) as Int?,
                adWidth = parcel.readValue(LiteAdInfo::class.java.classLoader) as Int?,
                adHeight = parcel.readValue(LiteAdInfo::class.java.classLoader) as Int?,
                reportPass = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                experimentId = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                ticket = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                apurl = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                madReportUrl = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                rl = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                nfbUrl = parcel.readValue(LiteAdInfo::class.java.classLoader) as String?,
                videoPlayDuration = parcel.readValue(LiteAdInfo::class.java.classLoader) as Int?,
                multiVideoPlayMonitorUrl = (parcel.readValue(LiteAdInfo::class.java.classLoader) as MutableList<VideoPlayMonitorUrl?>?),
                videoPlayUrl = (parcel.readValue(LiteAdInfo::class.java.classLoader) as MutableList<String?>?),
                autoGainAudioFocus = parcel.readByte() != 0.toByte(),
            )

            override fun newArray(size: Int): Array<LiteAdInfo?> = arrayOfNulls(size)
        }
    }
}
