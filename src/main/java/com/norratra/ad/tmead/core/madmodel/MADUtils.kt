/*
 * Converts decoded protocol messages for an ad response into the SDK's own model objects, and adds
 * helpers for reporting and for request bodies. convertToRspBody handles a whole response: it
 * calls buildPosAdInfo for each slot, which calls buildAdInfo for each ad, which in turn calls
 * buildBaseAdInfo, buildUiInfo, buildLandingPageInfo, buildReportInfo and buildNegFeedback. Data
 * flows strictly top-down, and these top-level builders keep no state between calls. Fields that
 * are absent from the message get fixed defaults in buildUiInfo and toJsonBoundary, and small
 * integer enums are remapped before they are passed to resolve or convertValue. The AdEventBatch
 * extensions classify a batch by base.adSource and pick a report URL by event name, and
 * toRequestBody wraps a StreamWriter as a request body.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.reflect.TypeToken
import com.norratra.ad.avif.AvifUtil
import com.norratra.ad.config.RemoteConfig
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.proto.AdCacheItem
import com.norratra.ad.proto.AdConfig2
import com.norratra.ad.proto.AdEventBatch
import com.norratra.ad.proto.EventHeader
import com.norratra.ad.proto.EventRecord
import com.norratra.ad.proto.LandingPageProto
import com.norratra.ad.proto.MetricValues
import com.norratra.ad.proto.ReportEvent4
import com.norratra.ad.proto.ReportInfo2
import com.norratra.ad.proto.RspBodyProto
import com.norratra.ad.proto.ValueMapper
import com.norratra.ad.protocol.StreamWriter
import com.norratra.ad.runtime.Params
import com.norratra.ad.scroll.ScrollModeResolver
import com.norratra.ad.storage.KvStorageManager
import com.norratra.ad.util.JsonUtils

import java.io.OutputStream
import java.net.URL

import org.json.JSONObject

// ======================== 广告数据构建与转换 ========================

/**
 * 构建广告缓存列表
 */
fun buildAdCacheList(list: List<AdCacheItem>?): List<AdCache>? = ArrayList<AdCache>().apply {
    // The last argument is cacheEndTime, as buildBaseAdInfo also passes there.
    list?.forEach { item ->
        add(
            AdCache(
                item.cacheKey,
                item.cachePath,
                item.cacheMd5,
                item.cacheStartTime,
                item.cacheEndTime
            )
        )
    }
}

/**
 * 构建通用广告信息
 */
fun buildAdInfo(list: List<AdEventBatch>, posId: Long): List<AdInfo> = ArrayList<AdInfo>().apply {
    // Adds one AdInfo per batch, in input order, and an empty list gives an empty result. posId is
    // not stored on AdInfo itself; it is passed only to buildUiInfo, which records it as a string.
    for (event in list) {
        // Each sub-builder receives only its own part of the batch: base, ui, landingPage, report
        // and the negative-feedback list. The last five arguments are copied straight from the
        // batch.
        add(
            AdInfo(
                buildBaseAdInfo(event.base),
                buildUiInfo(event.ui, posId),
                buildLandingPageInfo(event.landingPage),
                buildReportInfo(event.report),
                buildNegFeedback(event.rptMsgNegFeedbackList),
                event.traceId,
                event.sceneId,
                event.eventId,
                event.sessionId,
                event.remark
            )
        )
    }
}

/**
 * 构建AdInfo卡片基础数据
 */
fun buildBaseAdInfo(base: EventRecord): BaseAdInfo = BaseAdInfo(
    base.cl,
    base.appType,
    base.packageName,
    base.sdkVersion,
    base.timestamp,
    base.errorCode,
    base.duration,
    null,
    base.retryCount,
    base.adSource,
    base.endpoint,
    base.bytesSent,
    base.bytesReceived,
    null,
    base.networkType,
    base.deviceModel,
    base.screenWidth,
    base.osVersion,
    base.dpi,
    base.batteryLevel,
    base.screenHeight,
    base.carrier,
    base.values,
    base.traceId,
    base.pid,
    base.region,
    base.cpuUsage,
    base.memoryUsage,
    base.latencyMs,
    base.dropCount,
    base.jitter,
    base.requestId,
    base.resultCode,
    base.priority,
    ScrollModeResolver.resolve(
        when (base.flags) {
            // Wire flag 0 maps to 1 and flag 1 maps to 2. Every other value, negatives included,
            // also maps to 1, so flags 7 resolves exactly like flags 0.
            0 -> 1
            1 -> 2
            else -> 1
        }
    ),
    AdCache(
        base.extInfo.cacheKey,
        base.extInfo.cachePath,
        base.extInfo.cacheMd5,
        base.extInfo.cacheStartTime,
        base.extInfo.cacheEndTime
    ),
    base.level,
    base.frameCount,
    base.remark,
    base.extraFlag
)

/**
 * 构建配置更新时间列表
 */
fun buildConfUpdateTimeList(list: List<Long?>?): ArrayList<Long> = ArrayList<Long>().apply {
    // Null entries are dropped, and a null list gives an empty list rather than null. For example,
    // [5, null, 7] becomes [5, 7].
    list?.forEach { if (it != null) add(it) }
}

/**
 * 构建广告落地页信息
 */
fun buildLandingPageInfo(landingPage: LandingPageProto): LandingPageInfo {
    // The first argument is the landing page type shifted up by one before resolve. Prompts are
    // attached afterwards as a property, not through this constructor.
    val info = LandingPageInfo(
        ScrollModeResolver.resolve(
            when (landingPage.type) {
                // Types 0 through 6 become 1 through 7, so type 4 gives 5. Any other type, such as
                // 9 or -1, falls back to 1, the same as type 0.
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                else -> 1
            }
        ),
        landingPage.pageUrl,
        landingPage.pageTitle,
        landingPage.pageDesc,
        landingPage.pageIcon,
        landingPage.pageImg,
        landingPage.pageColor,
        landingPage.pageBtn,
        landingPage.pageAlias,
        landingPage.pageTag,
        landingPage.pageLogo,
        landingPage.pageFlag,
        landingPage.pageText,
        landingPage.pageWidth,
        landingPage.pageHeight,
        landingPage.pageExt,
        landingPage.pageSign,
        landingPage.pageKey,
        landingPage.pageExtra
    )

    // promptInfoList is assigned only when the source list is non-null and has at least one entry.
    // For a null or empty list, whatever value LandingPageInfo was built with stays in place.
    landingPage.promptInfoList?.run {
        if (this.isNotEmpty()) {
            val promptInfoList = ArrayList<PromptInfo>()

            // This iterates the same list the run block received. Each entry, even a null one,
            // adds exactly one PromptInfo, and a null entry becomes PromptInfo(null, null), so the
            // result keeps the input's size and order.
            for (prompt in landingPage.promptInfoList) {
                val promptInfo = PromptInfo(prompt?.label, prompt?.detail)
                promptInfoList.add(promptInfo)
            }

            info.promptInfoList = promptInfoList
        }
    }

    return info
}

/**
 * 构建负反馈信息
 */
fun buildNegFeedback(list: List<EventHeader>): List<NegFeedback> {
    // Builds one NegFeedback per header in input order, copying time, name, type and code. It
    // serves both the per-ad list in buildAdInfo and the response-level list in convertToRspBody,
    // and an empty input gives an empty list.
    val negFeedbacks: MutableList<NegFeedback> = ArrayList()
    for (re in list) {
        val negFeedback = NegFeedback(
            re.eventTime,
            re.eventName,
            re.eventType,
            re.eventCode
        )
        negFeedbacks.add(negFeedback)
    }
    return negFeedbacks
}

/**
 * 构建广告位信息
 */
fun buildPosAdInfo(list: List<ReportEvent4>): List<PosAdInfo> =
    ArrayList<PosAdInfo>().apply {
    // Each ReportEvent4 becomes one PosAdInfo. Its nested ad list goes through buildAdInfo with
    // that item's own posId, so every ad's UiInfo records the slot it came from.
    for (item in list) {
        // A new list is made for each item, so rewards never leak between slots. A null
        // rewardInfoList leaves the list empty rather than null, and each reward keeps only its
        // unit and count.
        val rewardInfoList = ArrayList<RewardInfo>()
        item.rewardInfoList?.forEach { reward ->
            rewardInfoList.add(RewardInfo(reward.rewardUnit, reward.rewardCount))
        }
        // The arguments are positional, so their order must follow PosAdInfo's parameter list.
        // partPredownloadMs and partPredownloadMinSize are widened to Long here.
        val posAdInfo = PosAdInfo(
            item.ret,
            item.msg,
            item.posId,
            buildAdInfo(item.rptMsgAdInfoList, item.posId),
            item.autoPlay,
            item.previousSplashCount,
            item.tmeSplashimes,
            item.needShowAmsSplash,
            item.operateSplashShow,
            item.needSplashRotation,
            item.splashRotationNum,
            item.liveSplashRtb,
            item.passSdkExpid,
            item.splashSortWeigth,
            item.sourceIdsCfg,
            item.sourceIdsCfgMd5,
            item.usePartPredownload,
            item.partPredownloadMs.toLong(),
            item.partPredownloadMinSize.toLong(),
            item.useThumbPlayer,
            item.usePcdn,
            item.expoCleanTime,
            item.maxExpoCount,
            item.position,
            item.exposeLimitMinTime,
            item.title,
            item.subtitle,
            item.img,
            item.progressBarIcon,
            item.progressBarColor,
            item.progressBarTxt,
            item.browseTime,
            item.rewardNumber,
            item.posForm,
            item.sdkPassthroughPosInfo,
            item.hippyEnable,
            item.browseRewardTime,
            item.rewardType,
            item.subtitleReachTimeTxt,
            item.subtitleHasDoneTxt,
            item.closeTipTxt,
            item.closeTipReachTimeTxt,
            item.mengcengPriorityShowTimes,
            item.freemodePop,
            rewardInfoList
        )
        // freemodePopAdverIds and multiAdType are not constructor arguments. They are set as
        // properties after construction but before the object is added, so anyone reading the
        // returned list sees them filled in.
        posAdInfo.freemodePopAdverIds = item.freemodePopAdverIds
        posAdInfo.multiAdType = item.multiAdType
        add(posAdInfo)
    }
}

/**
 * 构建广告上报信息
 */
fun buildReportInfo(reportInfo: ReportInfo2): ReportInfo {
    // Each entry of events becomes one VideoPlayMonitorUrl holding its count and tags, in the same
    // order. The list goes in as the second-to-last constructor argument.
    val videoPlayMonitorUrls = ArrayList<VideoPlayMonitorUrl>()
    for (monitorUrl in reportInfo.events) {
        val videoPlayMonitorUrl = VideoPlayMonitorUrl(
            monitorUrl.count,
            monitorUrl.tags
        )
        videoPlayMonitorUrls.add(videoPlayMonitorUrl)
    }
    // This is a positional constructor, with most fields copied unchanged from the message, so the
    // argument order must stay matched to ReportInfo's parameters.
    return ReportInfo(
        reportInfo.rl,
        reportInfo.apurl,
        reportInfo.packageName,
        reportInfo.version,
        reportInfo.deviceId,
        reportInfo.os,
        reportInfo.videoReportUrl,
        reportInfo.platform,
        reportInfo.region,
        reportInfo.nfbUrl,
        reportInfo.carrier,
        reportInfo.model,
        reportInfo.tags,
        reportInfo.categories,
        reportInfo.keywords,
        reportInfo.videoPlayError,
        reportInfo.hosts,
        reportInfo.ips,
        reportInfo.ports,
        reportInfo.paths,
        reportInfo.timeout,
        reportInfo.token,
        reportInfo.commonUrl,
        reportInfo.useCommonUrl,
        videoPlayMonitorUrls,
        reportInfo.extra
    )
}

/**
 * 构建广告UI显示字段信息
 */
fun buildUiInfo(uiInfo: AdConfig2, posId: Long): UiInfo {
    // Each repeated field is copied into a new ArrayList, so UiInfo holds its own lists rather
    // than the message's lists.
    val repeatedValues149 = ArrayList(uiInfo.repeatedField149)
    val repeatedValues187 = ArrayList(uiInfo.repeatedField187)
    val repeatedValues188 = ArrayList(uiInfo.repeatedField188)
    // Timeline items map to TimelineComponent: startTime and the dimension's width and height are
    // widened to Long, while endTime is passed as it is. When items is null the list stays empty,
    // and TimelineWidgetInfo still receives an empty list, not null.
    val timelineComponents = ArrayList<TimelineComponent>()
    uiInfo.messageField248.items?.forEach { item ->
        timelineComponents.add(
            TimelineComponent(
                item.key,
                item.value,
                item.source,
                item.target,
                item.startTime.toLong(),
                item.endTime,
                DisplayDuration(item.dimension.width.toLong(), item.dimension.height.toLong()),
                item.tags
            )
        )
    }
    // actionAreaItem is null when the message has no banner. Otherwise the banner type is
    // remapped, and the boundary is copied only when it is present.
    val actionAreaItem = if (uiInfo.hasUiBannerMessage()) {
        ActionAreaItem(
            ValueMapper.convertValue(
                when (uiInfo.uiBannerMessage.type) {
                    // Banner type 0 becomes 1 and type 6 becomes 2 before convertValue. Every
                    // other type, for example 3, becomes 1, the same as type 0.
                    0 -> 1
                    6 -> 2
                    else -> 1
                }
            ),
            if (uiInfo.uiBannerMessage.hasBoundary()) {
                // The four edges are copied in the order left, top, right, bottom. A banner
                // without a boundary gets a null AreaBoundary rather than one filled with zeros.
                AreaBoundary(
                    uiInfo.uiBannerMessage.boundary.left,
                    uiInfo.uiBannerMessage.boundary.top,
                    uiInfo.uiBannerMessage.boundary.right,
                    uiInfo.uiBannerMessage.boundary.bottom
                )
            } else {
                null
            }
        )
    } else {
        null
    }
    // 带has判断的字段在服务端未下发时使用默认值
    val info = UiInfo(
        uiInfo.stringField7,
        uiInfo.stringField8,
        uiInfo.stringField9,
        uiInfo.stringField10,
        uiInfo.stringField11,
        uiInfo.stringField12,
        uiInfo.stringField13,
        uiInfo.stringField14,
        uiInfo.stringField15,
        uiInfo.intField16,
        uiInfo.intField17,
        uiInfo.intField18,
        uiInfo.intField19,
        uiInfo.intField20,
        uiInfo.longField21,
        if (uiInfo.hasStringField22()) uiInfo.stringField22 else "1",
        if (uiInfo.hasIntField40()) uiInfo.intField40 else 1000,
        if (uiInfo.hasIntField41()) uiInfo.intField41 else 2000,
        null,
        uiInfo.stringField23,
        uiInfo.intField84,
        uiInfo.intField24,
        uiInfo.intField25,
        if (uiInfo.hasIntField26()) uiInfo.intField26 else 30000,
        if (uiInfo.hasIntField34()) uiInfo.intField34 else 1,
        if (uiInfo.hasDoubleField186()) uiInfo.doubleField186.toFloat() else 1.0f,
        uiInfo.stringField27,
        uiInfo.stringField28,
        uiInfo.stringField29,
        uiInfo.stringField30,
        uiInfo.stringField31,
        uiInfo.stringField33,
        uiInfo.stringField32,
        uiInfo.intField47,
        uiInfo.intField59,
        uiInfo.stringField48,
        if (uiInfo.hasIntField35()) uiInfo.intField35 else 1,
        if (uiInfo.hasIntField37()) uiInfo.intField37 else 1,
        if (uiInfo.hasIntField36()) uiInfo.intField36 else 5000,
        uiInfo.intField38,
        uiInfo.intField39,
        uiInfo.intField43,
        uiInfo.intField44,
        uiInfo.intField45,
        uiInfo.intField42,
        uiInfo.intField50,
        uiInfo.intField53,
        uiInfo.stringField58,
        if (uiInfo.hasIntField51()) uiInfo.intField51 else 10000,
        if (uiInfo.hasIntField52()) uiInfo.intField52 else 5000,
        uiInfo.intField54,
        if (uiInfo.hasIntField55()) uiInfo.intField55 else 1,
        if (uiInfo.hasIntField56()) uiInfo.intField56 else 1,
        uiInfo.intField57,
        uiInfo.stringField49,
        if (uiInfo.hasIntField46()) uiInfo.intField46 else 4,
        uiInfo.intField60,
        uiInfo.intField61,
        uiInfo.intField62,
        uiInfo.stringField63,
        uiInfo.stringField64,
        uiInfo.stringField65,
        uiInfo.intField66,
        uiInfo.stringField75,
        uiInfo.intField79,
        uiInfo.stringField67,
        uiInfo.stringField68,
        uiInfo.stringField69,
        uiInfo.stringField70,
        uiInfo.stringField71,
        uiInfo.stringField72,
        AudioAdVolume(
            uiInfo.messageField70.valueX.toDouble(),
            uiInfo.messageField70.valueY.toDouble(),
            uiInfo.messageField70.valueZ.toDouble()
        ),
        uiInfo.intField74,
        uiInfo.intField80,
        uiInfo.intField81,
        uiInfo.intField82,
        uiInfo.intField83,
        uiInfo.stringField76,
        if (uiInfo.hasIntField77()) uiInfo.intField77 else -1,
        uiInfo.stringField78,
        uiInfo.intField91,
        uiInfo.intField86,
        uiInfo.intField87,
        if (uiInfo.hasIntField88()) uiInfo.intField88 else 1777,
        if (uiInfo.hasIntField89()) uiInfo.intField89 else 563,
        if (uiInfo.hasIntField90()) uiInfo.intField90 else 100,
        if (uiInfo.hasLongField99()) uiInfo.longField99 else 5000L,
        uiInfo.stringField85,
        uiInfo.intField92,
        uiInfo.intField93,
        uiInfo.intField94,
        uiInfo.stringField95,
        uiInfo.stringField96,
        uiInfo.stringField97,
        uiInfo.stringField98,
        uiInfo.intField100,
        uiInfo.intField101,
        uiInfo.intField102,
        uiInfo.intField103,
        uiInfo.doubleField104,
        uiInfo.doubleField105,
        uiInfo.doubleField106,
        uiInfo.doubleField107,
        uiInfo.stringField108,
        uiInfo.intField109,
        uiInfo.stringField110,
        uiInfo.stringField111,
        uiInfo.doubleField112,
        uiInfo.doubleField113,
        uiInfo.doubleField114,
        uiInfo.intField115,
        uiInfo.intField116,
        uiInfo.stringField119,
        uiInfo.stringField118,
        uiInfo.intField117,
        if (uiInfo.hasIntField129()) uiInfo.intField129 else 1,
        uiInfo.intField123,
        uiInfo.intField124,
        uiInfo.stringField125,
        uiInfo.stringField126,
        if (uiInfo.hasLongField127()) uiInfo.longField127 else -1L,
        uiInfo.stringField128,
        uiInfo.intField132,
        uiInfo.stringField133,
        uiInfo.intField134,
        uiInfo.stringField136,
        uiInfo.stringField137,
        uiInfo.intField138,
        uiInfo.intField139,
        uiInfo.intField140,
        uiInfo.stringField130,
        uiInfo.intField131,
        uiInfo.stringField219,
        uiInfo.stringField220,
        uiInfo.intField222,
        uiInfo.stringField120,
        if (uiInfo.hasIntField141()) uiInfo.intField141 else 4,
        uiInfo.stringField146,
        uiInfo.stringField145,
        uiInfo.stringField142,
        uiInfo.intField143,
        uiInfo.doubleField144,
        if (uiInfo.hasIntField148()) uiInfo.intField148 else 1,
        repeatedValues149,
        uiInfo.stringField151,
        uiInfo.stringField152,
        uiInfo.stringField153,
        uiInfo.stringField154,
        uiInfo.stringField155,
        uiInfo.stringField156,
        uiInfo.stringField157,
        if (uiInfo.hasIntField147()) uiInfo.intField147 else 1,
        uiInfo.intField150,
        uiInfo.stringField159,
        uiInfo.intField160,
        uiInfo.intField161,
        uiInfo.intField162,
        uiInfo.stringField163,
        uiInfo.stringField164,
        uiInfo.stringField158,
        repeatedValues187,
        repeatedValues188,
        uiInfo.stringField189,
        uiInfo.stringField190,
        uiInfo.doubleField192,
        uiInfo.intField193,
        uiInfo.doubleField194,
        uiInfo.doubleField195,
        uiInfo.doubleField196,
        Interactive(
            uiInfo.splashConfig.interactiveType,
            uiInfo.splashConfig.interactiveUrl,
            uiInfo.splashConfig.interactiveIcon,
            uiInfo.splashConfig.interactiveText,
            uiInfo.splashConfig.interactiveBg
        ),
        uiInfo.stringField191,
        uiInfo.stringField198,
        uiInfo.slideSplashAreaBoundary.toJsonBoundary(),
        uiInfo.intField166,
        uiInfo.stringField167,
        uiInfo.doubleField168,
        uiInfo.doubleField169,
        uiInfo.doubleField170,
        SlideSplashJudgmentAngle(
            uiInfo.videoConfig.angleA,
            uiInfo.videoConfig.angleB,
            uiInfo.videoConfig.angleC,
            uiInfo.videoConfig.angleD
        ),
        uiInfo.doubleField172,
        uiInfo.stringField173,
        uiInfo.stringField174,
        uiInfo.stringField175,
        uiInfo.stringField176,
        uiInfo.slideSplashClickBoundary.toJsonBoundary(),
        if (uiInfo.hasIntField182()) uiInfo.intField182 else 1,
        if (uiInfo.hasIntField177()) uiInfo.intField177 else 1,
        if (uiInfo.hasIntField178()) uiInfo.intField178 else 5,
        uiInfo.stringField179,
        uiInfo.stringField180,
        if (uiInfo.hasIntField199()) uiInfo.intField199 else 5,
        uiInfo.intField208,
        uiInfo.intField200,
        uiInfo.intField201,
        uiInfo.stringField202,
        uiInfo.stringField203,
        uiInfo.stringField204,
        uiInfo.stringField205,
        uiInfo.stringField206,
        uiInfo.intField207,
        uiInfo.intField183,
        uiInfo.intField185,
        uiInfo.intField213,
        actionAreaItem,
        uiInfo.intField215,
        uiInfo.stringField216,
        uiInfo.stringField217,
        uiInfo.stringField218,
        uiInfo.intField228,
        uiInfo.intField229,
        uiInfo.stringField230,
        uiInfo.stringField231,
        uiInfo.stringField232,
        uiInfo.stringField233,
        uiInfo.stringField234,
        uiInfo.stringField235,
        uiInfo.stringField236,
        uiInfo.stringField237,
        uiInfo.stringField238,
        uiInfo.stringField239,
        uiInfo.stringField240,
        uiInfo.stringField241,
        uiInfo.intField224,
        uiInfo.stringField225,
        uiInfo.intField226,
        uiInfo.stringField227,
        uiInfo.stringField243,
        uiInfo.intField247,
        uiInfo.stringField244,
        uiInfo.floatField245,
        uiInfo.floatField246,
        TimelineWidgetInfo(timelineComponents),
        uiInfo.stringField249,
        uiInfo.stringField250,
        uiInfo.stringField251,
        uiInfo.stringField252,
        uiInfo.stringField253,
        uiInfo.stringField254,
        uiInfo.stringField255,
        uiInfo.stringField256,
        uiInfo.stringField257,
        uiInfo.stringField258,
        uiInfo.stringField259,
        uiInfo.stringField260,
        uiInfo.stringField261
    )
    // The UiInfo constructor above is positional, and its order is not numeric: stringField33
    // comes before stringField32, and stringField119 before stringField118. Arguments must
    // therefore stay matched to UiInfo's parameters, not be sorted. Where a has-check fails, a
    // fixed value is used, so when hasIntField40() is false the slot gets 1000, while an unchecked
    // field such as intField16 takes whatever the message returns. The properties below are not
    // constructor parameters and are copied one by one after construction.
    info.autoCloseReward = uiInfo.autoCloseReward
    info.minInitialPlaybackData = uiInfo.minInitialPlaybackData
    info.vipEarningToast = uiInfo.vipEarningToast
    info.vipEarningGold = uiInfo.vipEarningGold
    info.videoEndShowAction = uiInfo.videoEndShowAction
    info.rewardGold = uiInfo.rewardGold
    info.rewardAlertCnt = uiInfo.rewardAlertCnt
    info.rewardFloatText = uiInfo.rewardFloatText
    info.rewardFloatShortText = uiInfo.rewardFloatShortText
    info.activeRewardTime = uiInfo.activeRewardTime
    info.appUnmetDownloadText = uiInfo.appUnmetDownloadText
    info.appDownloadedUnmetInstallText = uiInfo.appDownloadedUnmetInstallText
    info.appInstalledText = uiInfo.appInstalledText
    info.appHasActivatedText = uiInfo.appHasActivatedText
    info.rewardMidcardShakingEnable = uiInfo.rewardMidcardShakingEnable
    info.rewardMidcardBtnTextPrefix = uiInfo.rewardMidcardBtnTextPrefix
    info.songId = uiInfo.songId
    info.maskBannerVideo = uiInfo.maskBannerVideo
    info.maskBannerType = uiInfo.maskBannerType
    info.maskBannerVideoWidth = uiInfo.maskBannerVideoWidth
    info.maskBannerVideoHeight = uiInfo.maskBannerVideoHeight
    info.needMaskBannerEndCard = uiInfo.needMaskBannerEndCard
    info.maskBannerVideoMute = uiInfo.maskBannerVideoMute
    info.extraRewardType = uiInfo.extraRewardType
    info.rewardContentText = uiInfo.rewardContentText
    info.enableLandscape = uiInfo.enableLandscape
    info.sliderCardCarouselTime = uiInfo.sliderCardCarouselTime
    info.rewardContextPrefix = uiInfo.rewardContextPrefix
    info.imgDuration = uiInfo.imgDuration
    info.rewardFreeTime = uiInfo.rewardFreeTime
    info.closeTipReqNextTxtTitle = uiInfo.closeTipReqNextTxtTitle
    info.closeTipReqNextSubTxt = uiInfo.closeTipReqNextSubTxt
    info.closeTipReqNextBtnTxt = uiInfo.closeTipReqNextBtnTxt
    info.closeTipReqNextBtnColor = uiInfo.closeTipReqNextBtnColor
    info.closeCurrentReward = uiInfo.closeCurrentReward
    info.reduceTimeCard = uiInfo.reduceTimeCard
    info.reduceBrowsingTime = uiInfo.reduceBrowsingTime
    info.rewardAdFreeTime = uiInfo.rewardAdFreeTime
    info.materialClickArea = uiInfo.materialClickArea
    info.titleClickArea = uiInfo.titleClickArea
    info.buttonClickArea = uiInfo.buttonClickArea
    info.rewardGuideButtonText = uiInfo.rewardGuideButtonText
    info.firstRewardTime = uiInfo.firstRewardTime
    info.clickRewardTime = uiInfo.clickRewardTime
    info.secondRewardTime = uiInfo.secondRewardTime
    info.adShowType = uiInfo.adShowType
    info.safetySensitiveCreativeElements = uiInfo.safetySensitiveCreativeElements
    info.rewardAchievementAnimation = uiInfo.rewardAchievementAnimation
    info.videoUrlH265 = uiInfo.videoUrlH265
    info.prominentTime = uiInfo.prominentTime
    info.unfinishedRewardButtonText = uiInfo.unfinishedRewardButtonText
    info.finishedRewardButtonText = uiInfo.finishedRewardButtonText
    info.needShowRewardFinishAlert = uiInfo.needShowRewardFinishAlert
    info.rewardFinishAlertText = uiInfo.rewardFinishAlertText
    // posId is stored as its decimal string, so 1001L becomes "1001". It is the only value in this
    // block that does not come from uiInfo.
    info.posId = posId.toString()
    info.aesImg = uiInfo.aesImg
    info.coverColor = uiInfo.coverColor
    info.musicHallType = uiInfo.musicHallType
    info.songPlayingComponent = uiInfo.songPlayingComponent
    info.firstRewardGold = uiInfo.firstRewardGold
    info.secondRewardGold = uiInfo.secondRewardGold
    info.unfinishedRewardSubText = uiInfo.unfinishedRewardSubText
    info.activeTaskTxt = uiInfo.activeTaskTxt
    info.activeTaskSubTxt = uiInfo.activeTaskSubTxt
    info.activeTaskBizTaskId = uiInfo.activeTaskBizTaskId
    info.nextActiveCd = uiInfo.nextActiveCd
    info.nextActiveRewardGold = uiInfo.nextActiveRewardGold
    info.appIcon = uiInfo.appIcon
    info.rewardTextColor = uiInfo.rewardTextColor
    info.useAdFreeTime = uiInfo.useAdFreeTime
    info.thirdRewardGold = uiInfo.thirdRewardGold
    info.secondRewardIcon = uiInfo.secondRewardIcon
    info.secondRewardContent = uiInfo.secondRewardContent
    info.thirdRewardIcon = uiInfo.thirdRewardIcon
    info.thirdRewardContent = uiInfo.thirdRewardContent
    info.rewardNumberColor = uiInfo.rewardNumberColor
    info.topTipExtraText = uiInfo.topTipExtraText
    info.topTipThemeColor = uiInfo.topTipThemeColor
    info.hippyRewardType = uiInfo.hippyRewardType
    info.feedType = uiInfo.feedType
    info.topTipClickViewText = uiInfo.topTipClickViewText
    info.redPackRainInfo = uiInfo.redPackRainInfo
    info.hippyAlertInfo = uiInfo.hippyAlertInfo
    info.adShowByLike = uiInfo.adShowByLike
    info.extraDeepRewardFlag = uiInfo.extraDeepRewardFlag
    info.rewardDialogFlag = uiInfo.rewardDialogFlag
    info.finishedGuideRedirectUrl = uiInfo.finishedGuideRedirectUrl
    info.extraRewardUnit = uiInfo.extraRewardUnit
    info.extraRewardValue = uiInfo.extraRewardValue
    info.hippyTaskType = uiInfo.hippyTaskType
    info.feedGuideShowText = uiInfo.feedGuideShowText
    info.feedGuideButtonText = uiInfo.feedGuideButtonText
    info.feedGuideShowReward = uiInfo.feedGuideShowReward
    info.clickBrowseReward = uiInfo.clickBrowseReward
    info.unfinishedRewardCloseTip = uiInfo.unfinishedRewardCloseTip
    info.baseRewardType = uiInfo.baseRewardType
    info.additionalRewardType = uiInfo.additionalRewardType
    info.carouselCardPlayMode = uiInfo.carouselCardPlayMode
    info.bannerMarginTop = uiInfo.bannerMarginTop
    info.easterEggStyle = uiInfo.easterEggStyle
    info.defaultThemeColor = uiInfo.defaultThemeColor
    info.tabToastType = uiInfo.tabToastType
    info.toastCustomText = uiInfo.toastCustomText
    info.danMakuMaterialInfo = uiInfo.danMakuMaterialInfo
    info.easterEgg = uiInfo.easterEgg
    info.downgradeRewardValue = uiInfo.downgradeRewardValue
    info.contentAdInfo = uiInfo.contentAdInfo
    info.landingpageRewardTime = uiInfo.landingpageRewardTime
    info.clickLpReward = uiInfo.clickLpReward
    info.clickLpRewardTime = uiInfo.clickLpRewardTime
    info.clickLpTopTipUnmet = uiInfo.clickLpTopTipUnmet
    info.clickLpTopTipClick = uiInfo.clickLpTopTipClick
    info.clickLpTopTipDone = uiInfo.clickLpTopTipDone
    info.clickLpCloseTipUnmet = uiInfo.clickLpCloseTipUnmet
    info.clickLpCloseTipClick = uiInfo.clickLpCloseTipClick
    info.clickLpCloseTipConfirmBtn = uiInfo.clickLpCloseTipConfirmBtn
    info.clickLpCloseTipCancelBtn = uiInfo.clickLpCloseTipCancelBtn
    info.clickLpMidcardBtnUnmet = uiInfo.clickLpMidcardBtnUnmet
    info.clickLpMidcardBtnClick = uiInfo.clickLpMidcardBtnClick
    info.clickLpMidcardBtnDone = uiInfo.clickLpMidcardBtnDone
    info.clickLpUnmetToast = uiInfo.clickLpUnmetToast
    return info
}

/**
 * 把响应数据转换为RspBody
 * @receiver RspBodyProto
 * @return RspBody
 */
fun RspBodyProto.convertToRspBody(): RspBody = RspBody(
    intField1,
    UserInfo(
        userInfo.id,
        userInfo.type,
        userInfo.intField3,
        userInfo.intField4,
        userInfo.field5,
        userInfo.field6,
        userInfo.field7,
        userInfo.field8
    ),
    buildPosAdInfo(rptMsgPosAdInfoList),
    stringField4,
    longField5,
    buildNegFeedback(rptMsgNegFeedbackList),
    stringField7,
    null,
    longField8,
    null,
    stringField10,
    stringField11,
    intField9,
    intField12,
    buildConfUpdateTimeList(confUpdateTimeList),
    intField14,
    null,
    stringField16,
    buildAdCacheList(adCacheList),
    stringField19,
    stringField18
)

/**
 * 是否为Pangle广告
 */
val AdEventBatch.isPangleAd: Boolean
    get() = this.base?.adSource == 23L

/**
 * 是否为TME广告
 */
val AdEventBatch.isTmeAd: Boolean
    get() = (this.base?.adSource == 8L
            || this.base?.adSource == 9L
            || this.base?.adSource == 13L
            || this.base?.adSource == 18L)

/**
 * 是否为TME应用广告
 */
val AdEventBatch.isAppActiveAd: Boolean
    get() = this.base?.adSource == 30L

/**
 * 是否为AMS广告
 */
val AdEventBatch.isAMSAd: Boolean
    get() = this.base?.adSource == 32L

/**
 * 合并上报字段，未匹配到事件时返回空串
 */
fun AdEventBatch.commonToDetail(event: String): String? {
    // When useCommonUrl is 1, every event, known or not, is served from commonUrl with each
    // __EVENT__ replaced by the event name. For example, a template ending in e=__EVENT__ with
    // event "click" gives e=click. If report is null, the comparison with 1 is false and the
    // per-event branch below runs instead.
    if (this.report?.useCommonUrl == 1) {
        // A null commonUrl makes the result null rather than an empty string.
        val result = this.report?.commonUrl?.replace("__EVENT__", event)
        return result
    }
    // Each known event maps to its own field: click to rl, expo to apurl, play to videoReportUrl,
    // feedback to nfbUrl and inlineError to videoPlayError. An unknown name returns an empty
    // string, while a known name with a null report or an unset field can return null, so callers
    // must handle both results.
    return when (event) {
        "inlineError" -> this.report?.videoPlayError
        "feedback" -> this.report?.nfbUrl
        "expo" -> this.report?.apurl
        "play" -> this.report?.videoReportUrl
        "click" -> this.report?.rl
        else -> ""
    }
}

/**
 * TME广告获取对应事件的上报链接，其他广告返回null
 */
fun AdEventBatch.getTracking(event: String): String? {
    // Only batches whose base.adSource is 8, 9, 13 or 18 get a URL. Any other source, or a null
    // base, returns null without looking at report at all.
    return if (this.isTmeAd) this.commonToDetail(event)
    else null
}

/**
 * Performs the same lookup as getTracking but skips the adSource check, so it also returns URLs
 * for batches of any other source.
 */
fun AdEventBatch.getTrackingNoJudge(event: String): String? {
    return commonToDetail(event)
}

/**
 * 把消息转换为请求体
 * @receiver StreamWriter
 * @return RequestBody2
 */
fun StreamWriter.toRequestBody(flag: Boolean): RequestBody2 {
    // contentType always reports MediaType2.DEFAULT, and writeTo streams the writer's contents
    // again on every call rather than replaying a stored copy.
    val requestBody = object : RequestBody2() {
        override fun contentType(): MediaType2 {
            return MediaType2.DEFAULT
        }

        override fun writeTo(outputStream: OutputStream) {
            // The label is required. Inside the anonymous object, a bare writeTo would resolve to
            // this RequestBody2's own override and call itself without end, instead of calling the
            // StreamWriter's writeTo.
            this@toRequestBody.writeTo(outputStream)
        }
    }
    // When flag is true, the message is also serialized once, up front, into byteArray, so its
    // bytes are available without going through writeTo. When flag is false, byteArray is left as
    // the base class sets it.
    if (flag) {
        requestBody.byteArray = this.toByteArray()
    }
    return requestBody
}

/**
 * 转换为边界信息，未下发的字段使用默认值
 */
fun MetricValues.toJsonBoundary() = Boundary(
    if (hasValueOne()) {
        // An unset first, second or third value becomes -1.0, and an unset fourth becomes 0.0. For
        // example, a message with only valueTwo set to 0.5 yields Boundary(-1.0, 0.5, -1.0, 0.0).
        valueOne
    } else -1.0,
    if (hasValueTwo()) valueTwo else -1.0,
    if (hasValueThree()) valueThree else -1.0,
    if (hasValueFour()) valueFour else 0.0
)
