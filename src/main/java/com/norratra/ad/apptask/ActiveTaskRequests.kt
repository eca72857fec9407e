/*
 * Builds the HTTP request that pulls active tasks and turns the server's reply into task objects.
 * buildActiveTaskRequest takes user and login values from Params, adds device, session and
 * environment readings, packs them into a SessionInfo protobuf and wraps that in a POST request.
 * parseActiveTaskResponse walks the entries of an AdEvent reply and copies each one into a
 * TaskInfo. The two methods share no state, so they can be called in any order, and the parser
 * returns null when the reply has no entries.
 */
package com.norratra.ad.apptask

import android.os.SystemClock
import android.text.TextUtils
import com.norratra.ad.abtest.AbTestManager
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.config.HostConfig
import com.norratra.ad.appcontext.AppUtils2 as AppContextHolder
import com.norratra.ad.core.SdkConfig
import com.norratra.ad.device.DeviceChecker
import com.norratra.ad.device.DeviceUtils
import com.norratra.ad.util.JsonUtils
import com.norratra.ad.device.PageUtils
import com.norratra.ad.env.AppEnv
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.platform.PlatformManager
import com.norratra.ad.proto.AdEvent
import com.norratra.ad.proto.EventReport
import com.norratra.ad.proto.MediaInfo
import com.norratra.ad.proto.ReportEvent3
import com.norratra.ad.proto.SessionInfo
import com.norratra.ad.proto.UserInfo2
import com.norratra.ad.runtime.Params
import com.norratra.ad.runtime.ProtoRequestBody
import com.norratra.ad.session.SessionState
import com.norratra.ad.tags.TagParams
import com.norratra.ad.tmead.core.madmodel.GetUserPullActiveTaskRsp
import com.norratra.ad.tmead.core.madmodel.PromptInfo
import com.norratra.ad.tmead.core.madmodel.TaskInfo
import com.norratra.ad.url.UrlBuilder
import java.util.ArrayList
import java.util.UUID

object ActiveTaskRequests {

    /**
     * 构建拉取激活任务的请求
     */
    @JvmStatic
    fun buildActiveTaskRequest(params: Params?, activeTaskTraceId: String?): Request {
        // A non-null server override replaces the whole scheme-and-host prefix; otherwise the host
        // comes from HostConfig over https. The fixed path is appended in both cases, so an
        // override needs its own trailing slash for the path to join cleanly.
        val url = (UrlBuilder.serverOverride() ?: ("https://" + HostConfig.getHost() + "/")) + "madownload/GetUserPullActiveTaskPbCompress"

        // A null trace id becomes empty, which selects the default SessionInfo below; posId is a
        // var because it is trimmed later.
        var posId = activeTaskTraceId ?: ""

        // The full session is built only when the trace id is non-empty and params is present;
        // otherwise the body is the protobuf default instance with no fields set.
        val sessionInfo = if (!TextUtils.isEmpty(posId) && params != null) {
            val uin = params.getString("uin", "")
            val sourceType = params.getInt("source_type", 0)
            val loginAppId = params.getString("login_app_id", "")
            val loginOpenId = params.getString("login_open_id", "")
            val deviceUuid = params.getString("device_uuid", "")
            // Array elements are turned into strings with toString; a missing key leaves the list
            // null, and nothing is added for it later.
            val experimentIds = params.getArray("experiment_id")?.map { it.toString() }
            val newExperimentIds = params.getArray("new_experiment_id")?.map { it.toString() }
            // Values in params take priority; SdkConfig's qimei and qimei version are used only
            // when params lacks them.
            val qimei = params.getString("qimei", SdkConfig.qimei)
            val qimeiVersion = params.getString("qimei_version", SdkConfig.qimeiVersion)
            val loginType = params.getString("login_type", "")
            // Any login type other than empty or "unknown" counts as logged in. For example, "qq"
            // gives 1 and "" gives 0.
            val isLogin = if (loginType.isNotEmpty() && loginType != "unknown") 1 else 0
            // qq 为 1，微信为 2，其余沿用 source_type
            val loginSource = if (loginType == "qq") 1 else if (loginType == "weixin") 2 else sourceType
            val memberLevel = params.getInt("member_level", 0)
            val contentType = params.getInt("content_type", 0)

            SessionInfo.newBuilder().apply {
                // Login values go into MediaInfo fields by position rather than by name: uin as
                // title, login source as checksum, the login flag as height, member level as
                // bitrate, app id as url and open id as mime type.
                setMediaInfo(
                    MediaInfo.newBuilder().apply {
                        setTitle(uin)
                        setChecksum(loginSource)
                        setHeight(isLogin)
                        setBitrate(memberLevel)
                        setUrl(loginAppId)
                        setMimeType(loginOpenId)
                        setAdSigned(params.getInt("ad_signed", 0))
                    }.build()
                )
                setDeviceInfo(
                    ReportEvent3.newBuilder().apply {
                        setUserId(AppEnv.generateSessionId())
                        setPageIndex(PageUtils.getPageIndex())
                        setPageCount(PageUtils.getPageCount())
                        setLevel(AppEnv.getMuidType())
                        setOsVer(DeviceUtils.getOsVer())
                        setOsVersion("${DeviceUtils.getMajorVersion()}.${DeviceUtils.getMinorVersion()}")
                        setIp("0.0.0.0")
                        setAppId(SdkConfig.appId)
                        clearNetworkType()
                        setImei("")
                        setManufacturer(DeviceUtils.getManufacturer())
                        setDeviceBrandAndModel(DeviceUtils.getDeviceBrandAndModel())
                        setAndroidId("")
                        setSessionId(AppEnv.getSessionId())
                        setTraceId(AppEnv.getTraceId())
                        DeviceUtils.getRequestId()
                        setRequestId("")
                        setSource("0.0.0.0")
                        setScene("")
                        setLabel(DeviceUtils.deviceLabel)
                        setOaid("")
                        // Only the second element of the device-state pair is sent, as a string.
                        setOffset(AppEnv.getDeviceState().second.toString())
                        // qimei and its version are carried in the size and duration fields.
                        setSize(qimei)
                        setDuration(qimeiVersion)
                        clearCarrier()
                        setEndTime(DeviceUtils.getEndTime())
                        setDeviceLevelValue(params.getInt("device_level", 0))
                        // Root status is encoded as 1 when the device is rooted and 0 otherwise.
                        setCallback(if (DeviceChecker.isRooted()) 1 else 0)
                        setDeviceUuid(deviceUuid)
                        setStartTime(DeviceChecker.getStartTime(AppContextHolder.getContext()))
                        setDuration2(DeviceChecker.getDuration(AppContextHolder.getContext()))
                        setLanguage(DeviceUtils.getLanguage())
                        // elapsedRealtime counts milliseconds since boot, not wall-clock time; the
                        // tags below read it back from this builder.
                        setTimestamp(SystemClock.elapsedRealtime())
                        setWidth(DeviceUtils.getTotalMemory())
                        setHeight(DeviceUtils.getTotalDisk())
                        setZone(DeviceUtils.getZone())
                        setPlatform(PlatformManager.getInstance().getPlatform())
                        setChannel(SdkConfig.channel)
                    }.build()
                )

                setStartTime(SessionState.startTime)
                setSdkVersion(params.getInt("userType", 0))
                setPlayerInfo(UserInfo2.newBuilder().build())
                setScene(SessionState.scene)
                setSource(AppEnv.getSource())

                // 去掉末尾两位后解析为 long，失败时取 9999
                if (posId.length > 2) {
                    // Example: trace id "1234567" becomes "12345" and parses to 12345. "ab" has
                    // length 2, so it is kept as is, and because it is not numeric it falls back
                    // to 9999.
                    posId = posId.substring(0, posId.length - 2)
                }
                setNetworkInfo(
                    EventReport.newBuilder().apply {
                        setPosId(posId.toLongOrNull() ?: 9999L)
                        setSource(0)
                        setIndex(0)
                        setRetryCount(contentType)
                        // The custom_param map is sent as a JSON string in extras, and
                        // content_type travels in retryCount.
                        setExtras(JsonUtils.toJson(params.getMap("custom_param")))
                    }.build()
                )

                // trace_id 为空时生成随机 id
                setChannel(params.getString("trace_id", "").ifEmpty {
                    UUID.randomUUID().toString()
                })
                // timeoutMs holds the current time from AdTimeUtils, not a timeout length.
                setTimeoutMs(AdTimeUtils.getCurrentTime())
                // Tags are computed from values already set on this builder (the deviceInfo
                // fields, timeoutMs and channel). This call must stay after setDeviceInfo,
                // setTimeoutMs and setChannel, or it would read their defaults.
                setTags(
                    DeviceUtils.buildTags(
                        TagParams(
                            deviceInfo.startTime, deviceInfo.duration2, deviceInfo.language,
                            deviceInfo.width, deviceInfo.height, deviceInfo.zone, deviceInfo.osVer,
                            deviceInfo.manufacturer, deviceInfo.deviceBrandAndModel, deviceInfo.timestamp,
                            timeoutMs, channel, DeviceUtils.getKeyBytes(), null
                        )
                    )
                )
                // Old and new experiment ids fill separate repeated fields, values and labels.
                experimentIds?.let {
                    addAllValues(it.toList())
                }
                newExperimentIds?.let {
                    addAllLabels(it.toList())
                }
                // AB-test hit ids are appended to every full session, whatever params contains.
                addAllExtras(AbTestManager.getHitIds())
            }.build()
        } else {
            SessionInfo.getDefaultInstance()
        }

        // The headers declare a protobuf body with gzip content encoding, and the request runs on
        // the ad-request executor.
        return Request.Builder()
            .setUrl(url)
            .setMethod("POST")
            .body(ProtoRequestBody(sessionInfo))
            .setExecutorType(ExecutorType.AD_REQ)
            .setHeader("Accept", "application/proto")
            .setHeader("Content-Type", "application/proto")
            .setHeader("Content-Encoding", "gzip")
            .build()
    }

    /**
     * Copies each entry into a TaskInfo in entry order. The first 21 values are passed by
     * position, so their order must match TaskInfo's constructor. The rest are passed by name,
     * some into parameters with different names, such as adId into posId.
     */
    @JvmStatic
    fun parseActiveTaskResponse(rsp: AdEvent): GetUserPullActiveTaskRsp? {
        val list = ArrayList<TaskInfo>()
        // A null title becomes an empty string.
        val title = rsp.title ?: ""
        // A null entries list is treated like an empty one, which leads to a null result.
        rsp.entries?.forEach {
            val rewardTime = it.rewardTime
            val expiredAt = it.getExpiredAt()
            val adInfoJson = it.getAdInfoJson()
            val customParam = it.getCustomParam()
            val rewardPercentage = it.getRewardPercentage()
            val target_package = it.getPkgName()
            // The package name fills the target-package slot, and the app name fills the deep-link
            // slot.
            val deepLink = it.getAppName()
            val apkName = it.getApkName()
            val needActivePopup = it.getNeedActivePopup()
            val tmaeRewardToast = it.getTmaeRewardToast()
            val trackingTime = it.getTrackingTime()
            val fromDownloadStatus = it.getFromDownloadStatus()
            val startTracking = it.getStartTracking()
            val trackingPoints = it.getTrackingPoints()
            val trackingPopup = it.getTrackingPopup()
            val finishedRewardToast = it.getFinishedRewardToast()
            val param2 = it.getParam2()
            val rewardModel = it.getRewardModel()
            val needUninstall = it.getNeedUninstall()
            val startTrackingHref = it.getStartTrackingHref()
            val planId = it.getPlanId()
            val adId = it.getAdId()
            val landingPageUrl = it.getLandingPageUrl()
            val activeTrackTimeList = it.getActiveTrackTimeList()
            val toSource = it.getToSource()
            val thirdPartyId = it.getThirdPartyId()
            val thirdRequestId = it.getThirdRequestId()
            val logoUrl = it.getLogoUrl()
            // A PromptInfo is always created; when the entry has no prompt info, both its title
            // and its content are null.
            val promptInfo = PromptInfo(it.getPromptInfo()?.title, it.getPromptInfo()?.content)
            list.add(
                TaskInfo(
                rewardTime.toLong(),
                expiredAt,
                adInfoJson,
                customParam,
                rewardPercentage,
                target_package,
                deepLink,
                apkName,
                needActivePopup,
                tmaeRewardToast,
                trackingTime,
                fromDownloadStatus,
                startTracking,
                trackingPoints,
                trackingPopup,
                finishedRewardToast,
                param2,
                rewardModel,
                needUninstall,
                startTrackingHref,
                planId,
                landingPageUrl = landingPageUrl,
                posId = adId,
                reInstallType = activeTrackTimeList,
                wxAppUsername = toSource,
                wxAppPath = thirdPartyId,
                wxAppToken = thirdRequestId,
                wxAppTraceData = logoUrl,
                promptInfo = promptInfo
            )
            )
        }
        // No entries gives null rather than an empty response, so callers test for null to mean
        // there are no tasks.
        if (list.isEmpty()) {
            return null
        }
        return GetUserPullActiveTaskRsp(list, title)
    }
}
