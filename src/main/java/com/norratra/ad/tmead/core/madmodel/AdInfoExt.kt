package com.norratra.ad.tmead.core.madmodel

import com.google.gson.reflect.TypeToken
import com.norratra.ad.avif.AvifUtil
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params
import com.norratra.ad.storage.KvStorageManager
import com.norratra.ad.util.JsonUtils
import org.json.JSONObject

// The AdInfo helpers of MADUtils.kt (moved here unchanged so they compile while the proto
// converters left in MADUtils.kt stay out of the build).

// ======================== 广告卡片类型常量 ========================
const val SMALL_IMG_CARD = 1 // 小图卡片
const val BIG_IMG_CARD = 2 // 大图卡片
const val VIDEO_CARD = 3 // 视频卡片
const val AUDIO_CARD = 4 // 音频卡片

/**
 * 把物料id转换为规格id
 * @param adMaterialId Int?
 * @return String
 */
fun convertSpecificationId(adMaterialId: Int?): String {
    // Ids not listed map to the fallback spec id. Several ids share a spec id, such as 185, 350
    // and 450, and 585 with 100091.
    return when (adMaterialId) {
        185, 350, 450 -> "5357888276617270348"
        600 -> "2852370657281356734"
        585 -> "6666377482398110236"
        100001 -> "6797565713474147716"
        100002 -> "8955668444758462580"
        100003 -> "100003"
        1927 -> "1927"
        184 -> "184"
        285 -> "6326862585576556599"
        210 -> "210"
        100004 -> "100004"
        100005 -> "100005"
        100008 -> "100008"
        100009 -> "100009"
        100010 -> "100010"
        100011 -> "100011"
        100012 -> "100012"
        100014 -> "100014"
        100015 -> "100015"
        100016 -> "100016"
        100017 -> "100017"
        100018 -> "100018"
        100019 -> "100019"
        100020 -> "100020"
        100022 -> "100022"
        100023 -> "100023"
        100024 -> "100024"
        100025 -> "100025"
        100026 -> "100026"
        100027 -> "100027"
        100028 -> "100028"
        100029 -> "100029"
        100030 -> "100030"
        100031 -> "100031"
        100032 -> "100032"
        100033 -> "100033"
        100036 -> "100036"
        100039 -> "100039"
        100050 -> "100050"
        100051 -> "100051"
        100052 -> "100052"
        100053 -> "100053"
        100055 -> "100055"
        100061 -> "100061"
        100062 -> "100062"
        100080 -> "100080"
        100081 -> "100081"
        100084 -> "100084"
        100089 -> "100089"
        100090 -> "100090"
        100091 -> "6666377482398110236"
        100095 -> "100095"
        100096 -> "100096"
        100100 -> "100100"
        else -> "2891860716803883856"
    }
}

/**
 * 把广告位信息写入广告扩展字段
 * @receiver AdInfo
 * @param posAdInfo PosAdInfo
 * @param posConfigBean PosConfigBean?
 */
fun AdInfo.generateJsonBeanExt(posAdInfo: PosAdInfo, posConfigBean: PosConfigBean?) {
    this.extra["sourceIdsCfg"] = posAdInfo.sourceIdsCfg
    this.extra["sourceIdsCfgMd5"] = posAdInfo.sourceIdsCfgMd5
    // A position config, when present, overrides the response's player and pcdn switches.
    if (posConfigBean != null) {
        this.extra["useThumbPlayer"] = posConfigBean.useThumbPlayer
        this.extra["usePcdn"] = posConfigBean.usePcdn
    } else {
        this.extra["useThumbPlayer"] = posAdInfo.useThumbPlayer
        this.extra["usePcdn"] = posAdInfo.usePcdn
    }
    this.extra["usePartPredownload"] = posAdInfo.usePartPredownload
    this.extra["partPredownloadMs"] = posAdInfo.partPredownloadMs
    this.extra["partPredownloadMinSize"] = posAdInfo.partPredownloadMinSize
    // The posId is stored as a string, or null, so that getPosAdInfoPosId's cast to String
    // succeeds.
    this.extra["posAdInfoPosId"] = posAdInfo.posId?.toString()
    this.extra["freemodePop"] = posAdInfo.freemodePop
    this.extra["freemodePopAdverIds"] = posAdInfo.freemodePopAdverIds
}

/**
 * 从服务器返回当前播放的广告信息
 * @param info List<AdInfo>?
 * @param needLocal Boolean
 * @return AdInfo?
 */
fun getFirstLiveAdInfo(info: List<AdInfo>?, needLocal: Boolean): AdInfo? {
    var ad: AdInfo? = null
    if (info?.isNotEmpty() == true) {
        // find returns the first match in list order, or null if nothing matches.
        ad = info.find {
            if (needLocal) {
                //如果需要本地广告，则服务器返回广告的被标识为本地广告
                it?.base?.isLocalAd == 1
            } else {
                //如果需要远程广告，则服务器返回广告没有被标识为本地广告
                it?.base?.isLocalAd != 1
            }
        }
    }
    return ad
}

/**
 * 从服务器返回的广告信息中过滤到联投广告信息
 * @param info List<AdInfo>?
 * @param subPosId String? 联投广告位id
 * @return AdInfo?
 */
fun getJointLiveAdInfo(info: List<AdInfo>?, subPosId: String?): AdInfo? {
    var ad: AdInfo? = null
    if (info?.isNotEmpty() == true && subPosId?.isNotEmpty() == true) {
        CoreLog.d("getLiveJointAdInfo", "subPosId: $subPosId")
        ad = info.find {
            it?.posId == subPosId
        }
    }
    return ad
}

/**
 * 从服务器返回当前位id的广告信息
 * @param info List<PosAdInfo>?
 * @param subPosId String? 联投广告位id
 * @return AdInfo?
 */
fun getJointLiveAdInfoFromRsp(info: List<PosAdInfo>?, subPosId: String?): AdInfo? {
    var ad: AdInfo? = null
    if (info?.isNotEmpty() == true && subPosId?.isNotEmpty() == true) {
        CoreLog.d("getLiveJointAdInfoFromRsp", "subPosId: $subPosId")
        //根据posId查找到对应的posAdInfo
        val posAdInfo = info.find {
            // The position is matched on the string form of its posId, and its first ad is
            // returned.
            it.posId?.toString() == subPosId
        }
        //取posAdInfo中的待播广告列表
        val adSession = posAdInfo?.rptMsgAdInfo
        ad = adSession?.firstOrNull()
    }
    return ad
}

/**
 * 转换请求类为Json串
 * @receiver ReqBody
 * @return String
 */
fun ReqBody.toJsonStr(): String = try {
    // Any serialization failure gives "" instead of throwing.
    JsonUtils.toJson(JsonUtils.getGson(), this)
} catch (t: Throwable) {
    ""
}

/**
 * 是否为IEG广告
 */
val AdInfo.isIEGAd: Boolean
    get() = this.base?.adSource == 11L

/**
 * 是否为Pangle广告
 */
val AdInfo.isPangleAd: Boolean
    get() = this.base?.adSource == 23L

/**
 * 是否为TME广告
 */
val AdInfo.isTmeAd: Boolean
    get() = (this.base?.adSource == 8L
            || this.base?.adSource == 9L
            || this.base?.adSource == 13L
            || this.base?.adSource == 18L)

/**
 * 是否为TME应用广告
 */
val AdInfo.isAppActiveAd: Boolean
    get() = this.base?.adSource == 30L

/**
 * 是否为有视频物料
 */
val AdInfo.isVideoAd: Boolean
    get() {
        var is2Video = false
        ui?.video?.let {
            if (it.isNotEmpty()) is2Video = true
        }
        return is2Video
    }

/**
 * 是否为AMS广告
 */
val AdInfo.isAMSAd: Boolean
    get() = this.base?.adSource == 32L

/**
 * 扩展字段转为long
 * @receiver AdInfo
 * @param key String
 * @return Long
 */
fun AdInfo.getSafeLongExtraParameter(key: String): Long {
    var resultValue: Long = 0
    try {
        // Only the text before the first "." is parsed, so "12.9" gives 12. Missing keys,
        // non-numeric text and overflow all give 0.
        val value = (this.extra[key]?.toString() ?: "").let {
            if (it.contains(".")) {
                it.split(".")[0]
            } else {
                it
            }
        }.toLong()
        resultValue = value
    } catch (ex: Throwable) {
    }
    return resultValue
}

/**
 * 获取广告的平台来源
 * @receiver AdInfo
 * @return String
 */
fun AdInfo.getAdPlatform(): String {
    return when (this.base?.adSource) {
        32L -> {
            "AMS"
        }
        11L -> {
            "IEG"
        }
        else -> {
            ("TME")
        }
    }
}

/**
 * 是否为互动广告
 * @receiver AdInfo
 * @return Boolean
 */
fun AdInfo.isInteractiveAd(): Boolean {
    val interactiveType = this.ui?.interactiveInfo?.interactiveType ?: 0
    return interactiveType != 0
}

/**
 * 获取物料类型
 * @receiver AdInfo
 * @return Int
 */
fun AdInfo.getAdUiType(): Int {
    // Unlisted material ids, including a null id read as 0, default to the big image card.
    var adUiType = BIG_IMG_CARD
    val adMaterialId: Int = this.ui?.adMaterialId ?: 0
    when (adMaterialId) {
        184, 285, 100011, 100025 -> {
            adUiType = SMALL_IMG_CARD
        }
        65, 600, 100027, 100033, 100039 -> {
            adUiType = BIG_IMG_CARD
        }
        185, 350, 450, 585, 1927, 100008, 100009,
        100010,
        100012, 100015, 100017, 100022,
        100028, 100031, 100029 -> adUiType = VIDEO_CARD
        100003, 100016, 100018, 100019 -> adUiType =
            AUDIO_CARD
    }
    return adUiType
}

/**
 * 获取客户端扩展配置使用thumb播放器信息
 * @receiver AdInfo
 * @return Boolean
 */
fun AdInfo.useThumbPlayer(): Boolean {
    // The map value must equal the Int 1. A Long or Double 1 held in extra does not match, and the
    // player must also be enabled.
    return (this.extra["useThumbPlayer"]?.let { it == 1 } ?: false) && ThumbPlayerManager.dataTransportAvailable
}

/**
 * 获取客户端扩展配置使用pcdn下载信息
 * @receiver AdInfo
 * @return Boolean
 */
fun AdInfo.usePcdn(): Boolean {
    // The value is true only when the stored value equals the Int 1.
    return this.extra["usePcdn"]?.let { it == 1 } ?: false
}

/**
 * 获取客户端扩展配置预下载信息
 * @receiver AdInfo
 * @return Boolean
 */
fun AdInfo.usePartPreDownload(): Boolean {
    // The value is true only when the stored value equals the Int 1.
    return this.extra["usePartPredownload"]?.let { it == 1 } ?: false
}

/**
 * 合并上报字段
 */
fun AdInfo.commonToDetail(event: String): String? {
    // When useCommonUrl is 1, every event uses commonUrl with "__EVENT__" replaced by the event
    // name. The per-event fields are ignored.
    if (this.report?.useCommonUrl == 1) {
        val result = this.report?.commonUrl?.replace("__EVENT__", event)
        return result
    }
    return when (event) {
        "inlineError" -> this.report?.videoPlayError
        "feedback" -> this.report?.nfbUrl
        "expo" -> this.report?.apurl
        "play" -> this.report?.videoReportUrl
        "click" -> this.report?.rl
        else -> null
    }
}

/**
 * TME广告获取对应事件的上报链接，其他广告返回null
 */
fun AdInfo.getTracking(event: String): String? {
    // Only adSource 8, 9, 13 or 18 gets a link.
    return if (this.isTmeAd) this.commonToDetail(event)
    else null
}

fun AdInfo.getTrackingNoJudge(event: String): String? {
    return commonToDetail(event)
}

fun AdInfo.getGuid(): String? {
    return (this.extra["guid"] as? String)
}

/**
 * 获取扩展字段中的广告位id
 */
fun AdInfo.getPosAdInfoPosId(): String? {
    return (this.extra["posAdInfoPosId"] as? String)
}

/**
 * 获取互动类型
 */
fun AdInfo.getInteractiveType(): Int? {
    return this.ui?.interactiveInfo?.interactiveType
}

/**
 * 扩展字段获取int值
 * @receiver AdInfo
 * @param key String
 * @return Int?
 */
fun AdInfo.getCustomParamInt(key: String): Int? {
    var value: Int? = null
    try {
        if (!customParam.isNullOrEmpty()) {
            val jo = JSONObject(customParam)
            // optInt returns 0 for a missing key, so a missing key reads the same as a value of 0.
            // The value is null only when customParam is null, empty or not valid JSON.
            value = jo.optInt(key)
        }
    } catch (t: Throwable) {
        CoreLog.e("AdInfo.getCustomParam", "error", t)
    }
    return value
}

/**
 * 解析滑动卡片物料信息
 * @param json String?
 * @return List<SliderCardMaterialInfo>?
 */
fun parseSliderCardMaterialInfo(json: String?): List<SliderCardMaterialInfo>? {
    if (json == null) {
        return null
    }
    val type = TypeToken.getParameterized(List::class.java, SliderCardMaterialInfo::class.java).type
    // This is an unchecked cast. The element types are not verified beyond what the parser
    // produces.
    return JsonUtils.fromJson(json, type) as List<SliderCardMaterialInfo>?
}

/**
 * 从customParam中解析active_task任务信息
 * @receiver AdInfo
 * @return TaskInfo?
 */
fun AdInfo.parseTaskInfo(): TaskInfo? {
    var value: TaskInfo? = null
    try {
        val str = this.customParam
        if (str == null) {
            return value
        }
        val jo = JSONObject(str)
        // A missing "active_task" gives an empty string to fromJson. Any parse error is logged and
        // returns null.
        value = JsonUtils.fromJson(jo.optString("active_task"), TaskInfo::class.java)
    } catch (t: Throwable) {
        CoreLog.e("MADUtils", "parseTaskInfo error", t)
    }
    return value
}

/**
 * Function forms of the ad-source checks above (isTmeAd / isIEGAd / isAMSAd), as many callers
 * write them; a null ad is none of these.
 */
@JvmName("isTmeAdOf")
fun AdInfo.isTmeAd(): Boolean = isTmeAd

@JvmName("isIEGAdOf")
fun AdInfo.isIEGAd(): Boolean = isIEGAd

@JvmName("isAMSAdOf")
fun AdInfo.isAMSAd(): Boolean = isAMSAd

@JvmName("isTmeAdOrNull")
fun isTmeAd(ad: AdInfo?): Boolean = ad?.isTmeAd == true

@JvmName("isIEGAdOrNull")
fun isIEGAd(ad: AdInfo?): Boolean = ad?.isIEGAd == true

@JvmName("isAMSAdOrNull")
fun isAMSAd(ad: AdInfo?): Boolean = ad?.isAMSAd == true

/**
 * 构建新的广告位信息
 */
fun PosAdInfo.buildNewPosAdInfo(adInfoList: List<AdInfo>?): PosAdInfo {
    val originInfo = this
    // The reward entries are copied into new objects. The ad list is replaced with adInfoList, and
    // all other fields are taken from originInfo.
    val rewardInfoList = ArrayList<RewardInfo>()
    originInfo.rewardInfoList?.forEach {
        rewardInfoList.add(RewardInfo(it.rewardUnit, it.rewardCount))
    }
    val posAdInfoNew = PosAdInfo(
        originInfo.ret,
        originInfo.msg,
        originInfo.posId,
        adInfoList,
        originInfo.isAutoPlay,
        originInfo.previousSplashCount,
        originInfo.tmeSplashimes,
        originInfo.needShowAmsSplash,
        originInfo.operateSplashShow,
        originInfo.needSplashRotation,
        originInfo.splashRotationNum,
        originInfo.liveSplashRtb,
        originInfo.passSdkExpid,
        originInfo.splashSortWeigth,
        originInfo.sourceIdsCfg,
        originInfo.sourceIdsCfgMd5,
        originInfo.usePartPredownload,
        originInfo.partPredownloadMs,
        originInfo.partPredownloadMinSize,
        originInfo.useThumbPlayer,
        originInfo.usePcdn,
        originInfo.expoCleanTime,
        originInfo.maxExpoCount,
        originInfo.position,
        originInfo.exposeLimitMinTime,
        originInfo.title,
        originInfo.subtitle,
        originInfo.img,
        originInfo.progressBarIcon,
        originInfo.progressBarColor,
        originInfo.progressBarTxt,
        originInfo.browseTime,
        originInfo.rewardNumber,
        originInfo.posForm,
        originInfo.sdkPassthroughPosInfo,
        originInfo.hippyEnable,
        originInfo.browseRewardTime,
        originInfo.rewardType,
        originInfo.subtitleReachTimeTxt,
        originInfo.subtitleHasDoneTxt,
        originInfo.closeTipTxt,
        originInfo.closeTipReachTimeTxt,
        originInfo.mengcengPriorityShowTimes,
        originInfo.freemodePop,
        rewardInfoList
    )
    // These two fields are set after construction because they are not constructor parameters.
    // Leaving them out would lose them in the copy.
    posAdInfoNew.freemodePopAdverIds = originInfo.freemodePopAdverIds
    posAdInfoNew.multiAdType = originInfo.multiAdType
    return posAdInfoNew
}
