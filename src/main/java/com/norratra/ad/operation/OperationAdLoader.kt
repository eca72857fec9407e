/*
 * Builds an operational splash-ad request for one position, sends it, and parses the reply into a
 * common RspBody. The request goes either as a protobuf session or as a JSON body. loadOperationAd
 * drives the flow: it picks the protocol from extras, calls buildRequest (which calls
 * buildRequestPb or buildRequestJson), runs the request through RequestClient, parses it with
 * parseAdResponse and applies configResp, then queues a sampled timing report on the IO executor.
 * The builders and the parser share cacheStore: the parser saves the server's cookie and last
 * request time, and the next build sends them back. The builders also set posId and tmePosId, and
 * loadOperationAd sets startTime; reportSubaction reads all three, so a subaction report describes
 * the latest load on the same loader instance.
 */
package com.norratra.ad.operation

import android.os.SystemClock
import android.text.TextUtils
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.store.AppStorage
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.cache2.AdCacheStore
import com.norratra.ad.device.DeviceUtils
import com.norratra.ad.env.AppEnv
import com.norratra.ad.platform.PlatformManager
import com.norratra.ad.tags.TagParams
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.http.RequestClient
import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.NetResponse
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.interactiveprivacy.InteractiveAdPrivacyConfigHelper
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.operationsplash.OperationSplashRecord
import com.norratra.ad.proto.EventReport as PbAdReqInfo
import com.norratra.ad.proto.ReportEvent3 as PbPhoneInfo
import com.norratra.ad.proto.SessionInfo as PbReqBody
import com.norratra.ad.proto.EventReport2 as PbRspBody
import com.norratra.ad.proto.MediaInfo as PbUserInfo
import com.norratra.ad.proto.UserInfo2 as PbUserLocation
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.runtime.Params
import com.norratra.ad.sort.SplashMaterialManager
import com.norratra.ad.splash5.SplashOperationConfig
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.MADAdReqInfo
import com.norratra.ad.tmead.core.madmodel.PhoneInfo
import com.norratra.ad.tmead.core.madmodel.ReqBody
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.UserInfo
import com.norratra.ad.tmead.core.madmodel.UserLocation
import com.norratra.ad.tmead.core.madmodel.configResp
import com.norratra.ad.tmead.core.madmodel.convertToRspBody
import com.norratra.ad.url.UrlBuilder
import com.norratra.ad.util.DecryptUtil
import com.norratra.ad.util.DeviceUtils2
import com.norratra.ad.util.DisplayUtil
import com.norratra.ad.util.JsonUtils
import com.norratra.ad.util.NetworkUtils2
import com.norratra.ad.util.ScreenUtils
import java.util.HashMap
import java.util.UUID

/**
 * 开屏类广告
 */
open class OperationAdLoader {

    /**
     * Wall-clock millis taken at the start of the latest loadOperationAd. reportSubaction measures
     * timeCost from it and uses it as the request sequence. It stays 0 until the first load.
     */
    @JvmField
    var startTime = 0L

    /**
     * The builders store the user id read from extras here, not a position id. reportSubaction and
     * reportCostTimes send it as uin.
     */
    @JvmField
    var posId: String? = ""

    /**
     * Carries "cookie" and "lastRequestTime" from one request to the next. parseAdResponse writes
     * them and the next buildRequestPb or buildRequestJson reads them into the request. Before any
     * response arrives, the reads return "" and 0.
     */
    @JvmField
    internal val cacheStore = AdCacheStore()

    /**
     * The position id passed to the last builder call. reportSubaction sends it as posId.
     */
    @JvmField
    var tmePosId: String? = ""

    /** The request goes as protobuf (else JSON), and gzipped: set by the preloader, read by its reports. */
    @JvmField
    var openPb = false

    @JvmField
    var pbGzip = false

    /**
     * A requestByPb of false or null takes the JSON branch. When bodyDebug is true, the pb branch
     * also attaches the serialized session bytes to the body. With an empty posId or null extras,
     * the body is the default session or an empty string, and the request is still built.
     */
    fun buildRequest(requestByPb: Boolean?, pbGzip: Boolean, posId: String?, extras: Params?, needReportCacheMiss: Boolean, bodyDebug: Boolean): Request {
        return if (requestByPb == true) {
            val urlBuilder = Request.Builder().setUrl(UrlBuilder.buildAdUrl(true, pbGzip)).apply {
                method = "POST"
                // The same session object is wrapped as the body and, under bodyDebug, serialized
                // again, so both carry identical content.
                val session = buildRequestPb(posId, extras, 3)
                body = PbRequestBody(session).apply {
                    if (bodyDebug) {
                        byteArray = session.toByteArray()
                    }
                }
                executorType = ExecutorType.AD_REQ
                headers["Accept"] = "application/proto"
                headers["Content-Type"] = "application/proto"
                this.requestByPb = true
                this.pbGzip = pbGzip
                businessName = if (needReportCacheMiss) "" else ""
                // The gzip header is added only when pbGzip is set, matching the flag already
                // passed to buildAdUrl for this branch.
                if (pbGzip) headers["Content-Encoding"] = "gzip"
                // The request's posId is overwritten only for a non-null id, so a null keeps the
                // Request.Builder default.
                posId?.let { this.posId = it }
            }
            urlBuilder.build()
        } else {
            // The JSON branch always builds the URL with both flags false, so requestAdGzip has no
            // effect on JSON requests.
            val urlBuilder = Request.Builder().setUrl(UrlBuilder.buildAdUrl(false, false)).apply {
                method = "POST"
                headers["Content-Type"] = "application/json; charset=utf-8"
                body = RequestBody2.create(
                    buildRequestJson(posId, extras, 3),
                    MediaType2.JSON
                )
                businessName = if (needReportCacheMiss) "" else ""
                posId?.let { this.posId = it }
            }
            urlBuilder.build()
        }
    }

    /**
     * Returns the default instance when posId is empty or extras is null, so the caller still gets
     * a valid message. Otherwise it fills media, device and network info, the cookie, the last
     * request time, the experiment ids and a tag value computed from the device fields.
     */
    open fun buildRequestPb(posId: String?, extras: Params?, sdkReportVersion: Int): PbReqBody {
        return if (TextUtils.isEmpty(posId) || extras == null) PbReqBody.getDefaultInstance()
        else {
            val configManager = SplashOperationConfig()
            val sessionBuilder = PbReqBody.newBuilder()
            val userId = extras.getString("", "")
            val sourceType = extras.getInt("source_type", 0)
            val loginAppId = extras.getString("login_app_id", "")
            val openId = extras.getString("login_open_id", "")
            val deviceUuid = extras.getString("device_uuid", "")
            // The try guards only the map lookup; the cast to Array<String>? runs after it. A
            // missing key gives null, while a value of another type throws out of this method, and
            // loadOperationAd then returns null.
            val experiment = (try {
                extras.map["experiment_id"]
            } catch (e: Exception) {
                null
            }) as Array<String>?
            val newExperiment = (try {
                extras.map["new_experiment_id"]
            } catch (e: Exception) {
                null
            }) as Array<String>?

            val qimei = extras.getString("", TmeAdSdk.qimei)
            val qimeiVersion = extras.getString("", TmeAdSdk.qimeiVersion)
            val hotStart = if (extras.getBoolean("hot_start", false)) 1 else 0
            // clearShowTimeInDay runs with the current time before splashReqTimesInDay is read.
            // Any reset it does therefore applies before the count is sent as retryCount.
            val record = OperationSplashRecord(posId)
            // Side effect: each build overwrites the loader's posId and tmePosId, which later
            // reports read.
            this.posId = userId
            tmePosId = posId
            record.clearShowTimeInDay(AdTimeUtils.getCurrentTime())
            val showTimes = record.splashReqTimesInDay

            // The record's keyPrefix makes this a per-position key in the record's store.
            val showedAdId = record.store.getString("${record.keyPrefix()}showedAdId", "")

            // user info
            val loginType = extras.getString("login_type", "")
            // Empty or "unknown" gives 0, and any other login type gives 1; for example, "qq"
            // gives 1.
            val isLogin = if (loginType.isEmpty() || loginType == "unknown") 0 else 1

            // qq maps to 1 and weixin to 2; any other login type falls back to the source_type
            // extra. For example, login_type "phone" with source_type 5 gives 5.
            val sourceTypeTW = when (loginType) {
                "qq" -> 1
                "weixin" -> 2
                else -> sourceType
            }
            val memberType = extras.getInt("member_level", 0)
            // request param
            sessionBuilder.setMediaInfo(
                PbUserInfo.newBuilder()
                    .setTitle(userId)
                    .setChecksum(sourceTypeTW)
                    .setHeight(isLogin)
                    .setBitrate(memberType)
                    .setUrl(loginAppId)
                    .setMimeType(openId)
                    .setAdSigned(extras.getInt("ad_signed", 0))
                    .build()
            )

            // phone info (the request pb's device info, as apptask/ActiveTaskRequests fills it)
            val phoneBuilder = PbPhoneInfo.newBuilder()
            // The pb field names do not match what they carry: network type goes into pageIndex,
            // operator into pageCount, screen height into startTime. buildRequestJson passes the
            // same values by position into PhoneInfo, so keep the two builders in step.
            phoneBuilder.setUserId(AmsDeviceUtil.muidStr)
            phoneBuilder.setPageIndex(NetworkUtils2.getNetworkTypeValue())
            phoneBuilder.setPageCount(NetworkUtils2.getOperatorType())
            phoneBuilder.setLevel(AmsDeviceUtil.muidType)
            phoneBuilder.setOsVer(DeviceUtils2.getOsVersion())
            phoneBuilder.setOsVersion(DeviceUtils2.getAppVersion() + "." + DeviceUtils2.getVersionCode())
            phoneBuilder.setIp("0.0.0.0")
            phoneBuilder.setAppId(TmeAdSdk.appId)
            // clearNetworkType and clearCarrier reset those fields to their defaults; network and
            // operator travel in pageIndex and pageCount instead.
            phoneBuilder.clearNetworkType()
            phoneBuilder.setImei("")
            phoneBuilder.setManufacturer(DeviceUtils2.getManufacturer())
            phoneBuilder.setDeviceBrandAndModel(DeviceUtils.getDeviceBrandAndModel())
            phoneBuilder.setAndroidId("")
            phoneBuilder.setSessionId(AppEnv.getSessionId())
            phoneBuilder.setTraceId(AppEnv.getTraceId())
            phoneBuilder.setRequestId("")
            phoneBuilder.setSource("0.0.0.0")
            phoneBuilder.setScene("")
            phoneBuilder.setLabel(DeviceUtils.deviceLabel)
            phoneBuilder.setOaid("")
            // Sends the second element of AppEnv.getDeviceState() as a string.
            phoneBuilder.setOffset(AppEnv.getDeviceState().second.toString())
            phoneBuilder.setSize(qimei)
            phoneBuilder.setDuration(qimeiVersion)
            phoneBuilder.clearCarrier()
            phoneBuilder.setEndTime(DeviceUtils.getEndTime())
            phoneBuilder.setDeviceLevelValue(extras.getInt("device_level", 0))
            phoneBuilder.setCallback(if (isPad()) 1 else 0)
            phoneBuilder.setDeviceUuid(deviceUuid)
            // Screen height and width go in as Long. buildTags below reads them back from
            // deviceInfo, so these setters must run before it.
            phoneBuilder.setStartTime(ScreenUtils.getScreenHeight(AppUtils2.getContext()).toLong())
            phoneBuilder.setDuration2(ScreenUtils.getScreenWidth(AppUtils2.getContext()).toLong())
            phoneBuilder.setLanguage(DeviceUtils.getLanguage())
            // Millis since boot, including deep sleep.
            phoneBuilder.setTimestamp(SystemClock.elapsedRealtime())
            phoneBuilder.setWidth(DeviceUtils.getTotalMemory())
            phoneBuilder.setHeight(DeviceUtils.getTotalDisk())
            phoneBuilder.setZone(DeviceUtils.getZone())
            phoneBuilder.setPlatform(PlatformManager.getInstance().getPlatform())
            phoneBuilder.setChannel(TmeAdSdk.channel)
            sessionBuilder.setDeviceInfo(phoneBuilder.build())

            // Both values come from the last parsed response, and are 0 and "" on the first
            // request.
            sessionBuilder.setStartTime(cacheStore.getLong("lastRequestTime", 0L))
            sessionBuilder.setSdkVersion(extras.getInt("userType", 0))
            sessionBuilder.setPlayerInfo(PbUserLocation.newBuilder().build())
            sessionBuilder.setScene(cacheStore.getString("cookie", ""))
            sessionBuilder.setSource(AmsDeviceUtil.getDeviceInfoJson())
            // The login fields and media source decide, through InteractiveAdPrivacyConfigHelper,
            // whether interactive ads are allowed for this user.
            val builder = InitParams.newBuilder()
            builder.loginAppId(loginAppId)
            builder.loginOpenid(openId)
            builder.loginType(loginType)
            builder.amsMediaSource(TmeAdSdk.amsMediaSource)
            val params = builder.build()
            val pageInteractive = if (InteractiveAdPrivacyConfigHelper.isInteractiveAdAllowed(params)) 1 else 0
            CoreLog.i(TAG, "getReqPbData pageInteractive:$pageInteractive")

            // ad request info: the pb carries the position, the custom param and the request count
            sessionBuilder.setNetworkInfo(
                PbAdReqInfo.newBuilder().apply {
                    // A posId that is not a number, such as "abc", falls back to 1002 here. The
                    // JSON builder calls toLong instead, which throws.
                    setPosId(posId?.toLongOrNull() ?: 1002L)
                    setSource(0)
                    setIndex(0)
                    setRetryCount(showTimes)
                    // The custom_param map is sent as a JSON string.
                    setExtras(JsonUtils.toJson(extras.getMap("custom_param")))
                }.build()
            )

            // A caller-supplied trace_id is reused as the sequence; otherwise a random UUID is
            // used, so seq is never empty. The sequence also feeds buildTags.
            var seq = extras.getString("trace_id", "")
            if (seq.isEmpty()) {
                seq = UUID.randomUUID().toString()
            }
            sessionBuilder.setChannel(seq)
            // timeoutMs carries the current time, and the tag computation reads it back.
            sessionBuilder.setTimeoutMs(AdTimeUtils.getCurrentTime())
            // Reads deviceInfo back from the builder so the tags come from exactly the values
            // sent. This must follow setDeviceInfo, setChannel and setTimeoutMs.
            val deviceInfo = sessionBuilder.deviceInfo
            val cid = DeviceUtils.buildTags(
                TagParams(
                    deviceInfo.startTime,
                    deviceInfo.duration2,
                    deviceInfo.language,
                    deviceInfo.width,
                    deviceInfo.height,
                    deviceInfo.zone,
                    deviceInfo.osVer,
                    deviceInfo.manufacturer,
                    deviceInfo.deviceBrandAndModel,
                    deviceInfo.timestamp,
                    sessionBuilder.timeoutMs,
                    sessionBuilder.channel,
                    DeviceUtils2.getKeyBytes(),
                    null
                )
            )
            sessionBuilder.setTags(cid)
            // Experiment ids go into values and new experiment ids into labels; null arrays add
            // nothing.
            experiment?.toList()?.let { sessionBuilder.addAllValues(it) }
            newExperiment?.toList()?.let { sessionBuilder.addAllLabels(it) }
            // The default config times are sent as strings.
            ConfigManager2.getDefaultConfigTimes()?.let { times -> sessionBuilder.addAllExtras(times.map { it.toString() }) }
            // report
            com.norratra.ad.privacy.report(
                "request",
                userId,
                loginType,
                memberType,
                ext = deviceUuid
            )
            try {
                // The per-position passSdkExpid string is split on "|" and appended after the
                // experiment ids. For example, "x|y" adds x and y. An unset value splits into one
                // empty element, so values gains one empty entry.
                val passSdkExpIds = configManager.getString("${posId}_passSdkExpid", "").split("|")
                sessionBuilder.addAllValues(passSdkExpIds)
            } catch (e: Exception) {
                CoreLog.d(TAG, "error ${e.message} ")
            }
            sessionBuilder.build()
        }
    }

    /**
     * Uses the same inputs as buildRequestPb but returns ReqBody as a JSON string. It also sends
     * the local cache ids, per-position show counters, lastSplashExpTime, featureSplash,
     * pageInteractive and the stored contract package version. An empty posId or null extras gives
     * "".
     */
    open fun buildRequestJson(posId: String?, extras: Params?, sdkReportVersion: Int): String {
        return if (TextUtils.isEmpty(posId) || extras == null) ""
        else {
            val configManager = SplashOperationConfig()
            val req = ReqBody()
            val userId = extras.getString("", "")
            val sourceType = extras.getInt("source_type", 0)
            val loginAppId = extras.getString("login_app_id", "")
            val openId = extras.getString("login_open_id", "")
            val deviceUuid = extras.getString("device_uuid", "")
            val experiment = (try {
                extras.map["experiment_id"]
            } catch (e: Exception) {
                null
            }) as Array<String>?
            val newExperiment = (try {
                extras.map["new_experiment_id"]
            } catch (e: Exception) {
                null
            }) as Array<String>?

            val qimei = extras.getString("", TmeAdSdk.qimei)
            val qimeiVersion = extras.getString("", TmeAdSdk.qimeiVersion)
            val hotStart = if (extras.getBoolean("hot_start", false)) 1 else 0
            val record = OperationSplashRecord(posId)

            this.posId = userId
            tmePosId = posId
            record.clearShowTimeInDay(AdTimeUtils.getCurrentTime())
            val showTimes = record.splashReqTimesInDay
            val showedAdId = record.store.getString("${record.keyPrefix()}showedAdId", "")

            // user info
            val loginType = extras.getString("login_type", "")
            val isLogin = if (loginType.isEmpty() || loginType == "unknown") 0 else 1
            val sourceTypeTW = when (loginType) {
                "qq" -> 1
                "weixin" -> 2
                else -> sourceType
            }
            val memberType = extras.getInt("member_level", 0)
            // The positional order matches the setters in buildRequestPb's media info: user id,
            // source type, login flag, member level, app id, open id, ad_signed.
            req.userInfo = UserInfo(
                userId,
                sourceTypeTW,
                isLogin,
                memberType,
                loginAppId,
                openId,
                extras.getInt("ad_signed", 0)
            )
            // phone info
            val muid = AmsDeviceUtil.muidStr
            val connType = NetworkUtils2.getNetworkTypeValue()
            val carrier = NetworkUtils2.getOperatorType()
            val muidType = AmsDeviceUtil.muidType
            val osVer = DeviceUtils2.getOsVersion()
            val appVer = DeviceUtils2.getAppVersion() + "." + DeviceUtils2.getVersionCode()
            TextUtils.isEmpty("0.0.0.0")
            val appId = TmeAdSdk.appId
            val os = 2
            val manufacturer = DeviceUtils2.getManufacturer()
            val deviceBrandAndModel = DeviceUtils.getDeviceBrandAndModel()
            val deviceFingerprint = AppEnv.getSessionId()
            val deviceExtInfo = AppEnv.getTraceId()
            val romName = DeviceUtils.deviceLabel
            val screenSize = AppEnv.getDeviceState().second.toString()
            val romVersion = DeviceUtils.getEndTime()
            val deviceH = ScreenUtils.getScreenHeight(AppUtils2.getContext()).toLong()
            val deviceW = ScreenUtils.getScreenWidth(AppUtils2.getContext()).toLong()
            val language = DeviceUtils.getLanguage()
            val btime = SystemClock.elapsedRealtime()
            val ram = DeviceUtils.getTotalMemory()
            val disk = DeviceUtils.getTotalDisk()
            val zone = DeviceUtils.getZone()
            val guid = PlatformManager.getInstance().getPlatform()
            val isPad = if (isPad()) 1 else 0
            val deviceLevel = extras.getInt("device_level", 0)
            val hostExtInfo = TmeAdSdk.channel
            // PhoneInfo is positional. The nulls and fixed strings sit in the slots the pb builder
            // clears or sets to constants, so reordering here changes what the server reads.
            req.msgPhoneInfo = PhoneInfo(
                muid, connType, carrier, muidType, osVer, appVer, "0.0.0.0", appId, os,
                null, manufacturer, deviceBrandAndModel, null, deviceFingerprint, deviceExtInfo, "", "0.0.0.0", "",
                romName, null, screenSize, qimei, qimeiVersion, "2.37.4", romVersion, deviceUuid, deviceH,
                deviceW, language, btime, ram, disk, zone, guid, isPad, deviceLevel, hostExtInfo
            )
            req.lastPullTime = cacheStore.getLong("lastRequestTime", 0L)
            // userType goes as null here, while the pb builder sends the userType extra as
            // sdkVersion.
            req.userType = null
            req.userLocation = UserLocation()
            req.cookie = cacheStore.getString("cookie", "")
            req.adUserInfo = AmsDeviceUtil.getDeviceInfoJson()
            // Lists all cached ad ids, the live cache ids and, below, the preload ids from
            // SplashMaterialManager. A null posId becomes "" for the last two.
            val localAdIds = SplashMaterialManager.getAllCacheAdId(posId)
            val localOrderIds = SplashMaterialManager.getLiveCacheAdId(posId ?: "")
            val builder = InitParams.newBuilder()
            builder.loginAppId(loginAppId)
            builder.loginOpenid(openId)
            builder.loginType(loginType)
            builder.amsMediaSource(TmeAdSdk.amsMediaSource)
            val params = builder.build()
            val pageInteractive = if (InteractiveAdPrivacyConfigHelper.isInteractiveAdAllowed(params)) 1 else 0
            // posId is non-null here because of the isEmpty check above. A non-numeric id throws
            // NumberFormatException, which loadOperationAd catches before returning null.
            val reqPosId = posId?.toLong()
            val preloadAdIds = SplashMaterialManager.getCacheAdId(posId ?: "")
            // Per-position counters read with the record's key prefix; both default to 0.
            val operateShowTimesInDay = record.store.getInt("${record.keyPrefix()}operateShowTimesInDay", 0)
            val totalShowTimes = record.store.getInt("${record.keyPrefix()}totalShowTimes", 0)
            val customParam = JsonUtils.toJson(extras.getMap("custom_param"))
            // Defaults to 0 when the key is absent.
            val lastSplashExpTime =
                if (extras.contains("lastSplashExpTime")) extras.getLong("lastSplashExpTime", 0L) else 0L
            // Only exactly 1 gives 1; for example, 2 gives 0.
            val hasFeatureSplash = if (extras.getInt("has_feature_splash", 0) != 1) 0 else 1
            req.msgAdReqInfo = MADAdReqInfo(
                adChannelId = reqPosId,
                reqType = 0,
                flashCache = preloadAdIds,
                splashShowToday = operateShowTimesInDay,
                splashShowTotal = totalShowTimes,
                customParam = customParam,
                lastSplashExpTime = lastSplashExpTime,
                splashCache = localAdIds,
                liveCache = localOrderIds,
                splashSelectToday = showTimes,
                operateSplashShowed = showedAdId,
                hotLaunch = hotStart,
                featureSplash = hasFeatureSplash,
                pageInteractive = pageInteractive
            )
            var seq = extras.getString("trace_id", "")
            if (seq.isEmpty()) {
                seq = UUID.randomUUID().toString()
            }
            req.seq = seq
            req.time = AdTimeUtils.getCurrentTime()
            // Computed from the stored phone info, with 0 or "" for missing values. It must run
            // after seq and time are set, because both are inputs.
            req.cid = DeviceUtils.buildTags(
                TagParams(
                    req.msgPhoneInfo?.deviceH ?: 0L,
                    req.msgPhoneInfo?.deviceW ?: 0L,
                    req.msgPhoneInfo?.language ?: "",
                    req.msgPhoneInfo?.ram ?: 0L,
                    req.msgPhoneInfo?.disk ?: 0L,
                    req.msgPhoneInfo?.zone ?: "",
                    req.msgPhoneInfo?.osVer ?: "",
                    req.msgPhoneInfo?.manufacturer ?: "",
                    req.msgPhoneInfo?.deviceBrandAndModel ?: "",
                    req.msgPhoneInfo?.btime ?: 0L,
                    req.time ?: 0L,
                    req.seq,
                    DeviceUtils2.getKeyBytes(),
                    null
                )
            )
            req.experimentId = experiment?.toList()
            req.newExperimentId = newExperiment?.toList()
            // Sends the version last stored by saveGdtContractSplashPak, or "" if none has been
            // stored.
            req.gdtContractSplashPakVer = SplashOperationConfig().getString("gdtContractSplashPakVer", "")
            // report
            com.norratra.ad.privacy.report(
                "request",
                userId,
                loginType,
                memberType,
                ext = deviceUuid
            )
            try {
                val passSdkExpIds = configManager.getString("${posId}_passSdkExpid", "").split("|")
                // 已有实验id时追加，否则直接使用
                if (!req.experimentId.isNullOrEmpty()) {
                    val mergedIds = req.experimentId?.toMutableList()
                    mergedIds?.addAll(passSdkExpIds)
                    req.experimentId = mergedIds?.toList()
                } else {
                    req.experimentId = passSdkExpIds
                }
                // This is inside the try, so an exception while reading or merging the stored ids
                // also leaves sdkConfigTime unset.
                req.sdkConfigTime = ConfigManager2.getDefaultConfigTimes()
            } catch (e: Exception) {
                CoreLog.d(TAG, "error ${e.message} ")
            }

            // A serialization failure is swallowed and the method then returns "".
            var json = ""
            try {
                json = JsonUtils.toJson(JsonUtils.getGson(), req)
            } catch (e: Throwable) {
            }
            json
        }
    }

    // 请求， 支持pb\json
    fun loadOperationAd(posId: String?, extras: Params?, reqId: AttaReport?): RspBody? {
        var rspBody: RspBody? = null
        CoreLog.d(TAG, "loadOperationAd ")
        // The field is set before building, so reportSubaction measures from the start of this
        // load.
        startTime = System.currentTimeMillis()
        reqId?.posId = posId
        try {
            // With null extras this is null, which selects JSON.
            val needRequestByPb = extras?.getBoolean("", false)
            val pbGzip = extras?.getBoolean("requestAdGzip", false) ?: false
            CoreLog.i(TAG, "loadOperationAd requestPb:$needRequestByPb pbGzip:$pbGzip")
            // Gzipped pb reports "pbGzip" and plain pb reports ""; JSON or a null flag reports
            // "json".
            val sdkReportVersion = when (needRequestByPb) {
                true -> if (pbGzip) "pbGzip" else ""
                else -> "json"
            }
            // This local startTime shadows the field. The three costs are cumulative from it: for
            // example, 5, 120 and 130 ms mean parsing itself took about 10 ms.
            val startTime = System.currentTimeMillis()
            val reqCostTimes = HashMap<String, Long>()
            val posConfig: PosConfigBean? = posId?.let {
                PosConfigManager.configCache.getConfig(it, false)
            }
            // The position config's ext flag turns on bodyDebug in buildRequest.
            val isSTReport = posConfig?.extMap?.get("") == "1"

            val request = buildRequest(
                needRequestByPb, pbGzip, posId, extras, false,
                isSTReport
            )
            reqCostTimes["reqCostAppendParamsSplash"] = System.currentTimeMillis() - startTime
            CoreLog.i(TAG, "posId :$posId")
            val response = RequestClient.instance.executeRequest(request)
            reqCostTimes["reqCostLinkSplash"] = System.currentTimeMillis() - startTime
            rspBody = parseAdResponse(needRequestByPb, response)
            // When extras is given, the caller's own Params gains strictFormatDowngrade=true;
            // otherwise a fresh Params is used.
            val params = extras ?: Params()
            params.map["strictFormatDowngrade"] = true
            // The response flags act as the protocol version, and 0 is used when there is no
            // response.
            rspBody?.configResp(params, posId ?: "", response?.flags?.toLong() ?: 0L, posConfig)

            // isAllProtect below is true only when a body was parsed and its position ad list is
            // empty.
            reqCostTimes["reqCostParseRespSplash"] = System.currentTimeMillis() - startTime
            // 上报耗时
            reportCostTimesAsync(
                posId ?: "",
                reqCostTimes,
                (rspBody != null && rspBody?.rptMsgPosAdInfo?.isEmpty() == true),
                sdkReportVersion,
                response?.flags?.toLong()
            )
            response?.close()
        } catch (e: Throwable) {
            CoreLog.e(TAG, "onFailure error :${e.message}", e)
            rspBody = null
        }
        return rspBody
    }

    /**
     * Runs reportCostTimes on the IO executor and returns at once; the loader passed in supplies
     * the uin at the time the report runs.
     */
    fun reportCostTimesAsync(
        posId: String,
        reqCostTimes: HashMap<String, Long>,
        isAllProtect: Boolean,
        sdkReportVersion: String,
        protocolVersion: Long?
    ) {
        ExecutorUtils.execute(ExecutorType.IO) {
            reportCostTimes(
                reqCostTimes,
                isAllProtect,
                sdkReportVersion,
                this,
                posId, protocolVersion
            )
        }
    }

    // 解析响应， 支持pb\json
    fun parseAdResponse(isResponseByPb: Boolean?, response: NetResponse?): RspBody? {
        var rspBody: RspBody? = null
        if (isResponseByPb == true) {
            val session = PbRspBody.parseFrom(response?.body?.inputStream)
            session.cookie?.let {
                cacheStore.putString("cookie", it)
            }
            // A time of -1 leaves the previously stored lastRequestTime in place.
            if (session.time != -1.toLong()) {
                cacheStore.putLong("lastRequestTime", session.time)
            }
            response?.close()
            CoreLog.i(TAG, "parseAdResponse pb, msg:${session.msg}")
            rspBody = convertToRspBody(session)
        } else {
            val resJson = response?.body?.string() ?: ""
            rspBody = JsonUtils.fromJson(resJson, RspBody::class.java)
            rspBody?.cookie?.let {
                cacheStore.putString("cookie", it)
            }
            // A missing time or -1 leaves the stored value unchanged.
            if (rspBody?.time != null && rspBody?.time?.toLong() != -1.toLong()) {
                cacheStore.putLong(
                    "lastRequestTime",
                    rspBody?.time?.toLong() ?: 0L
                )
            }
            // Copies each ad's base posId into its ui posId, using "" when base or its posId is
            // missing.
            rspBody?.rptMsgPosAdInfo?.forEach {
                it.rptMsgAdInfo?.forEach { adInfo ->
                    adInfo.ui?.posId = adInfo?.base?.posId ?: ""
                }
            }
            response?.close()
        }
        return rspBody
    }

    /**
     * Snapshots startTime, posId and tmePosId before building the report. Reports from the same
     * load therefore share reqSeq, the startTime string. Before any load, startTime is 0, so
     * timeCost is the current epoch millis. A null adSource is sent as the string "null".
     */
    fun reportSubaction(
        adInfo: AdInfo?,
        protocolVersion: Long?,
        subaction: String,
        ticket: String?
    ) {
        CoreLog.d(TAG, "attaReportSubaction: $subaction startTime：$startTime")
        val startTime = this.startTime
        val posId = this.posId
        val tmePosId = this.tmePosId
        val reqId = startTime.toString()
        CoreLog.d("AttaSplashReport", "preloadReport: $subaction startTime：$reqId")
        AttaReport("splashLoad").apply {
            timeCost = System.currentTimeMillis() - startTime
            this.subAction = subaction
            this.reqSeq = reqId
            this.uin = posId
            this.adId = adInfo?.base?.cl
            this.adSource = adInfo?.base?.adSource.toString()
            this.ticket = ticket
            this.posId = tmePosId
            this.reqProtocol = protocolVersion
        }.let { AttaReportManager.report(it) }
    }

    /** A tablet: the screen layout is large or bigger. */
    private fun isPad(): Boolean {
        // Masks screenLayout down to its size bits; LARGE and XLARGE both count as a tablet.
        val layout = AppUtils2.getContext().resources.configuration.screenLayout and
            android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK
        return layout >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    companion object {
        private const val TAG = "OperationAdLoader"

        /** Sampling: true for about [percent] of the calls. */
        private fun shouldReport(percent: Int): Boolean = kotlin.random.Random.nextInt(100) < percent

        /** A load report's sub action: the step, then the protocol it went by, e.g. req_pbGzip or rspAd_json. */
        @JvmStatic
        fun subAction(step: String, openPb: Boolean, pbGzip: Boolean): String {
            // pbGzip is ignored when openPb is false; for example, ("req", false, true) gives
            // "req_json".
            val protocol = if (openPb) (if (pbGzip) "pbGzip" else "pb") else "json"
            return "${step}_$protocol"
        }

        /**
         * Static entry point that simply delegates to the given loader's instance method.
         */
        @JvmStatic
        fun loadOperationAd(loader: OperationAdLoader, posId: String?, extras: Params?, reqId: AttaReport?): RspBody? {
            return loader.loadOperationAd(posId, extras, reqId)

        }

        // 缓存开屏广告数据， 版本（gdtContractSplashPakVer）相同时不重复存贮
        @JvmStatic
        fun saveGdtContractSplashPakAsync(posId: String?, body: RspBody?) {
            // body must be non-null; a null body throws before anything is queued. Only a
            // non-empty version schedules the save on the IO executor.
            if (!body!!.gdtContractSplashPakVer.isNullOrEmpty()) {
                CoreLog.i(
                    TAG,
                    "cacheGdtContractSplashAdInfo ${body.gdtContractSplashPakVer} ${body.gdtContractSplashPak}"
                )
                ExecutorUtils.execute(ExecutorType.IO) {
                    saveGdtContractSplashPak(posId, body)
                }
            }
        }

        @JvmStatic
        fun reportCostTimes(
            reqCostTimes: HashMap<String, Long>,
            isAllProtect: Boolean,
            sdkReportVersion: String,
            loader: OperationAdLoader,
            currentPosId: String,
            protocolVersion: Long?
        ) {
            // Samples about 10% of calls. When sampled, each timing key becomes its own report, so
            // three costs send three reports.
            if (shouldReport(10)) {
                reqCostTimes.keys.forEach {
                    val cost: Long? = reqCostTimes[it]
                    CoreLog.d(
                        TAG, "costTimes, subAction:$it, cost:$cost" +
                                "${isAllProtect}${sdkReportVersion}"
                    )
                    AttaReport("reqCost").apply {
                        timeCost = cost
                        subAction = it
                        uin = loader.posId
                        // "0" marks a response with no position ads, "1" any other.
                        ticket = if (isAllProtect) "0" else "1"
                        posId = currentPosId
                        ext = sdkReportVersion
                        // A null protocol version is reported as 0.
                        this.reqProtocol = protocolVersion ?: 0L
                    }.let { report -> AttaReportManager.report(report) }
                }
            }
        }

        /**
         * Compares the stored version with the body's version as strings, so a null version
         * compares as "null". Nothing is written when they are equal. The new version is stored
         * before the package is decrypted and saved.
         */
        @JvmStatic
        fun saveGdtContractSplashPak(rpcPosId: String?, rspBody: RspBody) {
            val splashConfig = SplashOperationConfig()
            if (splashConfig.getString(
                    "gdtContractSplashPakVer",
                    ""
                ) != rspBody.gdtContractSplashPakVer.toString()
            ) {
                val gdtContractSplashPakVer = rspBody.gdtContractSplashPakVer.toString()
                splashConfig.putString(
                    "gdtContractSplashPakVer",
                    gdtContractSplashPakVer
                )
                // A null or empty package is stored as "", replacing the previous one.
                val gdtContractSplashAdInfo = if (rspBody.gdtContractSplashPak?.isNotEmpty() == true) {
                    DecryptUtil.decrypt(rspBody.gdtContractSplashPak.toString())
                } else {
                    ""
                }
                CoreLog.d(
                    TAG,
                    "cacheGdtContractSplashAdInfo $gdtContractSplashAdInfo"
                )
                splashConfig.putString(
                    "gdtContractSplashPak",
                    gdtContractSplashAdInfo
                )
            } else {
                CoreLog.d(
                    TAG,
                    "cacheGdtContractSplashAdInfo not change"
                )
            }
        }
    }
}
