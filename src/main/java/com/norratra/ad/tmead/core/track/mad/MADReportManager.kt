/*
 * Sends ad event reports (exposure, click, negative feedback, video progress and custom events) to
 * the ad's MAD report URL, and to the companion tracking endpoints. Ad-bound events go through
 * report(), which needs the ad's madReportUrl, records frequency-control exposure time and posts a
 * MADReportObj as JSON. The simple-event entry points build their own MADReportObj from device and
 * app data and post to a fixed endpoint. Exposure and click also fire third-party GET links and
 * AMS exposure calls. The shared expoRecorder keeps exposure checks consistent across calls.
 */
package com.norratra.ad.tmead.core.track.mad

import android.os.Build
import android.view.View

import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.action.TangramAdActionParams
import com.norratra.ad.adapter.mad.report.ExposeRecorder
import com.norratra.ad.adapter.mad.report.params.ExposeParams
import com.norratra.ad.adapter.mad.report.params.NegFeedbackInfo
import com.norratra.ad.adapter.mad.report.params.ReportEventInfo
import com.norratra.ad.adapter.mad.report.params.ReportExtra
import com.norratra.ad.adapter.mad.report.params.ReportParams
import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.base.net.MediaType
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestBody
import com.norratra.ad.base.net.SystemInfo
import com.norratra.ad.common.util.AppContextHolder
import com.norratra.ad.base.util.DeviceInfo
import com.norratra.ad.common.ad.ext.isAmsAd
import com.norratra.ad.common.ad.ext.isDirectAd
import com.norratra.ad.core.AdConfig
import com.norratra.ad.core.freq.FreqManager
import com.norratra.ad.tmead.core.model.AdBean
import com.norratra.ad.url.UrlBuilder

import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.JvmStatic

@KeepAnnotation
object MADReportManager {

    /**
     * Stamped into Common.reportType for reports built by getMadReportObj, which marks them as
     * simple events.
     */
    const val REPORT_TYPE_SIMPLE = 1
    /**
     * Shared by reportExpose, reportExposeWithoutAmsReport and reportClick, so an exposure counted
     * by one entry point is seen by the others.
     */
    @JvmField
    val expoRecorder = ExposeRecorder()
    const val TAG = "MADReportManager"

    /**
     * 上报点位值
     */
    fun transferActionEntity(value: Int?): ActionEntity? {
        // A null code yields null; a code that matches no ActionEntity also yields null, through
        // firstOrNull.
        value ?: return null
        return ActionEntity.values().firstOrNull {
            it.value == value
        }
    }

    /**
     * 上报行为类型
     */
    fun getReportAction(action: String): ReportAction {
        // Any string not listed here, including an unknown one, maps to CLICK; for example "foo"
        // returns ReportAction.CLICK.
        return when (action) {
            ReportAction.TURN_OFF_SCREEN.value -> ReportAction.TURN_OFF_SCREEN
            ReportAction.SWITCH_SONG.value -> ReportAction.SWITCH_SONG
            ReportAction.SHOW.value -> ReportAction.SHOW
            ReportAction.CLOSE.value -> ReportAction.CLOSE
            ReportAction.REQUEST.value -> ReportAction.REQUEST
            ReportAction.RECEIVE.value -> ReportAction.RECEIVE
            else -> ReportAction.CLICK
        }
    }

    /**
     * 曝光
     */
    fun reportExpose(
        ad: AdBean,
        exposeInfo: ExposeParams,
        cause: String? = null,
        actionEntity: ActionEntity? = null,
        hitQuota: Boolean? = null
    ) {
        // Duplicate guard keyed on ad, exposure type and entity; a repeat exposure returns before
        // the timestamp, the MAD report or any side report is sent.
        if (expoRecorder.hasExposed(ad, exposeInfo.exposeType, actionEntity)) {
            Logger.w(TAG, "reportExpose, expose has execute, return")
            return
        }
        // 记录曝光时间
        ad.expoTime = System.currentTimeMillis()

        // The MAD report is sent first; the AMS, third-party and feed-position reports below
        // follow it and do not depend on its result.
        report(
            ReportParams(
                ReportEventInfo(
                    ReportAction.EXPOSE,
                    cause = cause,
                    entity = actionEntity
                ),
                ad = ad,
                exposeInfo = exposeInfo,
                hotLaunch = hitQuota
            )
        )

        // For these four card entities the exposure is sent only to the MAD URL, and the AMS, c2s
        // and feedPos reports below are skipped.
        if ((ActionEntity.VIDEO_END_CARD != actionEntity) &&
            (ActionEntity.DYNAMIC_BANNER_BIG != actionEntity) &&
            (ActionEntity.DYNAMIC_BANNER_SMALL != actionEntity) &&
            (ActionEntity.VIDEO_MID_CARD != actionEntity)
        ) {
            if (ad.isAmsAd) {
                // Strict AMS exposure goes through the Tangram SDK; any other type, including a
                // null type, goes to amsReport's URL-based GET.
                if (exposeInfo.exposeType == ExposeType.STRICT) {
                    // 严口径曝光，使用ams sdk上报
                    val tangramAdActionParams = TangramAdActionParams()
                        .apply { renderPosition = ad.feedExpPos }
                    // Passes a View created here on the application context, so the SDK call does
                    // not need the on-screen ad view.
                    TangramAdManager.getInstance().adActionTrigger.onExposure(
                        ad.madAdInfo?.amsSdkExt,
                        ad.madAdInfo?.posId,
                        View(AppContextHolder.appContext()),
                        0,
                        tangramAdActionParams
                    )
                    Logger.d(TAG, "ams严口径曝光通过ams sdk上报结束")
                } else {
                    amsReport(ad, exposeInfo)
                }
            }

            // 直投广告和ams广告不在这里上报第三方曝光
            if (!ad.isDirectAd && !ad.isAmsAd) {
                // 仅严口径时上报
                if (exposeInfo.exposeType == ExposeType.STRICT) {
                    // Each third-party expo link gets its own GET; a null tracking chain sends
                    // nothing.
                    ad.tracking?.expo?.thirdPartyTracking?.forEach {
                        httpGet(it, "严口径c2s曝光")
                    }
                }
            }

            // Applies to AMS and other ads alike; the extend event goes through reportEvent, so it
            // too is dropped when madReportUrl is blank.
            if (exposeInfo.exposeType == ExposeType.STRICT && ad.isFeedAd) {
                val extendParams = HashMap<String, Any?>()
                extendParams["mad_pos"] = ad.feedMadPos
                extendParams["rank_pos"] = ad.feedRankPos
                extendParams["client_pos"] = ad.feedClientPos
                extendParams["exp_pos"] = ad.feedExpPos
                reportEvent(
                    ad,
                    ReportAction.EXTEND.setAction("feedPos"),
                    extendParams = extendParams
                )
            }
        }
    }

    /**
     * 曝光，不做ams上报
     */
    fun reportExposeWithoutAmsReport(
        ad: AdBean,
        exposeInfo: ExposeParams,
        cause: String? = null,
        actionEntity: ActionEntity? = null
    ) {
        // Same duplicate guard as reportExpose, but this path does not set ad.expoTime and sends
        // no AMS, c2s or feedPos report.
        if (expoRecorder.hasExposed(ad, exposeInfo.exposeType, actionEntity)) {
            Logger.w(TAG, "reportExpose, expose has execute, return")
            return
        }

        report(
            ReportParams(
                ReportEventInfo(
                    ReportAction.EXPOSE,
                    cause = cause,
                    entity = actionEntity
                ),
                ad = ad,
                exposeInfo = exposeInfo
            )
        )
    }

    @Suppress("LongParameterList")
    /**
     * 非曝光事件统一上报
     *
     * @param ad                   广告数据原始结构
     * @param reportAction         mad上报行为ID 例如 点击
     * @param actionName           事件原因
     * @param extendParams         事件扩展信息，透传字段
     */
    fun reportEvent(
        ad: AdBean,
        reportAction: ReportAction,
        actionName: String? = null,
        actionEntity: ActionEntity? = null,
        reportExtra: ReportExtra? = null,
        hitQuota: Boolean? = null,
        extendParams: Map<String, Any?>? = null
    ) {
        // Covers every non-exposure action a caller passes, such as EXTEND with a custom action
        // name; the extendParams map is passed through as given.
        report(
            ReportParams(
                ReportEventInfo(
                    reportAction,
                    cause = actionName,
                    entity = actionEntity
                ),
                ad = ad,
                extra = reportExtra,
                hotLaunch = hitQuota,
                extendParams = extendParams
            )
        )
    }

    /**
     * 负反馈
     */
    fun reportNegFeedback(
        ad: AdBean,
        negFeedbackInfo: NegFeedbackInfo,
        cause: String? = null,
        actionEntity: ActionEntity? = null,
        hitQuota: Boolean? = null
    ) {
        // The negative-feedback detail travels in ReportParams.negFeedbackInfo, and no side
        // reports are sent.
        report(
            ReportParams(
                ReportEventInfo(
                    ReportAction.NEG_FEEDBACK,
                    cause = cause,
                    entity = actionEntity
                ),
                ad = ad,
                negFeedbackInfo = negFeedbackInfo,
                hotLaunch = hitQuota
            )
        )
    }

    /**
     * 进度变化
     */
    fun reportVideoSeeTime(
        ad: AdBean,
        videoSeeInfo: VideoSeeInfo,
        actionCause: String? = null,
        actionEntity: ActionEntity? = null,
        hotLaunch: Boolean? = null
    ) {
        // Only the MAD report is sent; progress detail goes in videoSeeInfo.
        report(
            ReportParams(
                ReportEventInfo(
                    ReportAction.VIDEO_SEE_TIME,
                    cause = actionCause,
                    entity = actionEntity
                ),
                ad = ad,
                videoSeeInfo = videoSeeInfo,
                hotLaunch = hotLaunch
            )
        )
    }

    /**
     * 视频开播
     */
    fun reportVideoStart(ad: AdBean) {
        // 非直投广告上报c2s播放监测
        if (!ad.isDirectAd) {
            // 如果是c2s
            ad.tracking?.play?.thirdPartyTracking?.forEach {
                // Video start has no MAD report here; only non-direct ads fire their play tracking
                // links.
                httpGet(it, "视频播放c2s")
            }
        }
    }

    /**
     * 点击
     */
    fun reportClick(
        ad: AdBean,
        cause: String? = null,
        actionEntity: ActionEntity? = null,
        reportExtra: ReportExtra? = null,
        hitQuota: Boolean? = null,
        adLandingParams: ExposeParams? = null
    ) {
        // adLandingParams fills exposeInfo, so a STRICT value here also makes handleFreqExpoRecord
        // record an exposure time for this click.
        report(
            ReportParams(
                ReportEventInfo(
                    ReportAction.CLICK,
                    cause = cause,
                    entity = actionEntity
                ),
                ad = ad,
                exposeInfo = adLandingParams,
                extra = reportExtra,
                hotLaunch = hitQuota
            )
        )
        // 如果不是直投广告，就是c2s
        if (!ad.isDirectAd) {
            // 如果是c2s广告
            ad.tracking?.click?.thirdPartyTracking?.forEach {
                httpGet(it, "c2s点击")
            }
        }
        // AMS fallback: if no strict exposure is recorded for this ad and entity, a strict
        // exposure (1000 duration, 50 percent) is sent after the click. reportExpose's own guard
        // then stops a second send.
        if (ad.isAmsAd) {
            if (!expoRecorder.isExposed(ad, ExposeType.STRICT, actionEntity)) {
                // 尚未严口径曝光时，兜底上报严口径曝光
                reportExpose(
                    ad,
                    ExposeParams(
                        exposeType = ExposeType.STRICT,
                        exposeDuration = 1000,
                        exposePercent = 50
                    ), cause, actionEntity,
                    hitQuota = hitQuota
                )
            }
        }
    }

    /**
     * 上报
     */
    private fun report(params: ReportParams) {
        // Every ad-bound event passes through here; a null or blank madReportUrl drops the event
        // before frequency recording or serialization.
        val url = params.ad.madAdInfo?.madReportUrl
        if (url.isNullOrBlank()) {
            Logger.i(TAG, "report fail, url is null or blank:$url")
            return
        }
        // Runs before the request is built, so the exposure time is recorded even if the later
        // request fails.
        handleFreqExpoRecord(params)
        val madObj = MADReportObj()
        madObj.parseAdReportInfo(params)
        request(url, params, madObj)
    }

    /**
     * 处理曝光频控的曝光记录
     */
    private fun handleFreqExpoRecord(params: ReportParams) {
        // Either condition is enough: an EXPOSE action of any type, or any action whose exposeInfo
        // is STRICT, such as a click with strict landing params.
        if (params.eventInfo.actionName() == ReportAction.EXPOSE.value ||
            params.exposeInfo?.exposeType == ExposeType.STRICT
        ) {
            FreqManager.recordExpTime(params.ad.posId)
        }
    }

    /**
     * 简单事件上报，用于容器的PV/PD上报，为减少依赖则封装单独接口
     * @param reportAction         mad上报行为
     * @param placementId          上报字段
     * @param uin                  上报字段
     * @param qimei                上报字段
     * @param qimeiVer             上报字段
     * @param actionCause          事件原因
     * @param exposeType           上报字段
     * @param hotLaunch            上报字段
     * @param actionEntity         非必传
     */
    @JvmStatic
    @Suppress("LongParameterList")
    fun reportSimpleEvent(
        reportAction: ReportAction,
        placementId: Long?,
        uin: String? = AdConfig.defaultUin,
        qimei: String? = AdConfig.defaultQimei,
        qimeiVer: String? = AdConfig.defaultQimeiVer,
        actionCause: ActionCause? = null,
        exposeType: ExposeType? = null,
        hotLaunch: Boolean? = null,
        actionEntity: ActionEntity? = null,
        feedIndex: Int? = null,
        extra: String? = null
    ) {
        // Cause and entity are set after construction from the enums' value fields; a null enum
        // leaves each field null.
        val countEventInfo = ReportEventInfo(reportAction)
        countEventInfo.cause = actionCause?.value
        countEventInfo.entityValue = actionEntity?.value
        // A blank AdBean is used and report() is bypassed, so simple events skip the madReportUrl
        // check and frequency recording.
        val params = ReportParams(countEventInfo, AdBean(), hotLaunch = hotLaunch)
        // Adds exposure params to params when exposeType is given, then builds the device, app,
        // user and placement sections.
        val madObj = getMadReportObj(
            exposeType,
            params,
            placementId,
            qimei,
            qimeiVer,
            uin,
            feedIndex,
            extra
        )
        madObj.parseAdReportInfo(params)
        // Any env whose ordinal is not 0 goes to the test host, so the production enum entry must
        // stay first.
        // The report server can be set (UrlBuilder's server setting), e.g. a local stand-in.
        request(
            UrlBuilder.serverOverride()?.let { it + "mareport/action" } ?: if (AdConfig.env.ordinal != 0) {
                "https://test.adreport.example/mareport/action"
            } else {
                "https://adreport.example/mareport/action"
            },
            params,
            madObj
        )
    }

    /**
     * 简单事件上报，用于广告容器的PV/PD上报，为减少依赖则封装单独接口
     * @param reportAction         mad上报行为ID
     * @param placementId          上报字段
     * @param uin                  上报字段
     * @param qimei                上报字段
     * @param qimeiVer             上报字段
     * @param actionCause          事件原因
     * @param exposeType           上报字段
     * @param hotLaunch            上报字段
     * @param actionEntity         非必传
     */
    @Suppress("LongParameterList")
    fun reportSimpleEventGeneral(
        reportAction: String,
        placementId: Long?,
        uin: String? = AdConfig.defaultUin,
        qimei: String? = AdConfig.defaultQimei,
        qimeiVer: String? = AdConfig.defaultQimeiVer,
        actionCause: String? = null,
        exposeType: ExposeType? = null,
        hotLaunch: Boolean? = null,
        actionEntity: Int? = null,
        extra: String? = null
    ) {
        // The action is passed as a raw customActionId string, so it need not be a ReportAction
        // value.
        val countEventInfo = ReportEventInfo(customActionId = reportAction, cause = actionCause, entityValue = actionEntity)
        val params = ReportParams(countEventInfo, AdBean(), hotLaunch = hotLaunch)
        // feedIndex is not passed, so the placement's feedIndex keeps getMadReportObj's null
        // default.
        val madObj = getMadReportObj(
            exposeType,
            params,
            placementId,
            qimei,
            qimeiVer,
            uin,
            extra = extra
        )
        madObj.parseAdReportInfo(params)
        // The report server can be set (UrlBuilder's server setting), e.g. a local stand-in.
        request(
            UrlBuilder.serverOverride()?.let { it + "mareport/action" } ?: if (AdConfig.env.ordinal != 0) {
                "https://test.adreport.example/mareport/action"
            } else {
                "https://adreport.example/mareport/action"
            },
            params,
            madObj
        )
    }

    private fun getMadReportObj(
        exposeType: ExposeType?,
        params: ReportParams,
        placementId: Long?,
        qimei: String?,
        qimeiVer: String?,
        uin: String?,
        feedIndex: Int? = null,
        extra: String? = null
    ): MADReportObj {
        // A null exposeType leaves params.exposeInfo as it is. With no existing exposeInfo, LOOSE
        // gives duration 0 and percent 0, and any other type gives 1000 and 50. An existing
        // exposeInfo keeps its duration and percent, and only its type is replaced.
        exposeType?.let {
            when (params.exposeInfo) {
                null -> {
                    params.exposeInfo = ExposeParams(
                        exposeType = it,
                        exposeDuration = if (it == ExposeType.LOOSE) 0 else 1000,
                        exposePercent = if (it == ExposeType.LOOSE) 0 else 50
                    )
                }
                else -> {
                    params.exposeInfo?.exposeType = it
                }
            }
        }
        val mCommon = Common(
            extraMsg = extra,
            reportType = REPORT_TYPE_SIMPLE
        )
        // A null placementId is sent as 0L.
        val placement = Placement(
            placementId = placementId ?: 0L,
            feedIndex = feedIndex
        )
        // Null qimei or qimeiVer fall back to empty strings; the other identifiers are read from
        // DeviceInfo on each call.
        val device = Device(
            qimei ?: "",
            qimei_ver = qimeiVer ?: "",
            device_name = AppContextHolder.appName,
            host_os = DeviceInfo.getDeviceId(null, 1),
            android_id = DeviceInfo.getAndroidId(),
            oaid = DeviceInfo.getOaid(),
            ime_i = DeviceInfo.getImei()
        )
        // appId joins app id and build number with an underscore; for example, id "abc" and build
        // "42" give "abc_42".
        val software = Software(
            operatingSystem = "Android",
            systemVersion = Build.VERSION.SDK_INT.toString(),
            appVersion = AppContextHolder.getAppVersion(),
            appId = AppContextHolder.getAppId() + "_" + AppContextHolder.getBuildNumber(),
            hostVersion = AppContextHolder.getOsVersion(),
            appPackageName = AppContextHolder.getChannel(),
            reportType = 1
        )
        val user = User(
            uin = uin ?: ""
        )
        val control = Control(
            1
        )
        return MADReportObj(
            common = mCommon,
            placement = placement,
            device = device,
            user = user,
            software = software,
            control = control
        )
    }

    /**
     * Serializes the object with toJson and hands the string to the request overload below.
     */
    private fun request(url: String, params: ReportParams, obj: MADReportObj) {
        request(url, params, obj.toJson())
    }

    /**
     * 上报统一入口
     */
    private fun request(url: String, params: ReportParams, json: String) {
        // Every MAD and simple report is a JSON POST; third-party links use httpGet instead.
        val builder = Request.Builder().url(url).method("POST")
        builder.body = RequestBody.create(json, MediaType.JSON)
        val request = builder.build()

        // 回调日志标签，曝光事件附带口径
        val reportTag = AtomicReference<String?>(params.eventInfo.customActionId)
        // Only exposure events get the strict or loose suffix; a null exposeInfo or type counts as
        // loose.
        if (params.eventInfo.actionName() == ReportAction.EXPOSE.value) {
            reportTag.set(
                reportTag.get() + (if (params.exposeInfo?.exposeType == ExposeType.STRICT) "严口径" else "宽口径")
            )
        }

        // The outcome is handled by PlatformReportCallback, which receives the tag holder; this
        // method returns nothing to its caller.
        SystemInfo.instance.enqueue(request, PlatformReportCallback(reportTag))
    }

    /**
     * Builds a request from the URL alone, with no body, and logs the outcome through
     * TagReportCallback with the given tag.
     */
    private fun httpGet(url: String, tag: String) {
        SystemInfo.instance.enqueue(
            Request.Builder().url(url).build(),
            TagReportCallback(tag)
        )
    }

    /**
     * AMS严口径和宽口径上报
     */
    private fun amsReport(adBean: AdBean, exposeInfo: ExposeParams) {
        // reportExpose calls this only for non-STRICT types, so its calls use amsLooseExpUrl; a
        // null type also picks the loose URL.
        val url = if (exposeInfo.exposeType == ExposeType.STRICT) {
            adBean.madAdInfo?.amsStrictExpUrl
        } else {
            adBean.madAdInfo?.amsLooseExpUrl
        }
        // A missing URL for the chosen type only logs a warning; no request is sent.
        if (url.isNullOrEmpty()) {
            Logger.w(TAG, "ams expo(${exposeInfo.exposeType?.value}) url is empty")
            return
        }
        val tips = if (exposeInfo.exposeType == ExposeType.STRICT) {
            "AMS严口径曝光"
        } else {
            "AMS宽口径曝光"
        }
        Logger.i(TAG, "[$tips]上报链接 $url")
        httpGet(url, tips)
    }
}
