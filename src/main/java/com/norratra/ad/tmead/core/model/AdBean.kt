/*
 * Models one ad: its identity, validity window, tracking and creative data, plus client-side
 * context such as list positions, sequence ids and exposure flags. JSON maps onto the constructor
 * fields through the SerializedName keys, while the body properties are set afterwards in code.
 * Parceling reuses Gson: writeToParcel stores the whole bean as one JSON string and CREATOR parses
 * it back, so both ends depend on the same Gson setup.
 */
package com.norratra.ad.tmead.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.util.JsonUtils
import com.norratra.ad.util.SystemUtil
import java.util.concurrent.atomic.AtomicBoolean

@KeepAnnotation
data class AdBean(
    var dbId: Int = -1,
    @SerializedName("id") var adId: String = "",
    @SerializedName("platform") var adPlatform: String = "",
    @SerializedName("title") var adTitle: String = "",
    @SerializedName("advertiser") var advertiser: String = "",
    @SerializedName("effective") var effectiveTime: Long = -1,
    @SerializedName("expires") var expiresTime: Long = -1,
    @SerializedName("tracking") var tracking: TrackingBean? = null,
    @SerializedName("creative") var creative: CreativeBean? = null,
    @SerializedName("isPreload") var isPreload: Boolean? = null,//是否需要预加载的标志位
    @SerializedName("description") var description: String = "",
    @SerializedName("coverShowType") var coverShowType: Int? = null, //app强插广告
    @SerializedName("productType") var productType: Int? = null, // app强插广告
    var madAdInfo: MADAdExt? = null,
    var experimentId: String? = null,
    var reqSeq: String = SystemUtil.generateSeq(),
    var expoSeq: String = SystemUtil.generateSeq(),
    var playSeq: String = SystemUtil.generateSeq(), //开始播放的时候产生的唯一标识
    var expoTime: Long? = null, //广告曝光时数据,v1曝光埋点生成的时间参数
    var feedMadPos: Int = 0, //请求mad广告时在列表中的第几个广告
    var feedRankPos: Int = 0, //请求mad广告时在列表中的实际位置（例如排在第3，但是前面有两个普通，那就是1）
    var feedClientPos: Int = 0, //展示广告时在列表中的实际位置
    var feedExpPos: Int = 0,
    var isFeedAd: Boolean = false,
    var dataType: Int? = 0,
    var customParam: String? = null,
    val extra: MutableMap<String, Any> = HashMap(),
    @Expose var reportPass: String? = null
) : Parcelable {
    // Properties declared in the body are not part of the data class's equals, hashCode, copy or
    // componentN, so two beans differing only here compare equal and copy() resets them to these
    // defaults.
    var memberLevel: Int = 0
    var partPreDownloadSize: Long = 0
    var startPlayTime: Int? = null
    var posId: String = ""
    var channelId: String = ""
    var userId: String = ""
    var loginType: String = ""
    var traceId: String = ""

    // Both exposure flags are AtomicBoolean, so a flag can be checked and set atomically when
    // exposure is reported from different threads.
    var looseExposeTracked: AtomicBoolean = AtomicBoolean(false) // 是否曝光
    var strictExposeTracked: AtomicBoolean = AtomicBoolean(false)
    var adNetworkType: String = "MAD"

    var serverSeq: String = ""

    override fun toString(): String {
        // Lists only identity, content and context fields; the sequence ids, feed positions, extra
        // and flags are left out.
        return "AdBean(dbId=$dbId, adId='$adId', adPlatform='$adPlatform', adTitle='$adTitle', " +
            "advertiser='$advertiser', effectiveTime=$effectiveTime, expiresTime=$expiresTime, " +
            "tracking=$tracking, creative=$creative, isPreload=$isPreload, description='$description', " +
            "coverShowType=$coverShowType, productType=$productType, madAdInfo=$madAdInfo, " +
            "experimentId=$experimentId, posId='$posId', userId='$userId', traceId='$traceId')"
    }

    override fun describeContents(): Int = 0

    /** The ad screens (TmeAdCommonWebViewActivity, TMEAdVideoTopActivity) get the bean as the "ad_bean" extra; it travels as its Gson JSON. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(JsonUtils.getGson().toJson(this))
    }

    companion object CREATOR : Parcelable.Creator<AdBean> {
        override fun createFromParcel(source: Parcel): AdBean? =
            source.readString()?.let { JsonUtils.fromJson(it, AdBean::class.java) }

        override fun newArray(size: Int): Array<AdBean?> = arrayOfNulls(size)
    }
}
