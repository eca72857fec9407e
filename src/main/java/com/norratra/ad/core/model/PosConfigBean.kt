package com.norratra.ad.core.model

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.model.PosFreqConfig
import com.norratra.ad.model.ThirdPartyAccessInfo
import com.norratra.ad.annotation.KeepAnnotation

/**
 * 广告位配置
 */
@KeepSignature
@KeepAnnotation
data class PosConfigBean(

    // pid
    @SerializedName("pid")
    var pid: String = "",

    // 请求广告超时时间
    @SerializedName("requestAdTimeout")
    var requestAdTimeout: Int = 10000,

    // 获取广告失败监控url
    @SerializedName("getAdFailTracking")
    var getAdFailTracking: String = "",

    // 请求广告开关，true请求
    @SerializedName("requestAd")
    var requestAd: Boolean = true,

    // 媒体id
    @SerializedName("mid")
    var mid: String = "",

    // 请求广告域名
    @SerializedName("adDomain")
    var adDomain: String = "",

    // 请求比例
    @SerializedName("requestRatio")
    var requestRatio: String = "",

    // 预加载域名
    @SerializedName("adPreloadDomain")
    var adPreloadDomain: String = "",

    //  单次缓存的最大数量，默认为0: 不缓存
    @SerializedName("adPreloadMaximum")
    var adPreloadMaximum: Int = 0,

    //  请求广告的预加载超时时间
    @SerializedName("adPreloadRequestTimeout")
    var adPreloadRequestTimeout: Int = 0,

    // 息屏状态下是否播放广告声音,默认不播放
    @SerializedName("voiceOpenUnderScreenDark")
    var voiceOpenUnderScreenDark: Boolean = false,

    // 广告播放期间是否开启声音
    @SerializedName("voiceOpenDuringAdPlaying")
    var voiceOpenDuringAdPlaying: Boolean = false,

    // 运营商网络是否可出现视频广告，默认不出现
    @SerializedName("adPlayingInMobileNet")
    var adPlayingInMobileNet: Boolean = false,

    // wifi网络是否可出现视频广告，默认可出现
    @SerializedName("adPlayingInWifi")
    var adPlayingInWifi: Boolean = true,

    // 是否开启频控
    @SerializedName("enableFrequencyControls")
    var enableFrequencyControls: Boolean? = null,

    // 频控配置
    @SerializedName("frequencyControls")
    var frequencyControls: List<PosFreqConfig>? = null,

    // 音频广告的起始时间（单位：秒）
    @SerializedName("audioAdStartTime")
    var audioAdStartTime: Int = 30 * 60, // 默认播放30分钟后请求

    // 上次广告展示后，需过多久时间出现二次广告（单位：秒）
    @SerializedName("audioAdSpaceTime")
    var audioAdSpaceTime: Int = 10 * 60, // 上次展示距离当前播放多久请求广告

    // 是否走pb, 默认0
    @SerializedName("requestAdByPb")
    var requestAdByPb: Int = 0,

    /**
     * 走pb时是否gzip压缩
     */
    @SerializedName("pbGzip")
    var pbGzip: Boolean = false,

    // 搜索关键词
    @SerializedName("searchKeywords")
    var searchKeywords: List<String>? = null,

    // 是否允许应用曝光回调，true：允许
    @SerializedName("allowAppExposeCall")
    var allowAppExposeCall: Boolean = false,

    // 是否使用客户端图片组件，true:使用
    @SerializedName("useClientImageComponent")
    var useClientImageComponent: Boolean = false,

    // 是否支持卡片轮播无限滑动
    @SerializedName("cyclicBannerInfinite")
    var cyclicBannerInfinite: Int = 0,

    // 是否由SDK使用应用配置，true：使用
    @SerializedName("appConfBySdk")
    var appConfBySdk: Boolean = false,

    // 信息流广告间隔，默认5
    @SerializedName("adInterval")
    var adInterval: Int = 5,

    // 广告预加载次数，默认2
    @SerializedName("preloadCount")
    var preloadCount: Int = 2,

    /**
     * 首次请求页，默认0
     */
    @SerializedName("firstRequestPage")
    var firstRequestPage: Int = 0,

    // 预加载下一个广告资源的时间，默认300
    @SerializedName("preloadNextAdResourceTime")
    var preloadNextAdTime: Int = 300,

    /**
     * 检测曝光的方式，默认为0
     */
    @SerializedName("exposeCheckerType")
    var exposeCheckerType: Int = 0,

    // 弱网重试次数，默认0
    @SerializedName("weakNetRetryCount")
    var weakNetRetryCount: Int = 0,

    // 关闭flute打点，默认false
    @SerializedName("fluteReportClose")
    var fluteReportClose: Boolean = false,

    /**
     * 客户端组件关闭 flute 打点
     */
    @SerializedName("clientFluteReportClose")
    val clientFluteReportClose: Boolean? = false,

    /**
     * 是否关闭客户端ATTA打点
     */
    @SerializedName("clientAttaReportClose")
    val clientAttaReportClose: Boolean? = false,

    /**
     * 是否通过QUIC请求AMS广告，默认0
     */
    @SerializedName("amsRequestAdByQuic")
    var amsRequestAdByQuic: Int = 0,

    /**
     * 矢量布局地址
     */
    @SerializedName("vectorLayoutUrl")
    val vectorLayoutUrl: String? = null,

    /**
     * 是否走新版预加载逻辑，默认0
     */
    @SerializedName("useNewPartPreload")
    val useNewPartPreload: Int? = 0,

    /**
     * 第三方
     */
    @SerializedName("thirdPartyAccessInfo")
    var thirdPartyAccessInfoList: List<ThirdPartyAccessInfo>? = null,

    /**
     * 需要检查的资源类型
     */
    @SerializedName("checkResourceType")
    var checkResourceType: List<Int>? = null,

    /**
     * true:  <br/>
     * 广告请求上报ma <br/>
     * false: <br/>
     * 广告请求不上报ma <br/>
     */
    @SerializedName("maRequestReport")
    var maRequestReport: Boolean? = false,

    /**
     * 是否使用新的在线播放，默认0
     */
    @SerializedName("useNewPlayOnline")
    var useNewPlayOnline: Int? = 0,

    /**
     * 1: <br/>
     * 允许多次请求AD <br/>
     */
    @SerializedName("allowRepeatRequest")
    var allowRepeatRequest: Int? = 1,

    /**
     * 是否不预加载封面，默认false
     */
    @SerializedName("withoutPreloadCover")
    var withoutPreloadCover: Boolean? = false,

    /**
     * 是否关闭打点服务，默认0
     */
    @SerializedName("disablePointService")
    var disablePointService: Int? = 0,

    /**
     * 曝光间隔. <br/>
     * 默认: 60
     */
    @SerializedName("exposureInterval")
    var exposureInterval: Long? = 60,

    /**
     * AMS丢包上报采样率
     */
    @SerializedName("amsLossSampleRatio")
    var amsLossSampleRatio: Int? = null,

    /**
     * 激励视频是否支持本地缓存功能, 默认false <br/>
     */
    @SerializedName("rewardAdLocalCache")
    var rewardAdLocalCache: Boolean? = false,

    /**
     * 激励视频本地缓存大小, 默认0 <br/>
     */
    @SerializedName("rewardLocalCacheSize")
    var rewardLocalCacheSize: Int? = 0,

    /**
     * 激励视频请求间隔时间, 默认0 <br/>
     */
    @SerializedName("rewardReqInterval")
    var rewardReqInterval: Int? = 0,

    /**
     * 激励视频实时请求间隔时间, 默认0 <br/>
     */
    @SerializedName("rewardRealTimeReqInterval")
    var rewardRealTimeReqInterval: Int? = 0,

    /**
     * 激励视频展示前，是否请求新广告，默认false
     */
    @SerializedName("rewardReqNewBeforeShow")
    var rewardReqNewBeforeShow: Boolean? = false,

    /**
     * 激励视频请求新广告超时时间, 默认1000 <br/>
     */
    @SerializedName("rewardReqNewTimeout")
    var rewardReqNewTimeout: Long? = 1000,

    /**
     * 需要预缓存的广告源配置 <br/>
     */
    @SerializedName("adSourceCacheMap")
    var adSourceCacheMap: Map<String, String>? = null,

    // 信息流广告默认最大展示10次
    @SerializedName("maxShowAdCount")
    var maxShowAdCount: Int? = 10,

    // 视频广告素材是否使用h265，默认false
    @SerializedName("videoUseH265")
    var videoUseH265: Boolean? = false,

    /**
     * 全屏视频是否自动获焦
     */
    @SerializedName("autoGainFocus")
    var autoGainFocus: Boolean = false,

    /**
     * 是否还原页面数据，true:还原，false不还原
     */
    @SerializedName("restorePageData")
    var restorePageData: Boolean = false,

    /**
     * 是否使用自定义播放器，默认0
     */
    @SerializedName("useCustomPlayer")
    var useCustomPlayer: Int? = 0,

    /**
     * 是否启用多网络，默认0不使用
     */
    @SerializedName("multiNetworkEnable")
    var multiNetworkEnable: Int = 0,

    /**
     * 是否启用Thumb player 默认为null
     */
    @SerializedName("useThumbPlayer")
    var useThumbPlayer: Int? = null,

    /**
     * 是否启用pcdn, 默认0
     */
    @SerializedName("usePcdn")
    var usePcdn: Int? = 0,

    /**
     * 内存阈值
     */
    @SerializedName("oomThreshold")
    var oomThreshold: Long? = 0,

    /**
     * 是否禁止预加载下一个，默认0
     */
    @SerializedName("disallowPreloadNext")
    var disallowPreloadNext: Int = 0,

    /**
     * 缓存的广告次数
     */
    @SerializedName("cacheCount")
    val cacheCount: Int? = 0,

    /**
     * 首次请求是否忽略缓存
     * 0 默认 首次请求走缓存
     * 1  首次请求直接请求
     */
    @SerializedName("responseIgnoreCache")
    val responseIgnoreCache: Int? = 0,

    /**
     * 曝光请求类型，默认0
     */
    @SerializedName("exposeRequestType")
    val exposeRequestType: Int? = 0,

    /**
     * tab 是否需要请求，默认0
     */
    @SerializedName("tabNeedRequest")
    val tabNeedRequest: Int? = 0,

    /**
     * 页面是否需要请求，默认0
     */
    @SerializedName("pageNeedRequest")
    val pageNeedRequest: Int? = 0,

    /**
     * tab 请求间隔时间，默认0
     */
    @SerializedName("tabGapTime")
    val tabGapTime: Int? = 0,

    /**
     * 页面请求间隔时间，默认0
     */
    @SerializedName("pageGapTime")
    val pageGapTime: Int? = 0,

    /**
     * 是否使用新的可见性检测，默认0
     */
    @SerializedName("widgetUseNewVisibleChecker")
    var widgetUseNewVisibleChecker: Int = 0,

    /**
     * 禁止请求的等级列表
     */
    @SerializedName("disableRequestLevel")
    var disableRequestLevel: List<Int>? = null,

    /**
     * 使用vl方式绘制的子pos pid
     */
    @SerializedName("useVLChildPos")
    var useVLChildPos: List<String>? = null,

    /**
     * 扩展参数 ext
     */
    @SerializedName("ext")
    var extMap: Map<String, Any>? = null,

) {

    // Declared in the body rather than the constructor, so this field is left out of the data
    // class equals, hashCode, toString, copy and componentN; two beans that differ only here
    // compare equal. Gson still fills it by field name.
    @SerializedName("downloadZoneRefreshCount")
    var downloadZoneRefreshCount: Int? = 3

    // Also a body property, left out of equality and copy like downloadZoneRefreshCount. Defaults
    // to 1800, or 30 minutes if the unit is seconds as in audioAdStartTime.
    @SerializedName("downloadZoneCountdown")
    var downloadZoneCountdown: Int? = 1800

    // Body property, kept out of equality and copy like the two above. Defaults to 1, but the key
    // present in the JSON with a null value sets it to null.
    @SerializedName("downloadZoneTaskCount")
    var downloadZoneTaskCount: Int? = 1

    // Reads extMap[key] through toString and then toIntOrNull, so any value whose text is a plain
    // integer works; "12" gives 12. A whole Double in Int range, as Gson yields for JSON numbers,
    // is converted directly. A missing key, a null extMap or text that does not parse, such
    // as "abc" or "2.5", returns default.
    fun getExtraValueInt(key: String, default: Int = 0): Int {
        val value = extMap?.get(key)
        if (value is Double && value % 1.0 == 0.0 &&
            value >= Int.MIN_VALUE.toDouble() && value <= Int.MAX_VALUE.toDouble()) return value.toInt()
        return value?.toString()?.toIntOrNull() ?: default
    }

    fun getExtraValueDouble(key: String, default: Double = 0.toDouble()): Double {
        return extMap?.get(key)?.toString()?.toDoubleOrNull() ?: default
    }

    // Any non-null value is turned into text with toString, so a number or a nested map comes back
    // as its string form rather than as default. Only a missing key or a null extMap yields
    // default.
    fun getExtraValueString(key: String, default: String = ""): String {
        return extMap?.get(key)?.toString() ?: default
    }

    /**
     * 获取视频缓存超时时间
     *
     * @return 视频缓存超时时间
     */
    fun videoCacheTimeout(): Int {
        // Only an Int, a whole Double or a numeric String counts as a timeout; any other type, a
        // missing key, a non-numeric string or a null extMap all give 10.
        return extMap?.get("videoCacheTimeout")
            ?.let { timeout ->
                when (timeout) {
                    is Int -> timeout
                    is Double -> if (timeout % 1.0 == 0.0 && timeout >= Int.MIN_VALUE.toDouble() &&
                        timeout <= Int.MAX_VALUE.toDouble()) timeout.toInt() else null
                    is String -> timeout.toIntOrNull()
                    else -> null
                }
            } ?: 10
    }

}
