/*
 * Holds one ad's server sections (base, ui, landing page, report, negative feedback) mapped from
 * JSON by their Gson names, plus client-side state such as show counts, sequence ids, feed
 * positions, reward flags and render flags. Helpers derive a price from a JSON string, pick the
 * first creative URL from the ui section, and serialize the whole object back to JSON with the
 * shared Gson. The render flags are AtomicBoolean, so their check and update can be done as one
 * atomic step.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.textutil.ExceptionLogger
import com.norratra.ad.util.JsonUtils
import com.norratra.ad.util.SystemUtil
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every constructor parameter has a default, so an instance can be built empty; reqSeq and playSeq
 * each get a fresh SystemUtil.generateSeq value at construction unless one is passed in.
 */
@KeepSignature
data class AdInfo(
    @SerializedName("base") var base: BaseAdInfo? = null,
    @SerializedName("ui") var ui: UiInfo? = null,
    @SerializedName("landing_page") var landingPage: LandingPageInfo? = null,
    @SerializedName("report") var report: ReportInfo? = null,
    @SerializedName("rpt_msg_neg_feedback") var rptMsgNegFeedback: List<NegFeedback>? = null,
    @SerializedName("ams_sdk_ext") var amsSdkExt:String?=null,
    @SerializedName("custom_param") var customParam:String?=null,
    @SerializedName("report_pass") var reportPass:String?=null,
    @SerializedName("csj_sdk_ext") var csjSdkExt:String?=null,
    @SerializedName("sdk_passthrough_pos_info_split") var sdkPassthroughPosInfoSplit:String? = null,
    @SerializedName("firstShowTime") var firstShowTime: Long = 0L,
    @SerializedName("lastShowTime") var lastShowTime: Long = 0L,
    @SerializedName("showTimes") var showTimes: Int = 0,
    @SerializedName("priceDecode") var priceDecode: String? = null,
    @SerializedName("uin") var uin: String? = null,
    var pianoError: String? = null,
    var experimentId: String? = null,
    @SerializedName("reqSeq") var reqSeq: String = SystemUtil.generateSeq(),
    @SerializedName("respSeq") var respSeq: String? = null,
    var playSeq: String = SystemUtil.generateSeq(),
    var expoTime: Long? = null,
    var feedRankPos: Int? = null,
    var feedClientPos: Int? = null,
    var feedExpPos: Int? = null,
    var isFeedAd: Boolean = false,
    val extra: MutableMap<String, Any?> = HashMap(),
    var userId: String? = "",
    var loginType: String = "",
    var memberLevel: Int = 0,
    var feedIndex: Int? = null, // feed视频流在列表中的索引
    var channelId: String = "", //频道ID
    @SerializedName("posId")
    var posId: String = "", //广告位
    var entryPosId: String = "", //广告入口位id
    var playTracked: Boolean = false,
    var useVL: Boolean = false,
    var posAdInfoPosition: Long? = null,

    var exposeLimitMinTime: Int? = null,

    /**********************************************激励视频字段*****************************************/
    //激励视频是否直接奖励，（播放完毕回调或跳落地页返回时回调给用户）
    var landingPageRewarded: Boolean = false,
    //是否松耦合穿山甲激励视频下单逻辑
    var landingPageOrdered: Boolean = false,
    var hasReward: Boolean = false,
    var hasNextAd: Boolean = true,
    var hasCallOnReward: Boolean = false,
    var autoGainAudioFocus: Boolean = false, // 是否自定义音频焦点
    var multiNetworkEnable: Int = 0, // 是否打开多网络共投功能
    var firstClickTimeMills: Long = 0L,
    var clickTimeMills: Long = 0L,
    var downLoadZoneHasReward: Int? = null,
    var partPreDownloadSize: Long = 0L,
    var totalSize: Long = 0L,
    var partialDownloadStrategy: Int = 0,
    /***********************************************渲染字段******************************************/
    var hasShown: AtomicBoolean = AtomicBoolean(false),
    var looseExposeTracked: AtomicBoolean = AtomicBoolean(false),
    var strictExposeTracked: AtomicBoolean = AtomicBoolean(false),
    var tmeExposeTracked: AtomicBoolean = AtomicBoolean(false) //tme埋点是否已经上报
){
    // Declared in the class body rather than the constructor, so it is left out of the data class
    // equals, hashCode, copy and toString.
    var exposed = false
    // Reads value as a JSON object and returns the long stored under dateKey; value defaults to
    // priceDecode. For example, value {"k":120} with dateKey "k" gives 120, while a missing key,
    // or a null or empty value, gives 0.
    fun getAdInfoPrice(dateKey: String, value: String? = priceDecode): Long {
        try {
            if (!value.isNullOrEmpty()) {
                val priceObject = JSONObject(value)
                return priceObject.optLong(dateKey, 0L)
            }
        } catch (e: Exception) {
            // Malformed JSON is logged here and the method falls through to return 0 instead of
            // throwing.
            ExceptionLogger.logException(e, StringBuilder("getAdInfoPrice error:"), "AdInfo")
        }
        return 0L
    }

    /**
     * 获取视频素材的第一个url或者图片素材的第一个url
     */
    val resourceUrl: String
        get() {
            // Sources are checked in this order: video, then the first entry of videoUrls, then
            // the first segment of imgS, then img, and finally an empty string.
            if (ui?.video != null && (ui?.video?.length ?: 0) > 0) {
                return ui?.video ?: ""
            }

            if (!ui?.videoUrls.isNullOrEmpty()) {
                return ui?.videoUrls?.get(0) ?: ""
            }

            if (!ui?.imgS.isNullOrBlank() && (ui?.imgS?.length ?: 0) > 0) {
                // Takes the text before the first "|", for example "a.jpg|b.jpg" gives "a.jpg";
                // without a "|" the whole imgS is returned.
                val list = ui?.imgS?.split("|")
                if (!list.isNullOrEmpty()) {
                    return list[0]
                }
            }
            return ui?.img ?: ""
        }

    // Any Throwable raised while serializing is caught, and an empty string is returned instead of
    // propagating the error.
    fun toJsonStr(): String {
        return try {
            val gson = JsonUtils.getGson()
            JsonUtils.toJson(gson, this)
        } catch (t: Throwable) {
            ""
        }
    }
}
