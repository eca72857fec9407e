package com.norratra.ad.tmead.core.madmodel

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 简版广告数据模型；
 *
 */
@Parcelize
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

        ) : Parcelable
