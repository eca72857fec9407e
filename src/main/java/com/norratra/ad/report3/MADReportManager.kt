/*
 * Sends ad action reports (exposes, clicks, video views, negative feedback and free-form actions)
 * to the report server and fires extra tracking URLs for the same events. Public entry points fill
 * defaults and move the work onto the IO executor through postToIo. The private core and build
 * methods then assemble an ActionInfo and an AdReportInfo, build or fill a MadReportObj, and hand
 * it to sendReport or sendMadReport. sendMadReport either queues the object in ReportBatch or
 * posts it at once, as protobuf or JSON, and records expose times in FreqManager. Two shared
 * collections drop repeat reports: exposeChecker.exposedKeys for exposes and reportTickets for
 * ticket reports, and this object only ever adds to them.
 */
package com.norratra.ad.report3

import android.content.Context
import android.view.View
import android.webkit.ValueCallback
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.managers.status.SDKStatus
import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.action.TangramAdActionParams
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.domain.HostRegistry
import com.norratra.ad.asset.ThrowableLogger
import com.norratra.ad.exposure.ExposureChecker
import com.norratra.ad.frequency.FreqManager
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.http.RequestClient
import com.norratra.ad.ieg.IegAdReporter
import com.norratra.ad.ieg.IegAdReporter.AdReportSource
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.LogHelper
import com.norratra.ad.privacy.report as privacyReport
import com.norratra.ad.runtime.Params
import com.norratra.ad.store.AppStorage
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.ad.url.UrlBuilder
import com.norratra.ad.util.ActivityStateTracker
import com.norratra.ad.util.DeviceUtils2
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * 广告业务上报管理类
 */
object MADReportManager {

    private const val TAG = "MADReportManager"

    /**
     * Shared expose-dedupe state. buildExpose, buildExposeOnce and reportClickCore each read or
     * add its exposedKeys inside synchronized(exposedKeys), so any new code that touches that set
     * must take the same lock to keep the check and the insert together.
     */
    @JvmField
    val exposeChecker: ExposureChecker = ExposureChecker()

    /**
     * Keys of ticket reports that buildTicketReport has already sent, shaped "<ticket or
     * reqSeq>_<action>_<cause>". Entries are only added here, and each add copies the backing
     * array, so the list and the cost of contains grow with every distinct report.
     */
    @JvmField
    val reportTickets: CopyOnWriteArrayList<String> = CopyOnWriteArrayList<String>()


    /**
     * Kotlin entry point for reports that have no server ad object. User id, qimei, qimei version,
     * user agent and member level default to the SDK-wide values read at call time. All work is
     * passed to dispatchSimpleEvent.
     */
    fun reportSimpleWithDefaults(
        reportAction: String,
        placementId: Long?,
        userId: String? = TmeAdSdk.userId,
        qimei: String? = TmeAdSdk.qimei,
        qimeiVersion: String? = TmeAdSdk.qimeiVersion,
        actionCause: String? = null,
        exposeType: Int? = null,
        hotLaunch: Boolean? = null,
        actionEntity: Int? = null,
        clickPos: Int? = null,
        extra: String? = null,
        posCategory: Int? = null,
        reportMsg: String? = null,
        userAgent: String? = DeviceUtils2.userAgent,
        memberType: Int? = TmeAdSdk.memberLevel,
        splashSelectTimes: Int? = 0,
        access: String? = null,
        isUseReport: Boolean? = false,
        sceneId: String? = null,
        reportPlayPattern: String? = null,
        adCookies: String? = null,
        volume: String? = null,
        androidId: String? = null,
        reportStrategyVersion: String? = null,
        requestId: String? = null,
        callback: ValueCallback<Boolean>? = null,
        reportPageItem: String? = null,
        reportOrderInfo: String? = null
    ) {
        // Arguments are passed by position into dispatchSimpleEvent, whose parameter order
        // differs; adClickPos is always null from here.
        dispatchSimpleEvent(
            reportAction, userId, exposeType, actionEntity, qimei, qimeiVersion, clickPos, hotLaunch,
            actionCause, extra, reportMsg, posCategory, placementId, userAgent, access, sceneId,
            memberType, reportPlayPattern, adCookies, volume, splashSelectTimes, androidId, reportStrategyVersion,
            isUseReport, callback, requestId, reportPageItem, reportOrderInfo, null
        )
    }

    /**
     * Returns at once. reportSimpleCore runs later as an IO task, so any result for callback comes
     * from that task, not from this call.
     */
    fun dispatchSimpleEvent(
        reportAction: String,
        userId: String?,
        exposeType: Int?,
        actionEntity: Int?,
        qimei: String?,
        qimeiVersion: String?,
        clickPos: Int?,
        hotLaunch: Boolean?,
        actionCause: String?,
        extra: String?,
        reportMsg: String?,
        posCategory: Int?,
        placementId: Long?,
        userAgent: String?,
        access: String?,
        sceneId: String?,
        memberType: Int?,
        reportPlayPattern: String?,
        adCookies: String?,
        volume: String?,
        splashSelectTimes: Int?,
        androidId: String?,
        reportStrategyVersion: String?,
        isUseReport: Boolean?,
        callback: ValueCallback<Boolean>?,
        requestId: String?,
        reportPageItem: String?,
        reportOrderInfo: String?,
        adClickPos: List<*>?
    ) {
        postToIo {
            reportSimpleCore(
                reportAction,
                userId,
                exposeType,
                actionEntity,
                qimei,
                qimeiVersion,
                clickPos,
                hotLaunch,
                actionCause,
                extra,
                reportMsg,
                posCategory,
                placementId,
                userAgent,
                access,
                sceneId,
                memberType,
                reportPlayPattern,
                adCookies,
                volume,
                splashSelectTimes,
                androidId,
                reportStrategyVersion,
                isUseReport,
                callback,
                requestId,
                reportPageItem,
                reportOrderInfo,
                adClickPos
            )
        }
    }

    /**
     * Builds a report around a fresh default AdInfo, so every ad-derived value that fill copies
     * comes from defaults. Several inputs land in fields with other names: clickPos becomes
     * duration, hotLaunch becomes volumeMute, reportPlayPattern becomes traceId, sceneId becomes
     * adClickCause and requestId becomes autoClickCause.
     */
    private fun reportSimpleCore(
        reportAction: String,
        userId: String?,
        exposeType: Int?,
        actionEntity: Int?,
        qimei: String?,
        qimeiVersion: String?,
        clickPos: Int?,
        hotLaunch: Boolean?,
        actionCause: String?,
        extra: String?,
        reportMsg: String?,
        posCategory: Int?,
        placementId: Long?,
        userAgent: String?,
        access: String?,
        sceneId: String?,
        memberType: Int?,
        reportPlayPattern: String?,
        adCookies: String?,
        volume: String?,
        splashSelectTimes: Int?,
        androidId: String?,
        reportStrategyVersion: String?,
        isUseReport: Boolean?,
        callback: ValueCallback<Boolean>?,
        requestId: String?,
        reportPageItem: String?,
        reportOrderInfo: String?,
        adClickPos: List<*>?
    ) {
        // ActionInfo takes (actionEntity, action, cause), so the three values keep their meaning
        // here.
        val info = ActionInfo(actionEntity, reportAction, actionCause)
        //实体及曝光信息
        val adInfo = AdInfo()
        // A null splashSelectTimes is stored as 0 actionTimes, never as null.
        val adReportInfo = AdReportInfo(
            info,
            adInfo,
            duration = clickPos,
            volumeMute = hotLaunch,
            actionTimes = splashSelectTimes ?: 0,
            traceId = reportPlayPattern,
            adClickCause = sceneId,
            autoClickCause = requestId,
            sourceInfo = ReportSourceInfo(reportPageItem, reportOrderInfo)
        )
        // The call is positional, so extra fills appName, reportMsg fills requestId, access fills
        // sessionId and adCookies fills ecpm. For example, adCookies "1.5" becomes ecpm 1.5, while
        // a non-numeric adCookies becomes a null ecpm.
        val reportObj = buildMadReportObj(
            ExposeMode.fromValue(exposeType),
            adReportInfo,
            placementId,
            qimei,
            qimeiVersion,
            userId,
            posCategory,
            extra,
            reportMsg,
            userAgent,
            memberType,
            access,
            adCookies
        )
        // The AdInfo2 block stores androidId as position and volume as both adPlanId and
        // adOrderId. clickPositions holds adClickPos, which reportSimpleWithDefaults always passes
        // as null.
        val adInfo2 = AdInfo2()
        adInfo2.position = androidId
        adInfo2.strategyVersion = reportStrategyVersion
        adInfo2.adPlanId = volume
        adInfo2.adOrderId = volume
        adInfo2.clickPositions = adClickPos
        reportObj.adInfo = adInfo2
        // fill runs after adInfo is attached. If fill writes any field set above, its value is the
        // one that is sent.
        reportObj.fill(adReportInfo)
        // isUseReport true sends to the batch URL from UrlBuilder. False or null uses the fixed
        // /mareport/action path on the registered host.
        val reportUrl = if (isUseReport == true) {
            // Only an explicit true selects the batch URL. Both null and false fall to the fixed
            // action path below.
            UrlBuilder.buildReportUrl(isBatch = true)
        } else {
            (UrlBuilder.serverOverride()?.let { it + "mareport/action" } ?: "https://${HostRegistry.getHost()}/mareport/action")
        }
        // sendMadReport decides whether this object is queued in ReportBatch or posted now. In
        // both cases the reportUrl chosen here may not be the one used.
        sendMadReport(reportUrl, adReportInfo, reportObj, callback)
    }

    /**
     * Builds the common, placement, device, software, user, ecpm and control sections of a new
     * MadReportObj. When exposeMode is given it also changes reportInfo.exposureInfo in place, so
     * the caller's AdReportInfo sees the new expose type after this returns.
     */
    fun buildMadReportObj(
        exposeMode: ExposeMode?,
        reportInfo: AdReportInfo,
        posId: Long?,
        qimei: String?,
        qimeiVersion: String?,
        userId: String?,
        posCategory: Int? = null,
        appName: String? = null,
        requestId: String? = null,
        userAgent: String? = null,
        memberLevel: Int? = null,
        sessionId: String? = null,
        ecpm: String? = null
    ): MadReportObj {
        //根据传参设置曝光类型
        if (exposeMode != null) {
            // An existing range keeps its two numbers and only has its type replaced.
            val exposeRangeInfo = reportInfo.exposureInfo
            if (exposeRangeInfo != null) {
                exposeRangeInfo.type = exposeMode
            } else {
                // A missing range is created with numbers based on the mode. LOOSE gives
                // TypeRange(LOOSE, 0, 0), and any other mode, such as STRICT, gives
                // TypeRange(mode, 1000, 50).
                reportInfo.exposureInfo = TypeRange(
                    exposeMode,
                    if (exposeMode == ExposeMode.LOOSE) 0 else 1000,
                    if (exposeMode == ExposeMode.LOOSE) 0 else 50
                )
            }
        }
        // sendType is fixed at 1 and extra is left null for every report built here.
        val commonInfo = CommonInfo(
            requestId = requestId,
            appName = appName,
            sessionId = sessionId,
            sendType = 1,
            extra = null
        )
        // A null posId is sent as placement 0, and posCategory is stored as appId.
        val placementReport = PlacementReport(placementId = posId ?: 0L, appId = posCategory)
        val deviceId = DeviceUtils2.deviceIdentifier
        // initContext runs before the manufacturer, brand and model getters below. The device
        // identifier is read one line earlier.
        DeviceUtils2.initContext()
        // A null qimei or qimei version is sent as an empty string. androidId and macAddr are
        // always empty in this section.
        val reportDevice = ReportDevice(
            qimei = qimei ?: "",
            qimeiVer = qimeiVersion ?: "",
            androidId = "",
            muid = deviceId,
            macAddr = "",
            deviceManufacturer = DeviceUtils2.getManufacturer(),
            deviceBrand = DeviceUtils2.getBrand(),
            deviceModel = DeviceUtils2.getModel()
        )
        // A null userAgent leaves ReportDevice's own default in place instead of clearing it.
        userAgent?.let { reportDevice.userAgent = it }
        // The OS version is the SDK int as text, and the app version joins the version name and
        // code with a dot, so name "5.1" with code 120 gives "5.1.120". The SDK name and version
        // strings are fixed.
        val softwareInfo = SoftwareInfo(
            "Android",
            "" + DeviceUtils2.getSdkInt(),
            DeviceUtils2.getPackageName(),
            "${DeviceUtils2.getAppVersion()}.${DeviceUtils2.getVersionCode()}",
            "TME-Mars",
            "2.37.4", 1
        )
        val userInfo = UserInfo2(
            uin = userId ?: "",
            memberType = memberLevel
        )
        val controlInfo = ReportControl(1)
        val ecpmInfo = Ecpm()
        // ecpm stays null unless the text parses. For example, "12.5" gives 12.5, while "abc" or a
        // null ecpm gives null.
        var ecpmValue: Double? = null
        if (ecpm != null) {
            try {
                ecpmValue = ecpm.toDoubleOrNull()
            } catch (e: Exception) {
                CoreLog.logError(TAG, "getMadReportObj ecpm error", e)
            }
        }
        ecpmInfo.ecpm = ecpmValue
        return MadReportObj(
            common = commonInfo,
            placement = placementReport,
            device = reportDevice,
            software = softwareInfo,
            user = userInfo,
            ecpm = ecpmInfo,
            control = controlInfo
        )
    }


    @JvmStatic
    fun reportEvent(
        reportAction: String,
        userId: String?,
        actionEntity: Int?,
        placementId: Long?,
        token: Boolean?,
        groupId: Int?,
        feedPlayPattern: Int,
        exposeMode: ExposeMode?,
        requestId: String?,
        qimeiVersion: String?,
        actionCause: String?,
        videoPlayPattern: Int?,
        workerId: String?,
        callback: ValueCallback<Boolean>?,
        appStoreUrl: String?,
        appName: String?,
        qimei: String?,
        reportStrategyVersion: String?,
        androidId: String?,
        videoSpotId: Int?,
        adPlanIds: String?,
        cookies: List<*>?,
        reportContextData: String?
    ) {
        postToIo {
            reportEventCore(
                reportAction,
                userId,
                actionEntity,
                placementId,
                token,
                groupId,
                feedPlayPattern,
                exposeMode,
                requestId,
                qimeiVersion,
                actionCause,
                videoPlayPattern,
                workerId,
                callback,
                appStoreUrl,
                appName,
                qimei,
                reportStrategyVersion,
                androidId,
                videoSpotId,
                adPlanIds,
                cookies,
                reportContextData
            )
        }
    }

    /**
     * Builds a report around a new AdInfo. Unlike reportSimpleCore, it always posts to the fixed
     * action path and never to the batch URL.
     */
    private fun reportEventCore(
        reportAction: String,
        userId: String?,
        actionEntity: Int?,
        placementId: Long?,
        token: Boolean?,
        groupId: Int?,
        feedPlayPattern: Int,
        exposeMode: ExposeMode?,
        requestId: String?,
        qimeiVersion: String?,
        actionCause: String?,
        videoPlayPattern: Int?,
        workerId: String?,
        callback: ValueCallback<Boolean>?,
        appStoreUrl: String?,
        appName: String?,
        qimei: String?,
        reportStrategyVersion: String?,
        androidId: String?,
        videoSpotId: Int?,
        adPlanIds: String?,
        cookies: List<*>?,
        reportContextData: String?
    ) {
        // The entity and cause are set after construction. The result matches passing them to the
        // constructor.
        val info = ActionInfo(null, reportAction, null)
        info.actionCause = actionCause
        info.actionEntity = actionEntity
        //实体及曝光信息
        val adInfo = AdInfo()
        if (placementId != null) {
            adInfo.entryPosId = placementId.toString()
            adInfo.posId = placementId.toString()
        }
        // Only placementId fills entryPosId and posId. When it is null the AdInfo keeps its
        // defaults, and the FreqManager record later uses that default entryPosId.
        val reportInfo = AdReportInfo(info, adInfo, volumeMute = token, autoRPT = videoSpotId)
        // feedPlayPattern, a non-null Int, is stored as the ad's memberLevel.
        reportInfo.ad.memberLevel = feedPlayPattern
        // Arguments here are positional. placementId fills posId, requestId fills qimei and
        // groupId fills posCategory. The rest keep their defaults except userAgent.
        val reportObj = buildMadReportObj(
            exposeMode,
            reportInfo,
            placementId,
            requestId,
            qimeiVersion,
            userId,
            groupId,
            appName,
            userAgent = DeviceUtils2.userAgent
        )
        // appStoreUrl is stored as position, and adPlanIds fills both adPlanId and adOrderId.
        val adInfo2 = AdInfo2()
        adInfo2.position = appStoreUrl
        adInfo2.qimei = qimei
        adInfo2.strategyVersion = reportStrategyVersion
        adInfo2.androidId = androidId
        adInfo2.adPlanId = adPlanIds
        adInfo2.adOrderId = adPlanIds
        adInfo2.playPattern = videoPlayPattern
        adInfo2.contextData = reportContextData
        adInfo2.clickPositions = cookies
        reportObj.adInfo = adInfo2
        val ecpm = Ecpm()
        ecpm.ecpm = if (workerId != null) {
            try {
                if (workerId.length > 0) workerId.toDouble() else null
            } catch (e: Exception) {
                CoreLog.logError(TAG, "reportSimpleEvent ecpm error", e)
                null
            }
        } else {
            null
        }
        reportObj.ecpm = ecpm
        reportObj.fill(reportInfo)
        // The server override, when set, is used as a prefix. Otherwise the registered host is
        // used with the fixed action path.
        val reportUrl = (UrlBuilder.serverOverride()?.let { it + "mareport/action" } ?: "https://${HostRegistry.getHost()}/mareport/action")
        sendMadReport(reportUrl, reportInfo, reportObj, callback)
    }

    /**
     * Tracing both hops: posCategory becomes the ad memberLevel, playTime becomes the play
     * pattern, appKey is parsed as ecpm, ua becomes AdInfo2.position, adId becomes
     * strategyVersion, exposeId becomes androidId, action (default -1) becomes autoRPT,
     * reportTicket becomes the plan and order ids, and cookies becomes contextData. qimei lands in
     * requestId, and reportEventCore passes requestId into buildMadReportObj's qimei slot, so it
     * still ends up as the device qimei.
     */
    fun reportBasicWithDefaults(
        reportAction: String,
        placementId: Long?,
        userId: String? = TmeAdSdk.userId,
        qimei: String? = TmeAdSdk.qimei,
        qimeiVersion: String? = TmeAdSdk.qimeiVersion,
        actionCause: String? = null,
        exposeMode: ExposeMode? = null,
        privateSdk: Boolean? = null,
        actionEntity: Int? = null,
        appKey: String? = null,
        ua: String? = null,
        posCategory: Int = 0,
        posId: String? = null,
        adId: String? = null,
        exposeId: String? = null,
        reportTicket: String? = null,
        playTime: Int? = null,
        action: Int? = -1,
        cookies: String? = null,
        callback: ValueCallback<Boolean>? = null
    ) {
        // The call is positional into reportEvent. Each value goes to the parameter at the same
        // index, not the one with a matching name. For example, qimei becomes requestId and posId
        // becomes qimei.
        reportEvent(
            reportAction,
            userId,
            actionEntity,
            placementId,
            privateSdk,
            null,
            posCategory,
            exposeMode,
            qimei,
            qimeiVersion,
            actionCause,
            playTime,
            appKey,
            callback,
            ua,
            null,
            posId,
            adId,
            exposeId,
            action,
            reportTicket,
            null,
            cookies
        )
    }


    /**
     * Names match postActionReport's order one to one. adReportSource is always null, so the IEG
     * report from this path gets no source.
     */
    fun reportWithOptions(
        oriData: AdInfo,
        reportAction: String,
        ticket: String? = null,
        action: Int? = null,
        duration: Int? = null,
        volumeMute: Boolean? = null,
        reportExtraMsg: HashMap<String, Any>? = null,
        exposeRangeInfo: TypeRange? = null,
        traceId: String? = null,
        adActionCause: String? = null,
        adClickCause: String? = null,
        autoClickCause: String? = null,
        autoRPT: Int? = null,
        clickPos: Int? = null,
        scene: Int? = null
    ) {
        postActionReport(
            reportAction,
            ticket,
            action,
            oriData,
            exposeRangeInfo,
            duration,
            volumeMute,
            reportExtraMsg,
            traceId,
            autoRPT,
            clickPos,
            adActionCause,
            adClickCause,
            autoClickCause,
            scene,
            null
        )
    }

    /**
     * Maps one to one onto dispatchTicketReport, with volumeMute and adExtraMsg always null.
     * Dedupe is off unless addTicketReportTime is true.
     */
    fun reportActionWithDefaults(
        ac: AdInfo,
        reportAction: String,
        ticket: String? = null,
        action: Int? = null,
        duration: Int? = null,
        videoSee: VideoSeeInfo? = null,
        addTicketReportTime: Boolean = false,
        exposeRangeInfo: TypeRange? = null,
        playTime: Int? = null,
        pageId: String? = null,
        reportExtraMsg: Map<String, Any?>? = null,
        adActionCause: String? = null,
        adClickCause: String? = null,
        reportPageId: String? = null,
        scene: Int? = null,
        autoClick: Boolean? = null,
        thirdParties: List<*>? = null,
        callback: ValueCallback<Boolean>? = null
    ) {
        dispatchTicketReport(
            addTicketReportTime,
            ac,
            reportAction,
            ticket,
            callback,
            action,
            pageId,
            exposeRangeInfo,
            videoSee,
            duration,
            null,
            null,
            adActionCause,
            playTime,
            adClickCause,
            reportExtraMsg,
            reportPageId,
            scene,
            autoClick,
            thirdParties
        )
    }

    /**
     * Returns at once. buildTicketReport, including its duplicate check, runs later as an IO task.
     */
    fun dispatchTicketReport(
        addTicketReportTime: Boolean,
        ad: AdInfo,
        reportAction: String,
        ticket: String?,
        callback: ValueCallback<Boolean>?,
        action: Int?,
        pageId: String?,
        exposeRangeInfo: TypeRange?,
        videoSee: VideoSeeInfo?,
        duration: Int?,
        volumeMute: Boolean?,
        adExtraMsg: Map<String, Any?>?,
        adActionCause: String?,
        playTime: Int?,
        adClickCause: String?,
        reportExtraMsg: Map<String, Any?>?,
        reportPageId: String?,
        scene: Int?,
        autoClick: Boolean?,
        thirdParties: List<*>?
    ) {
        postToIo {
            buildTicketReport(
                addTicketReportTime,
                ad,
                reportAction,
                ticket,
                callback,
                action,
                pageId,
                exposeRangeInfo,
                videoSee,
                duration,
                volumeMute,
                adExtraMsg,
                adActionCause,
                playTime,
                adClickCause,
                reportExtraMsg,
                reportPageId,
                scene,
                autoClick,
                thirdParties
            )
        }
    }

    /**
     * The time string becomes the report action. isForeground is read now, on the caller's thread,
     * before the IO hop. innerReportSrc ends up as traceId, playTime as autoRPT,
     * adInnerReportSource as clickPos and adActionCause as adClickCause. No ticket, volume flag or
     * callback is passed.
     */
    fun reportVideoSee(
        ad: AdInfo,
        time: String,
        videoSee: VideoSeeInfo,
        action: Int? = null,
        playTime: Int? = null,
        adInnerReportSource: Int? = null,
        innerReportSrc: String? = null,
        adActionCause: String? = null
    ) {
        reportVideoSeeAsync(
            time,
            null,
            action,
            ad,
            videoSee,
            ActivityStateTracker.isForeground(),
            null,
            innerReportSrc,
            playTime,
            adInnerReportSource,
            adActionCause
        )
    }

    /**
     * Queues reportNegFeedbackCore on the IO executor.
     */
    fun dispatchNegFeedback(
        reportTicket: String?,
        action: Int?,
        ad: AdInfo,
        exposeRangeInfo: TypeRange?,
        reportAction2: ReportAction2,
        volumeMute: Boolean?,
        nestLevel: Int?,
        adReportSource: AdReportSource?
    ) {
        postToIo {
            reportNegFeedbackCore(
                reportTicket,
                action,
                ad,
                exposeRangeInfo,
                reportAction2,
                volumeMute,
                nestLevel,
                adReportSource
            )
        }
    }

    /**
     * 操作上报
     * @param ad AdInfo 广告实体
     */
    fun reportClickWithDefaults(
        ad: AdInfo,
        action: String? = null,
        clickPos: Int? = null,
        actionPos: Int? = null,
        actionEntity: Boolean? = null,
        exposeRangeInfo: TypeRange? = null,
        touchTimestamp: Int? = null,
        nestLevel: Int? = null,
        areaType: Int? = null,
        reportTicket: String? = null,
        actionPageAnchor: Boolean? = true,
        cause: String? = null,
        autoClick: ValueCallback<Boolean>? = null,
        verifyKey: String? = null,
        clickPosList: HashMap<String, Any>? = null
    ) {
        // Positional mapping: action becomes dispatchClickAsync's reportAction, which
        // reportClickCore uses as the cause, and clickPos becomes autoRPT, which is used as the
        // action entity. The report action itself is always "click". The autoClick callback is
        // what receives the send result.
        dispatchClickAsync(
            action,
            clickPos,
            ad,
            exposeRangeInfo,
            actionPos,
            actionEntity,
            reportTicket,
            touchTimestamp,
            nestLevel,
            areaType,
            cause,
            verifyKey,
            clickPosList,
            autoClick,
            actionPageAnchor,
            null
        )
    }

    /**
     * Returns at once. reportClickCore runs later as an IO task.
     */
    fun dispatchClickAsync(
        reportAction: String?,
        autoRPT: Int?,
        ad: AdInfo,
        exposeRangeInfo: TypeRange?,
        actionPos: Int?,
        actionEntity: Boolean?,
        reportTicket: String?,
        touchTimestamp: Int?,
        nestLevel: Int?,
        areaType: Int?,
        cause: String?,
        verifyKey: String?,
        clickPosList: HashMap<String, Any>?,
        autoClick: ValueCallback<Boolean>?,
        actionPageAnchor: Boolean?,
        adReportSource: AdReportSource?
    ) {
        postToIo {
            reportClickCore(
                reportAction,
                autoRPT,
                ad,
                exposeRangeInfo,
                actionPos,
                actionEntity,
                reportTicket,
                touchTimestamp,
                nestLevel,
                areaType,
                cause,
                verifyKey,
                clickPosList,
                autoClick,
                actionPageAnchor,
                adReportSource
            )
        }
    }

    /**
     * Positional mapping into dispatchExpose: scene (default true) turns on first-expose-only
     * dedupe, actionPos becomes the action entity, action becomes the cause, actionEntity becomes
     * volumeMute, nestLevel becomes reportId, areaName becomes source, and areaType (default true)
     * allows the AMS side report.
     */
    fun reportExposeWithDefaults(
        ad: AdInfo,
        exposeRangeInfo: TypeRange,
        action: String? = null,
        actionPos: Int? = null,
        actionEntity: Boolean? = null,
        actionApply: Int = 0,
        scene: Boolean = true,
        adReportSource: AdReportSource? = null,
        nestLevel: String? = null,
        areaType: Boolean? = true,
        areaName: String? = null,
        duration2: Int? = null,
        callback: ValueCallback<Boolean>? = null
    ) {
        dispatchExpose(
            scene,
            ad,
            exposeRangeInfo,
            actionPos,
            callback,
            action,
            duration2,
            actionEntity,
            actionApply,
            nestLevel,
            areaName,
            adReportSource,
            areaType
        )
    }


    /**
     * Queues buildExpose on the IO executor. The dedupe check runs in that task, not at call time.
     */
    fun dispatchExpose(
        firstExposeOnly: Boolean,
        ad: AdInfo,
        exposeRangeInfo: TypeRange,
        actionEntity: Int?,
        callback: ValueCallback<Boolean>?,
        actionCause: String?,
        duration: Int?,
        volumeMute: Boolean?,
        enable: Int,
        autoPlay: String?,
        mute: String?,
        adReportSource: AdReportSource?,
        reportAms: Boolean?
    ) {
        postToIo {
            buildExpose(
                firstExposeOnly,
                ad,
                exposeRangeInfo,
                actionEntity,
                callback,
                actionCause,
                duration,
                volumeMute,
                enable,
                autoPlay,
                mute,
                adReportSource,
                reportAms
            )
        }
    }

    /**
     * The expose goes out in this order: an optional dedupe step, a report to madReportUrl, an IEG
     * report, an early exit for some entities, AMS reporting, c2s URLs, and finally a feedPos
     * report for feed items.
     */
    private fun buildExpose(
        firstExposeOnly: Boolean,
        ad: AdInfo,
        exposeRangeInfo: TypeRange,
        actionEntity: Int?,
        callback: ValueCallback<Boolean>?,
        actionCause: String?,
        duration: Int?,
        volumeMute: Boolean?,
        enable: Int,
        autoPlay: String?,
        mute: String?,
        adReportSource: AdReportSource?,
        reportAms: Boolean?
    ) {
        // With the flag set, only the first expose per key from buildExposureKey(ad, type,
        // actionEntity) is sent. The check and the insert share one lock on exposedKeys, so concurrent
        // callers cannot both pass.
        if (firstExposeOnly) {
            //相同曝光上报判重
            val isFirstExpose = synchronized(exposeChecker.exposedKeys) {
                if (!exposeChecker.exposedKeys.contains(
                        ExposureChecker.buildExposureKey(
                            ad, exposeRangeInfo.type, actionEntity
                        )
                    )
                ) {
                    exposeChecker.exposedKeys.add(
                        ExposureChecker.buildExposureKey(
                            ad, exposeRangeInfo.type, actionEntity
                        )
                    )
                    true
                } else {
                    false
                }
            }
            // A dropped duplicate still reports true to callback, so callers cannot tell it apart
            // from a send that went through.
            if (!isFirstExpose) {
                CoreLog.warn(TAG, "reportExpose, expose has execute, return")
                callback?.onReceiveValue(true)
                return
            }
        }

        // Only LOOSE exposes stamp expoTime on the shared AdInfo, and they do so before the report
        // is built.
        if (exposeRangeInfo.type == ExposeMode.LOOSE) {
            ad.expoTime = System.currentTimeMillis()
        }
        val info = ActionInfo(actionEntity, "expose", actionCause)
        // sendReport returns quietly when the ad has no madReportUrl, and the steps below run
        // anyway.
        sendReport(
            AdReportInfo(
                info,
                ad,
                exposeRangeInfo,
                duration = duration,
                volumeMute = volumeMute,
                actionTimes = enable,
                reportId = autoPlay,
                source = mute
            ),
            callback
        )

        // This runs before the entity exits below, so STRICT IEG exposes are sent to IegAdReporter
        // for every entity.
        if (isIEGAd(ad) && exposeRangeInfo.type == ExposeMode.STRICT) {
            IegAdReporter.report(ad, "expose", actionEntity, adReportSource = adReportSource)
        }

        // 以下actionEntity不做后续的曝光上报
        if (actionEntity == 1) {
            // These exits also skip the c2s and feedPos steps. A null actionEntity passes all of
            // them.
            return
        }
        if (actionEntity == 5) {
            return
        }
        if (actionEntity == 6) {
            return
        }
        if (actionEntity == 7) {
            return
        }
        if (actionEntity == 25) {
            return
        }
        if (actionEntity == 26) {
            return
        }
        if (actionEntity == 63) {
            return
        }
        if (actionEntity == 64) {
            return
        }
        if (actionEntity == 65) {
            return
        }
        if (actionEntity == 94) {
            return
        }
        //ams sdk-上报
        if (isAMSAd(ad) && reportAms == true) {
            // STRICT exposes go through the AMS SDK's onExposure. LOOSE and any other type go to
            // reportAmsExpose's URL instead.
            if (exposeRangeInfo.type == ExposeMode.STRICT) {
                val renderParams = TangramAdActionParams()
                // A null feedExpPos is sent as render position 0.
                renderParams.setRenderPosition(ad.feedExpPos ?: 0)
                try {
                    // The AMS SDK is started with the stored "amsAppId", or an empty id when none
                    // is stored.
                    AmsDeviceUtil.initAms(
                        AppStorage.InstanceHolder.instance.getString("amsAppId", "")
                    )
                    // onExposure receives a new View built on the app context, not the view on
                    // screen, along with 0L.
                    TangramAdManager.getInstance().adActionTrigger.onExposure(
                        ad.amsSdkExt, ad.base?.posId, View(TmeAdSdk.appContext), 0L, renderParams
                    )
                    CoreLog.info(TAG, "ams严口径曝光通过ams sdk上报结束")
                } catch (e: Throwable) {
                    CoreLog.error(TAG, "ams严口径曝光失败, error = $e")
                    e.printStackTrace()
                }
            } else {
                reportAmsExpose(ad, exposeRangeInfo)
            }
        }
        // c2s exposure URLs are sent only for STRICT exposes of ads that are none of TME, AMS or
        // IEG. Each URL is its own GET through postReport.
        if (!isTmeAd(ad) && !isAMSAd(ad) && !isIEGAd(ad) && exposeRangeInfo.type == ExposeMode.STRICT) {
            ad.report?.c2sExposureUrl?.forEach { postReport(it, "严口径c2s曝光") }
        }

        //feed列表adItem曝光，通过上报排序后的顺序值
        if (exposeRangeInfo.type == ExposeMode.STRICT && (ad.isFeedAd || ad.posId == "40110101" || ad.feedExpPos != null)) {
            // reportWithOptions queues another IO task, so feedPos goes out after this expose's
            // task. Null positions are sent as 0.
            reportWithOptions(
                oriData = ad,
                reportAction = "feedPos",
                reportExtraMsg = hashMapOf<String, Any>(
                    "mad_pos" to (ad.base?.adPos ?: 0),
                    "rank_pos" to (ad.feedRankPos ?: 0),
                    "client_pos" to (ad.feedClientPos ?: 0),
                    "exp_pos" to (ad.feedExpPos ?: 0)
                )
            )
        }

    }

    /**
     * Stops early when the ad has no SDK click URLs, or when the SDK setting "mmaEnabled" is 0.
     * The setting defaults to 1 when absent.
     */
    fun reportSdkClick(ad: AdInfo) {
        if (ad.report?.sdkClickUrl.isNullOrEmpty()) {
            return
        }

        val currentClickMmaEnable = GDTADManager.getInstance().sm.getInteger(
            "mmaEnabled", 1
        )
        if (currentClickMmaEnable == 0) {
            return
        }

        // sdk click mma上报
        ExecutorUtils.execute(ExecutorType.IO) {
            // Runs on an IO thread from ExecutorUtils. reportClickTracking already calls this from
            // an IO task, so that path hops threads twice.
            reportClickToMma(ad)
        }
    }

    /**
     * Uses reflection to reach a Countly class loaded by name. It reads its static mCountly field
     * as the instance, calls init(Context, String) with the SDK's "mmaConfigUrl", and asks
     * getReportUrl for each SDK click URL. If the class loader is null, every step is skipped and
     * nothing is sent. Any exception, such as a missing class or method, stops the loop and is
     * only logged, and URLs already posted stay posted.
     */
    fun reportClickToMma(ad: AdInfo) {
        runCatching {
            val countlyClz =
                MADReportManager::class.java.classLoader?.loadClass("com.tencent.ams.adcore.mma.api.Countly")
            val countlyInstance =
                countlyClz?.run {
                    val countlyField =
                        getDeclaredField("mCountly").apply {
                            isAccessible = true
                        }
                    // get(null) reads a static field and would throw for an instance field.
                    countlyField.get(null)
                }
            countlyClz
                ?.run {
                    getDeclaredMethod(
                        "init", Context::class.java, String::class.java
                    )
                }
                ?.run {
                    // init runs again on every call, before any URL is converted.
                    invoke(
                        countlyInstance, TmeAdSdk.appContext, GDTADManager.getInstance().sm
                            .getString("mmaConfigUrl")
                    )
                }
            val getReportUrlMethod = countlyClz?.run {
                getDeclaredMethod(
                    "getReportUrl", String::class.java
                )
            }
            ad.report?.sdkClickUrl?.forEach { url ->
                val mmaUrl =
                    getReportUrlMethod?.invoke(
                        countlyInstance, url
                    )
                // Results that are not a String, or are empty, are skipped without logging.
                if (mmaUrl is String && mmaUrl.length > 0) {
                    postReport(mmaUrl, "mma点击链上报")
                }
            }
        }
            .onFailure {
                CoreLog.error(TAG, "reportClickToMma, error: $it")
            }
    }

    /**
     * STRICT exposes use apurl. Every other type uses originalExposureUrl.
     */
    fun reportAmsExpose(ad: AdInfo, exposeRangeInfo: TypeRange) {
        val url =
            if (exposeRangeInfo.type == ExposeMode.STRICT) {
                ad.report?.apurl
            } else {
                ad.report?.originalExposureUrl
            }
        if (url == null || url.isEmpty()) {
            CoreLog.warn(TAG, "ams expo(${exposeRangeInfo.type.value}) url is empty")
            return
        }
        val tag = if (exposeRangeInfo.type == ExposeMode.STRICT) "AMS严口径曝光" else "AMS宽口径曝光"
        CoreLog.debug(TAG, "[$tag]上报链接 $url")
        // Only LOOSE fills the macros. For example, "vp=__VIEW_PERCENT__&vt=__VIEW_TIME__" becomes
        // "vp=1&vt=0". STRICT URLs, and those of any other type, are sent unchanged.
        val exposTempUrl =
            if (exposeRangeInfo.type == ExposeMode.LOOSE) {
                url.replace("__VIEW_PERCENT__", "1")
                    .replace("__VIEW_TIME__", "0")
                    .replace("__ACTION_TYPE__", "0")
            } else url
        postReport(exposTempUrl, tag)
    }

    /**
     * Passes a null ticket, so the negative-feedback ActionInfo always has a null cause from this
     * entry.
     */
    fun reportNegFeedbackWithDefaults(
        ad: AdInfo,
        reportAction2: ReportAction2,
        action: Int? = null,
        volumeMute: Boolean? = null,
        adReportSource: AdReportSource? = null,
        exposeRangeInfo: TypeRange? = null,
        nestLevel: Int? = null
    ) {
        dispatchNegFeedback(
            null,
            action,
            ad,
            exposeRangeInfo,
            reportAction2,
            volumeMute,
            nestLevel,
            adReportSource
        )
    }

    /**
     * Fire-and-forget GET. The outcome is only logged under tag, and nothing is retried or
     * returned to the caller.
     */
    fun postReport(url: String, tag: String) {
        RequestClient.get().enqueue(
            Request.builder().url(url).build(),
            object :
                RequestTypeCallback<String> {
                override fun onFailure(request: Request, error: HttpErrorException) {
                    CoreLog.error(TAG, "[$tag]上报失败,error:$error")
                }

                override fun onRequestStart() {
                }

                override fun onResponse(request: Request, response: String) {
                    CoreLog.info(TAG, "[$tag]上报成功 $response")

                }
            })
    }

    /**
     * 上报实体
     */
    fun sendReport(reportInfo: AdReportInfo, callback: ValueCallback<Boolean>?) {
        // The URL comes from the ad's report section. When it is blank, the report is logged and
        // dropped, and callback is not called on this path.
        val url = reportInfo.ad.report?.madReportUrl
        if (url.isNullOrBlank()) {
            LogHelper.logValue("report fail, url is null or blank:", url, TAG)
            return
        }
        // This path skips buildMadReportObj, so every section that fill does not set keeps the
        // MadReportObj defaults.
        val reportObj = MadReportObj()
        reportObj.fill(reportInfo)
        sendMadReport(url, reportInfo, reportObj, callback)
    }

    /**
     * Queues reportVideoSeeCore on the IO executor. foreGround is a value the caller has already
     * sampled.
     */
    fun reportVideoSeeAsync(
        reportAction: String,
        reportTicket: String?,
        action: Int?,
        ad: AdInfo,
        videoSee: VideoSeeInfo,
        foreGround: Boolean,
        volumeMute: Boolean?,
        adClickCause: String?,
        clickPos: Int?,
        pageId: Int?,
        page_id: String?
    ) {
        postToIo {
            reportVideoSeeCore(
                reportAction,
                reportTicket,
                action,
                ad,
                videoSee,
                foreGround,
                volumeMute,
                adClickCause,
                clickPos,
                pageId,
                page_id
            )
        }
    }

    /**
     * reportTicket becomes the ActionInfo cause. adClickCause is sent as traceId, clickPos as
     * autoRPT, pageId as clickPos and page_id as adClickCause. No callback is passed.
     */
    private fun reportVideoSeeCore(
        reportAction: String,
        reportTicket: String?,
        action: Int?,
        ad: AdInfo,
        videoSee: VideoSeeInfo,
        foreGround: Boolean,
        volumeMute: Boolean?,
        adClickCause: String?,
        clickPos: Int?,
        pageId: Int?,
        page_id: String?
    ) {
        val info = ActionInfo(action, reportAction, reportTicket)
        sendReport(
            AdReportInfo(
                info,
                ad,
                sceneInfo = videoSee,
                onForeground = foreGround,
                volumeMute = volumeMute,
                traceId = adClickCause,
                autoRPT = clickPos,
                clickPos = pageId,
                adClickCause = page_id
            ),
            null
        )
    }

    /**
     * Queues buildActionReport on the IO executor.
     */
    fun postActionReport(
        reportAction: String,
        ticket: String?,
        action: Int?,
        ad: AdInfo,
        exposeRangeInfo: TypeRange?,
        duration: Int?,
        volumeMute: Boolean?,
        reportExtraMsg: Map<String, Any?>?,
        traceId: String?,
        autoRPT: Int?,
        clickPos: Int?,
        adActionCause: String?,
        adClickCause: String?,
        autoClickCause: String?,
        scene: Int?,
        adReportSource: AdReportSource?
    ) {
        postToIo {
            buildActionReport(
                reportAction,
                ticket,
                action,
                ad,
                exposeRangeInfo,
                duration,
                volumeMute,
                reportExtraMsg,
                traceId,
                autoRPT,
                clickPos,
                adActionCause,
                adClickCause,
                autoClickCause,
                scene,
                adReportSource
            )
        }
    }

    private fun buildActionReport(
        reportAction: String,
        ticket: String?,
        action: Int?,
        ad: AdInfo,
        exposeRangeInfo: TypeRange?,
        duration: Int?,
        volumeMute: Boolean?,
        reportExtraMsg: Map<String, Any?>?,
        traceId: String?,
        autoRPT: Int?,
        clickPos: Int?,
        adActionCause: String?,
        adClickCause: String?,
        autoClickCause: String?,
        scene: Int?,
        adReportSource: AdReportSource?
    ) {
        // The Int action becomes the action entity and ticket becomes the cause.
        val info = ActionInfo(action, reportAction, ticket)

        sendReport(
            AdReportInfo(
                info,
                ad,
                exposeRangeInfo,
                duration = duration,
                volumeMute = volumeMute,
                reportExtraMsg = reportExtraMsg,
                traceId = traceId,
                autoRPT = autoRPT,
                clickPos = clickPos,
                adActionCause = adActionCause,
                adClickCause = adClickCause,
                autoClickCause = autoClickCause,
                scene = scene
            ),
            null
        )
        //ieg 上报
        IegAdReporter.report(
            ad, reportAction, adActionCause = ticket, playTime = duration, adReportSource = adReportSource
        )

    }

    private fun buildTicketReport(
        addTicketReportTime: Boolean,
        ad: AdInfo,
        reportAction: String,
        ticket: String?,
        callback: ValueCallback<Boolean>?,
        action: Int?,
        pageId: String?,
        exposeRangeInfo: TypeRange?,
        videoSee: VideoSeeInfo?,
        duration: Int?,
        volumeMute: Boolean?,
        adExtraMsg: Map<String, Any?>?,
        adActionCause: String?,
        playTime: Int?,
        adClickCause: String?,
        reportExtraMsg: Map<String, Any?>?,
        reportPageId: String?,
        scene: Int?,
        autoClick: Boolean?,
        thirdParties: List<*>?
    ) {
        if (addTicketReportTime) {
            // Key example: ticket "t9", action "click" and cause "btn" give "t9_click_btn". With
            // no report ticket, reqSeq 42 and a null cause give "42_click_null".
            val reportKey =
                if (ad.report?.ticket.isNullOrEmpty().not()) "${ad.report?.ticket}_${reportAction}_$ticket" else "${ad.reqSeq}_${reportAction}_$ticket"

            // 相同上报防重
            if (reportTickets.contains(reportKey)) {
                // A duplicate is answered with true to callback and is not sent again.
                callback?.onReceiveValue(true)
                CoreLog.warn(TAG, "filter same report by 'ticket_action_cause'")
                return
            } else {
                reportTickets.add(reportKey)
            }
        }

        val info = ActionInfo(action, reportAction, ticket)

        // Field mapping: adClickCause becomes the feedback action (null becomes ""), adActionCause
        // becomes traceId, pageId becomes adClickCause, adExtraMsg becomes reportExtraMsg,
        // reportExtraMsg becomes extraParams, reportPageId becomes autoClickCause and scene
        // becomes autoClickType.
        sendReport(
            AdReportInfo(
                info,
                ad,
                exposeRangeInfo,
                videoSee,
                ReportAction2(adClickCause ?: ""),
                duration = duration,
                volumeMute = volumeMute,
                reportExtraMsg = adExtraMsg,
                traceId = adActionCause,
                playTime = playTime,
                adClickCause = pageId,
                extraParams = reportExtraMsg,
                autoClickCause = reportPageId,
                autoClickType = scene,
                autoClick = autoClick,
                thirdParties = thirdParties
            ),
            callback
        )
    }

    /**
     * Sends action "nfb" with nestLevel stored as playTime. sendMadReport keeps nfb_close and
     * nfb_skip feedback out of the batch, so those are posted at once.
     */
    private fun reportNegFeedbackCore(
        reportTicket: String?,
        action: Int?,
        ad: AdInfo,
        exposeRangeInfo: TypeRange?,
        reportAction2: ReportAction2,
        volumeMute: Boolean?,
        nestLevel: Int?,
        adReportSource: AdReportSource?
    ) {
        val info = ActionInfo(action, "nfb", reportTicket)

        sendReport(
            AdReportInfo(
                info,
                ad,
                exposeRangeInfo,
                feedbackInfo = reportAction2,
                volumeMute = volumeMute,
                playTime = nestLevel
            ),
            null
        )

        //ieg 上报
        IegAdReporter.report(
            ad, feedbackInfo = reportAction2, adReportSource = adReportSource
        )
    }

    /**
     * The report action is always "click". autoRPT becomes the action entity and reportAction the
     * cause, while actionPos is sent as duration, actionEntity as volumeMute, touchTimestamp as
     * clickX, nestLevel as autoRPT and areaType as clickPos.
     */
    private fun reportClickCore(
        reportAction: String?,
        autoRPT: Int?,
        ad: AdInfo,
        exposeRangeInfo: TypeRange?,
        actionPos: Int?,
        actionEntity: Boolean?,
        reportTicket: String?,
        touchTimestamp: Int?,
        nestLevel: Int?,
        areaType: Int?,
        cause: String?,
        verifyKey: String?,
        clickPosList: HashMap<String, Any>?,
        autoClick: ValueCallback<Boolean>?,
        actionPageAnchor: Boolean?,
        adReportSource: AdReportSource?
    ) {
        val info = ActionInfo(autoRPT, "click", reportAction)
        sendReport(
            AdReportInfo(
                info,
                ad,
                exposeRangeInfo,
                duration = actionPos,
                volumeMute = actionEntity,
                traceId = reportTicket,
                clickX = touchTimestamp,
                autoRPT = nestLevel,
                clickPos = areaType,
                adClickCause = cause,
                autoClickCause = verifyKey,
                clickExtra = clickPosList
            ),
            autoClick
        )

        //c2s点击上报
        if (!isTmeAd(ad) && !isIEGAd(ad)) {
            // c2s click URLs are sent for AMS ads as well. c2s exposure URLs in buildExpose leave
            // AMS ads out.
            ad.report?.c2sClickUrl?.forEach { postReport(it, "c2s点击") }
        }

        // An AMS click with no recorded STRICT expose first makes one up. It checks both
        // exposedKeys, using the key with a null entity, and isExposed(ad, 0).
        if (isAMSAd(ad)) {
            // 未做过严口径曝光时补报曝光
            if (synchronized(exposeChecker.exposedKeys) {
                    exposeChecker.exposedKeys.contains(
                        ExposureChecker.buildExposureKey(
                            ad, ExposeMode.STRICT, null
                        )
                    )
                }.not() && exposeChecker.isExposed(ad, 0).not()
            ) {
                // Through reportExposeWithDefaults this expose is deduped, has a null entity and
                // sends reportTicket as reportId. buildExpose then adds the same null-entity
                // STRICT key this check looks for, so later clicks do not repeat it.
                // actionPageAnchor decides whether the AMS SDK is called.
                reportExposeWithDefaults(
                    ad,
                    TypeRange(ExposeMode.STRICT, 1000, 50),
                    reportAction ?: "click",
                    null,
                    actionEntity,
                    nestLevel = reportTicket,
                    areaType = actionPageAnchor
                )
            }
        }

        //ieg 广告点击
        if (isIEGAd(ad)) {
            // Only IEG ads get this click report, with autoRPT as the entity and actionPos as
            // playTime.
            IegAdReporter.report(
                ad, "click", autoRPT, playTime = actionPos, adReportSource = adReportSource
            )
        }
    }

    /**
     * Unlike reportClickCore, this sends c2s click URLs for every ad type, then the rl link, then
     * the SDK click MMA report, all from one IO task.
     */
    fun reportClickTracking(ad: AdInfo) {
        postToIo {
            ad.report?.c2sClickUrl?.forEach { postReport(it, "c2s点击") }
            ad.report?.rl?.let { postReport(it, "ams点击链上报") }
            //sdk click mma上报
            reportSdkClick(ad)
        }
    }

    /**
     * Passes a null cause, so these exposes never carry an action cause.
     */
    fun reportExposeOnceWithDefaults(
        ad: AdInfo,
        exposeRangeInfo: TypeRange,
        autoRPT: Int? = null,
        adReportSource: AdReportSource? = null,
        traceId: String? = null,
        adClickCause: String? = null
    ) {
        reportExposeOnce(ad, exposeRangeInfo, autoRPT, null, traceId, adClickCause, adReportSource)
    }

    /**
     * Queues buildExposeOnce on the IO executor.
     */
    fun reportExposeOnce(
        ad: AdInfo,
        exposeRangeInfo: TypeRange,
        autoRPT: Int?,
        cause: String?,
        traceId: String?,
        adClickCause: String?,
        adReportSource: AdReportSource?
    ) {
        postToIo {
            buildExposeOnce(ad, exposeRangeInfo, autoRPT, cause, traceId, adClickCause, adReportSource)
        }
    }

    /**
     * Always dedupes by ad, expose type and autoRPT, and has no callback. For example, a repeat
     * call with autoRPT 30 is still sent, while a repeat with any other value is dropped.
     */
    private fun buildExposeOnce(
        ad: AdInfo,
        exposeRangeInfo: TypeRange,
        autoRPT: Int?,
        cause: String?,
        traceId: String?,
        adClickCause: String?,
        adReportSource: AdReportSource?
    ) {
        //相同曝光上报判重
        val isFirstExpose = synchronized(exposeChecker.exposedKeys) {
            if (exposeChecker.exposedKeys.contains(
                    ExposureChecker.buildExposureKey(
                        ad, exposeRangeInfo.type, autoRPT
                    )
                ).not()
            ) {
                exposeChecker.exposedKeys.add(
                    ExposureChecker.buildExposureKey(
                        ad, exposeRangeInfo.type, autoRPT
                    )
                )
                true
            } else {
                false
            }
        }
        // actionEntity为30时允许重复曝光
        if (!isFirstExpose && autoRPT != 30) {
            // Unlike buildExpose, a dropped duplicate here has no callback to notify.
            CoreLog.warn(TAG, "reportExpose, expose has execute, return")
            return
        }

        // Only LOOSE exposes stamp expoTime, the same as in buildExpose.
        if (exposeRangeInfo.type == ExposeMode.LOOSE) {
            ad.expoTime = System.currentTimeMillis()
        }

        val info = ActionInfo(autoRPT, "expose", cause)
        sendReport(
            AdReportInfo(
                info,
                ad,
                exposeRangeInfo,
                traceId = traceId,
                adClickCause = adClickCause
            ),
            null
        )

        // The IEG report here is narrower than in buildExpose. It needs a STRICT expose and an
        // autoRPT of 1 or 3.
        if (isIEGAd(ad) && exposeRangeInfo.type == ExposeMode.STRICT && (autoRPT == 3 || autoRPT == 1)) {
            IegAdReporter.report(
                ad, "expose", autoRPT, adReportSource = adReportSource
            )
        }
    }

    /**
     * Stops when the ad, its report section or the landing page URL is missing or empty. It then
     * fills the page action id, the current time in milliseconds, OS type "2" and the integration
     * SDK version into their macros.
     */
    fun reportLandingPageExpose(ad: AdInfo?, pa: String) {
        val landingPageReportUrl = ad?.report?.landingPageReportUrl ?: return
        if (landingPageReportUrl.isEmpty()) {
            return
        }
        val url = landingPageReportUrl.replace("__PAGE_ACTION_ID__", pa)
            .replace("__PAGE_TIME__", System.currentTimeMillis().toString())
            .replace("__OS_TYPE__", "2")
        val integrationSDKVersion: String = SDKStatus.getIntegrationSDKVersion()
        postReport(url.replace("__VERSION__", integrationSDKVersion), "ams落地页曝光上报")
    }

    /** JSON text of [extra] as [getExtraMsg] builds it; keys are taken as text, null for a null map. */
    fun buildExtraJson(extra: Map<*, *>?): String? = extra?.let { map -> getExtraMsg(map.entries.associate { it.key.toString() to it.value }) }

    /**
     * An empty map gives null, and null values are left out. For example, {a=1, b=null} gives
     * {"a":1}, while a map of only nulls gives "{}" rather than null. A value that JSONObject
     * rejects, such as a NaN Double, is logged and the result is null.
     */
    fun getExtraMsg(extra: Map<String, Any?>): String? {
        if (extra.isEmpty()) {
            return null
        }
        var extraMsg: String? = null
        try {
            val json = JSONObject()
            for ((key, value) in extra) {
                if (value != null) {
                    json.put(key, value)
                }
            }
            CoreLog.debug(TAG, "get extra msg = $json")
            extraMsg = json.toString()
        } catch (e: Throwable) {
            ThrowableLogger.log(e, StringBuilder("get extra msg error, error msg = "), TAG)
        }
        return extraMsg
    }

    /**
     * Merges the experiment ids that GDTADManager generates for this entry's placementId with any
     * String array in params under "key_ams_sdk_experiment_array". A failure reading params keeps
     * the SDK ids. A failure in the SDK step returns null, while having no ids at all gives an
     * empty list.
     */
    fun AdNetworkEntry.getAmsSdkExperimentIds(params: Params): ArrayList<String>? {
        try {
            val expInfo = GDTADManager.getInstance().generateExpInfo(placementId, 0, null)
            val expIds = ArrayList<String>()
            if (expInfo != null && expInfo.has("exp_id")) {
                val array = expInfo.optJSONArray("exp_id")
                if (array != null && array.length() > 0) {
                    for (i in 0 until array.length()) {
                        expIds.add(array.optString(i))
                    }
                }
            }
            try {
                val sdkExpIds = params.getArray("key_ams_sdk_experiment_array") as? Array<String>
                if (sdkExpIds != null && sdkExpIds.isNotEmpty()) {
                    expIds.addAll(sdkExpIds)
                }
            } catch (e: Exception) {
                CoreLog.logError("AdNetworkEntry", "add ams exp id error", e)
            }
            return expIds
        } catch (e: Throwable) {
            CoreLog.logError("AdNetworkEntry", "getAmsSdkExperimentIds error", e)
            return null
        }
    }

    /**
     * Decides, while holding the ReportBatch lock, whether to queue the object. Queued objects
     * return right away, before any FreqManager record or callback. Otherwise the report is posted
     * now, as protobuf or JSON depending on maReportByPb.
     */
    fun sendMadReport(url: String, reportInfo: AdReportInfo, reportObj: MadReportObj, callback: ValueCallback<Boolean>?) {
        val batch = ReportBatch
        val addedToBatch = synchronized(batch) {
            val action = reportInfo.actionInfo.action
            // 添加开关控制
            if (TmeConfigManager.maReportBatch) {
                val exposeType = reportInfo.exposureInfo?.type
                val actionEntity = reportInfo.actionInfo.actionEntity

                // 只处理需要批量上报的事件
                val needBatchReport = when {
                    // Exposes that are STRICT or LOOSE with a null or 0 entity skip the batch. For
                    // example, a STRICT expose with entity 3, or a "feedPos" action, is queued.
                    action == "expose" && (exposeType == ExposeMode.STRICT || exposeType == ExposeMode.LOOSE)
                            && (actionEntity == null || actionEntity == 0) -> false

                    action == "click" || action == "video_see_time" || action == "reward"
                            || action == "reward_receive" || action == "download" || action == "extra_download" -> false

                    // 特殊处理反馈事件
                    action == "nfb" && (reportInfo.feedbackInfo?.action == "nfb_close" || reportInfo.feedbackInfo?.action == "nfb_skip") -> false

                    action == "show" && exposeType == ExposeMode.FAKE_EXPO -> false

                    else -> true
                }

                // 需要批量上报
                if (needBatchReport) {
                    // Queued; the batch sends at 10 items, on its timer, in background or when the
                    // network returns, and logs the queue size.
                    batch.addReportBean(reportObj)
                }
                // The batch path ignores the url argument entirely.
                needBatchReport
            } else {
                false
            }
        }
        if (addedToBatch) {
            return
        }

        // 普通上报
        if (TmeConfigManager.maReportByPb) {
            // In protobuf mode the url argument only sets isAction. For example,
            // ".../mareport/action" gives true, while an ad's madReportUrl with another path gives
            // false. The request always goes to UrlBuilder's URL.
            val usePbAdApiHost =
                url.trim().endsWith("/mareport/action") or url.trim()
                    .endsWith("/mareportbatch/actionPb")
            val request = Request.builder()
                .url(UrlBuilder.buildReportUrl(isAction = url.length > 0 && usePbAdApiHost))
                .method("POST")
                .addHeader("Accept", "application/proto")
                .addHeader("Content-Type", "application/proto")
                .body(ProtoRequestBody(reportObj.buildProto()))
                .build()
            // The key is the action name, and for exposes the expose type's text is appended. A
            // null type appends "null".
            val reportKey = Ref.ObjectRef<String>()
            reportKey.element = reportInfo.actionInfo.action
            if (reportKey.element == "expose") {
                reportKey.element = "${reportKey.element}${reportInfo.exposureInfo?.type}"
            }
            // Every expose records an expose time for the ad's entryPosId. Other actions record
            // one only when their exposureInfo is STRICT, so a click with no range records
            // nothing.
            if (reportInfo.actionInfo.action != "expose") {
                if (reportInfo.exposureInfo?.type == ExposeMode.STRICT) {
                    FreqManager.recordExpTime(reportInfo.ad.entryPosId)
                }
            } else {
                FreqManager.recordExpTime(reportInfo.ad.entryPosId)
            }
            val start = System.currentTimeMillis()
            // The protobuf branch uses execute with the start time, while the JSON branch uses
            // enqueue.
            RequestClient.get().execute(
                request, ReportCallback(
                    reportKey, start, callback, reportInfo, reportObj
                )
            )
            // A privacy record with the current user id follows every direct send, in both
            // branches.
            privacyReport(
                source = "madReport", data = TmeAdSdk.userId,
                platformType = TmeAdSdk.sourceType
            )
        } else {
            // The JSON branch posts reportObj.toJson() to the url argument itself.
            val request = Request.builder()
                .url(url)
                .method("POST")
                .body(RequestBody2.create(reportObj.toJson(), MediaType2.JSON))
                .build()
            val reportKey = Ref.ObjectRef<String>()
            reportKey.element = reportInfo.actionInfo.action
            if (reportKey.element == "expose") {
                reportKey.element = "${reportKey.element}${reportInfo.exposureInfo?.type}"
            }
            if (reportInfo.actionInfo.action != "expose") {
                if (reportInfo.exposureInfo?.type == ExposeMode.STRICT) {
                    FreqManager.recordExpTime(reportInfo.ad.entryPosId)
                }
            } else {
                FreqManager.recordExpTime(reportInfo.ad.entryPosId)
            }
            RequestClient.get().enqueue(
                request, ReportJsonCallback(
                    reportKey, callback, reportInfo, reportObj
                )
            )
            privacyReport(
                source = "madReport", data = TmeAdSdk.userId,
                platformType = TmeAdSdk.sourceType
            )
        }
    }

}
