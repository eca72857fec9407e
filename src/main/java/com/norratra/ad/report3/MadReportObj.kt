/*
 * Holds one ad report as seventeen section objects and turns it into either a JSON object or a
 * protobuf message. A caller first runs fill with an AdReportInfo, which is kept in reportInfo and
 * handed to every section, and the filled sections are then used to compute the marker in common.
 * toJsonObject and buildProto both read the filled sections: toJsonObject also adds the report
 * extras under the action name, while buildProto copies fields one by one with empty or zero
 * defaults and reads position and interaction data straight from reportInfo. toJsonObject changes
 * common when the action is not a click, so the order of calls affects what a later buildProto
 * sees.
 */
package com.norratra.ad.report3

import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.proto.ActionProto
import com.norratra.ad.proto.MadReportProto
import com.norratra.ad.proto.AdInfoProto
import com.norratra.ad.proto.PlacementProto
import com.norratra.ad.proto.CommonProto
import com.norratra.ad.proto.AmsProto
import com.norratra.ad.proto.AppProto
import com.norratra.ad.proto.CompletionProto
import com.norratra.ad.proto.ContextProto
import com.norratra.ad.proto.ControlProto
import com.norratra.ad.proto.DeviceProto
import com.norratra.ad.proto.EcpmProto
import com.norratra.ad.proto.ExperimentProto
import com.norratra.ad.proto.InteractionProto
import com.norratra.ad.proto.InteractiveProto
import com.norratra.ad.proto.LocationProto
import com.norratra.ad.proto.PositionProto
import com.norratra.ad.proto.PromptProto
import com.norratra.ad.proto.SoftwareProto
import com.norratra.ad.proto.UserProto
import com.norratra.ad.proto.VideoProto
import com.norratra.ad.runtime.ByteConstants
import com.norratra.ad.tmead.core.madmodel.PromptInfo
import com.norratra.ad.tmead.core.madmodel.getInteractiveType
import org.json.JSONObject

/**
 * Every section has a default instance, so a bare constructor call gives a complete object whose
 * sections are never null, and reportInfo is the only field that stays null until fill runs.
 */
@KeepSignature
class MadReportObj(common: CommonInfo = CommonInfo(), placement: PlacementReport = PlacementReport(), device: ReportDevice = ReportDevice(), software: SoftwareInfo = SoftwareInfo(), location: Location = Location(), user: UserInfo2 = UserInfo2(), context: ReportContext = ReportContext(), adInfo: AdInfo2 = AdInfo2(), app: AppInfo2 = AppInfo2(), action: ReportAction = ReportAction(), ecpm: Ecpm = Ecpm(), experiment: Experiment = Experiment(), videoSeeInfo: VideoSeeInfo2 = VideoSeeInfo2(), ams: AmsReport = AmsReport(), control: ReportControl = ReportControl(), interactive: Interactive2 = Interactive2(), completion: CompletionInfo = CompletionInfo()) : ReportModel() {
    @JvmField
    val action: ReportAction = action
    /**
     * adInfo and ecpm are the only sections that can be replaced after construction; equals,
     * hashCode, toJson and buildProto all read whatever instance is current at the time of the
     * call.
     */
    @JvmField
    var adInfo: AdInfo2 = adInfo
    @JvmField
    val app: AppInfo2 = app
    /**
     * This class writes to common in two places: fill stores the marker and toJsonObject resets
     * the preview fields. It only reads the other sections, apart from calling fill on them.
     */
    @JvmField
    val common: CommonInfo = common
    @JvmField
    val completion: CompletionInfo = completion
    @JvmField
    val context: ReportContext = context
    @JvmField
    val control: ReportControl = control
    @JvmField
    val device: ReportDevice = device
    @JvmField
    var ecpm: Ecpm = ecpm
    @JvmField
    val experiment: Experiment = experiment
    @JvmField
    val interactive: Interactive2 = interactive
    @JvmField
    val location: Location = location
    @JvmField
    val placement: PlacementReport = placement
    /**
     * Set by fill and read by both serializers: toJsonObject takes the action name and extras from
     * it, and buildProto takes the params, launch dialog result, ad and source. On an object that
     * was never filled it is null, and each of those reads falls back to an empty or zero value.
     */
    @JvmField
    var reportInfo: AdReportInfo? = null
    @JvmField
    val software: SoftwareInfo = software
    @JvmField
    val user: UserInfo2 = user
    /**
     * Serialized under the JSON key "video" and mapped into the video proto section.
     */
    @JvmField
    val videoSeeInfo: VideoSeeInfo2 = videoSeeInfo
    @JvmField
    val ams: AmsReport = ams

    companion object {
        /**
         * Serializes one section by reparsing its toJson string into a JSONObject and storing the
         * result under key. A null model only logs, and the key is left absent. Any throwable from
         * toJson, the parse or the put is logged, and that key is also left absent, so one failing
         * section never stops the remaining sections from being appended.
         */
        @JvmStatic
        fun appendToJson(jsonObject: JSONObject, key: String, reportModel: ReportModel?) {
            if (reportModel == null) {
                CoreLog.debug("MADReportObj", "appendToJsonObj fail, reportObj is null")
                return
            }
            if (!reportModel.isSerializable()) {
                CoreLog.debug("MADReportObj", "appendToJsonObj fail, reportObj(" + reportModel.javaClass.name + ") is invalid")
            }
            try {
                jsonObject.put(key, JSONObject(reportModel.toJson()))
            } catch (throwable: Throwable) {
                CoreLog.errorWithThrowable("MADReportObj", "appendToJsonObj fail", throwable)
            }
        }
    }

    /**
     * Compares all seventeen sections in constructor order and returns false at the first
     * mismatch. reportInfo is not compared, so two reports filled from different AdReportInfo
     * objects are equal whenever their sections match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MadReportObj) {
            return false
        }
        other as MadReportObj
        if (common != other.common) {
            return false
        }
        if (placement != other.placement) {
            return false
        }
        if (device != other.device) {
            return false
        }
        if (software != other.software) {
            return false
        }
        if (location != other.location) {
            return false
        }
        if (user != other.user) {
            return false
        }
        if (context != other.context) {
            return false
        }
        if (adInfo != other.adInfo) {
            return false
        }
        if (app != other.app) {
            return false
        }
        if (action != other.action) {
            return false
        }
        if (ecpm != other.ecpm) {
            return false
        }
        if (experiment != other.experiment) {
            return false
        }
        if (videoSeeInfo != other.videoSeeInfo) {
            return false
        }
        if (ams != other.ams) {
            return false
        }
        return if (control != other.control) {
            false
        } else {
            if (interactive != other.interactive) {
                return false
            }
            completion == other.completion
        }
    }

    /**
     * Order matters here. reportInfo is stored first, then each section fills itself from the same
     * AdReportInfo, and only after that is the marker built. The marker reads values the sections
     * have just filled (user id, action time, ad id, device model, qimei) together with the action
     * name and action entity from reportInfo. Missing strings are passed as "" and missing numbers
     * as 0, while ticket and markerVer are passed as they are.
     */
    override fun fill(adReportInfo: AdReportInfo) {
        reportInfo = adReportInfo
        for (obj in arrayOf<ReportModel?>(
            this.common,
            this.placement,
            this.device,
            this.software,
            this.location,
            this.user,
            this.context,
            this.adInfo,
            this.app,
            this.action,
            this.ecpm,
            this.experiment,
            this.videoSeeInfo,
            this.ams,
            this.control,
            this.interactive,
            this.completion
        )) {
            // Sections are filled in the order of this array, one after another, each from the
            // same adReportInfo.
            obj?.fill(adReportInfo)
        }
        // The marker is an encrypted token; debug builds use a separate key.
        common.marker = EncryptManager.instance.createMarkerString(if (AppUtils.isDebuggable()) ByteConstants.emptyBytesB else ByteConstants.emptyBytesA, user.uin ?: "", reportInfo?.actionInfo?.action ?: "", reportInfo?.actionInfo?.actionEntity ?: 0, common.actionTime ?: 0L, adInfo.adId ?: "", device.deviceModel ?: "", device.qimei ?: "", common.ticket, common.markerVer)
    }

    /**
     * Combines the section hashes in the same order in which equals compares them. The running
     * value is multiplied by 31 before each addition, and Int overflow wraps. reportInfo is left
     * out here just as it is in equals, so equal objects always get equal hashes.
     */
    override fun hashCode(): Int {
        return (((((((((((((((common.hashCode() * 31 + placement.hashCode()) * 31 + device.hashCode()) * 31 + software.hashCode()) * 31 + location.hashCode()) * 31 + user.hashCode()) * 31 + context.hashCode()) * 31 + adInfo.hashCode()) * 31 + app.hashCode()) * 31 + action.hashCode()) * 31 + ecpm.hashCode()) * 31 + experiment.hashCode()) * 31 + videoSeeInfo.hashCode()) * 31 + ams.hashCode()) * 31 + control.hashCode()) * 31 + interactive.hashCode()) * 31 + completion.hashCode()
    }

    /**
     * Always true, so appendToJson never logs its invalid-model message when it is given a
     * MadReportObj.
     */
    override fun isSerializable(): Boolean {
        return true
    }

    /**
     * Goes through toJsonObject, so it carries the same reset of the preview fields in common for
     * actions other than click.
     */
    override fun toJson(): String {
        return toJsonObject().toString()
    }

    /**
     * Builds the JSON with one key per section. The key names are fixed here and differ from the
     * field names for adInfo ("adinfo") and videoSeeInfo ("video"). A section whose serialization
     * fails is left out, and the rest of the report is still built.
     */
    fun toJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        // This is a lasting side effect. For any action other than "click", a null action
        // included, isVlPreview is set to 0 and vlUrl to null on the shared common section before
        // it is serialized. They stay cleared afterwards, so a later buildProto finds vlUrl null
        // and skips the preview fields.
        if ("click" != action.action) {
            common.isVlPreview = 0
            common.vlUrl = null
        }
        appendToJson(jsonObject, "common", this.common)
        appendToJson(jsonObject, "placement", this.placement)
        appendToJson(jsonObject, "device", this.device)
        appendToJson(jsonObject, "software", this.software)
        appendToJson(jsonObject, "location", this.location)
        appendToJson(jsonObject, "user", this.user)
        appendToJson(jsonObject, "context", this.context)
        appendToJson(jsonObject, "adinfo", this.adInfo)
        appendToJson(jsonObject, "app", this.app)
        appendToJson(jsonObject, "action", this.action)
        appendToJson(jsonObject, "ecpm", this.ecpm)
        appendToJson(jsonObject, "experiment", this.experiment)
        appendToJson(jsonObject, "video", this.videoSeeInfo)
        appendToJson(jsonObject, "ams", this.ams)
        appendToJson(jsonObject, "control", this.control)
        appendToJson(jsonObject, "interactive", this.interactive)
        appendToJson(jsonObject, "completion", this.completion)
        // With no reportInfo, or with an empty action name, no extras key is added at all. For
        // example, action "expose" with extras {"a": 1} adds "expose": {"a": 1}, and action
        // "expose" with null extras adds "expose": {}.
        val s: String = reportInfo?.actionInfo?.action ?: ""
        if (s.length > 0) {
            // Extras of the report are stored under the action name.
            val extrasJson = JSONObject()
            val adReportInfo: AdReportInfo? = reportInfo
            if (adReportInfo != null) {
                val map: Map<String, Any?>? = adReportInfo.extras
                if (map != null) {
                    // Each map value goes into JSONObject.put as it is, with no conversion.
                    for (entry in map.entries) {
                        extrasJson.put(entry.key, entry.value)
                    }
                }
            }
            jsonObject.put(s, extrasJson)
        }
        return jsonObject
    }

    /**
     * Copies the filled sections field by field into protobuf builders. Each null is replaced with
     * "" for strings, 0 or 0L for integers and 0.0 for doubles, so every setter receives a
     * non-null value. Some proto names differ from the section names: uin becomes userId,
     * contentId becomes songId and exposePercent becomes progress. Position and interaction data
     * come from reportInfo rather than from a section.
     */
    fun buildProto(): MadReportProto {
        val reportBuilder = MadReportProto.DEFAULT_INSTANCE.toBuilder()
        val commonBuilder = CommonProto.DEFAULT_INSTANCE.toBuilder()
        val placementBuilder = PlacementProto.DEFAULT_INSTANCE.toBuilder()
        val deviceBuilder = DeviceProto.DEFAULT_INSTANCE.toBuilder()
        val softwareBuilder = SoftwareProto.DEFAULT_INSTANCE.toBuilder()
        val locationBuilder = LocationProto.DEFAULT_INSTANCE.toBuilder()
        val userBuilder = UserProto.DEFAULT_INSTANCE.toBuilder()
        val contextBuilder = ContextProto.DEFAULT_INSTANCE.toBuilder()
        val adInfoBuilder = AdInfoProto.DEFAULT_INSTANCE.toBuilder()
        val appBuilder = AppProto.DEFAULT_INSTANCE.toBuilder()
        val actionBuilder = ActionProto.DEFAULT_INSTANCE.toBuilder()
        val ecpmBuilder = EcpmProto.newBuilder()
        val experimentBuilder = ExperimentProto.newBuilder()
        val amsBuilder = AmsProto.newBuilder()
        val controlBuilder = ControlProto.newBuilder()
        val videoBuilder = VideoProto.newBuilder()
        val completionBuilder = CompletionProto.newBuilder()
        val positionBuilder = PositionProto.newBuilder()
        InteractiveProto.newBuilder()
        val interactionBuilder = InteractionProto.newBuilder()

        commonBuilder.setTraceId(common.traceId ?: "")
        commonBuilder.setActionTime(common.actionTime ?: 0L)
        commonBuilder.setProcessTime(common.processTime ?: 0)
        // genTime defaults to 0 and is then converted to Long for the setter.
        commonBuilder.setGenTime((common.genTime ?: 0).toLong())
        // amsTraceId is held as text but sent as a number. Text that is not a valid Long, such as
        // "abc" or a value beyond the Long range, is sent as 0, while "123" is sent as 123.
        commonBuilder.setAmsTraceId(common.amsTraceId?.toLongOrNull() ?: 0L)
        commonBuilder.setIegTraceId(common.iegTraceId ?: "")
        commonBuilder.setAmsRecallFlag(common.amsRecallFlag ?: "")
        commonBuilder.setNeedAdsNum(common.needAdsNum ?: 0)
        commonBuilder.setExtraMsg(common.extraMsg ?: "")
        commonBuilder.setTicket(common.ticket ?: "")
        // reportType and markerVer are passed without a null default, unlike the fields around
        // them.
        commonBuilder.setReportType(common.reportType)
        commonBuilder.setMarkerVer(common.markerVer)
        commonBuilder.setExtraInfo(common.extraInfo ?: "")
        // Carries the marker that fill computed from the filled sections.
        commonBuilder.setMarker(common.marker ?: "")
        commonBuilder.setVerify(common.verify ?: "")

        placementBuilder.setAppId(placement.appId ?: 0)
        placementBuilder.setMediumId(placement.mediumId ?: "")
        placementBuilder.setPlacementId(placement.placementId ?: 0L)
        placementBuilder.setSceneId(placement.sceneId ?: "")
        placementBuilder.setDspPlatform(placement.dspPlatform ?: "")
        placementBuilder.setDspPositionId(placement.dspPositionId ?: "")

        deviceBuilder.setQimei(device.qimei ?: "")
        deviceBuilder.setQimeiVer(device.qimeiVer ?: "")
        deviceBuilder.setOaid(device.oaid ?: "")
        deviceBuilder.setTaid(device.taid ?: "")
        deviceBuilder.setAndroidId(device.androidId ?: "")
        deviceBuilder.setImei(device.imei ?: "")
        deviceBuilder.setMacAddress(device.macAddr ?: "")
        deviceBuilder.setBrand(device.deviceBrand ?: "")
        deviceBuilder.setManufacturer(device.deviceManufacturer ?: "")
        deviceBuilder.setCarrier(device.networkCarrier ?: 0)
        deviceBuilder.setOsVersion(device.deviceVersion ?: "")
        deviceBuilder.setUserAgent(device.userAgent ?: "")
        deviceBuilder.setCpuArch(device.cpuArch ?: "")
        deviceBuilder.setBootMark(device.bootMark ?: "")
        deviceBuilder.setUpdateMark(device.updateMark ?: "")
        deviceBuilder.setDeviceName(device.deviceName ?: "")
        deviceBuilder.setNetworkType(device.networkType ?: 0)
        deviceBuilder.setScreenWidth(device.screenWidth ?: 0)
        deviceBuilder.setScreenHeight(device.screenHeight ?: 0)
        deviceBuilder.setScreenDensity(device.screenPpi ?: 0)
        deviceBuilder.setOsType(device.osType ?: 0)
        deviceBuilder.setDeviceType(device.deviceType ?: 0)
        deviceBuilder.setLanguage(device.language ?: "")
        deviceBuilder.setTimezone(device.timezone ?: "")
        deviceBuilder.setRomVersion(device.romVersion ?: "")

        softwareBuilder.setSdkVersion(software.sdkVersion ?: "")
        softwareBuilder.setAppVersion(software.appVersion ?: "")
        softwareBuilder.setPackageName(software.appPackageName ?: "")
        softwareBuilder.setVersionCode(software.versionCode ?: "")
        softwareBuilder.setChannel(software.channel ?: "")
        softwareBuilder.setBuildType(software.buildType ?: "")

        // The proto coordinate type takes its value from locationSource. The timestamp and the
        // city code are converted to Long after the null check.
        locationBuilder.setCoordinateType(location.locationSource ?: 0)
        locationBuilder.setLocateTime(location.locatedTimestamp?.toLong() ?: 0L)
        locationBuilder.setLatitude(location.latitude ?: 0.0)
        locationBuilder.setLongitude(location.longitude ?: 0.0)
        locationBuilder.setAccuracy(location.locationAccuracy ?: 0)
        locationBuilder.setCityCode(location.cityCode?.toLong() ?: 0L)

        // The proto user id is the same uin value that fill passes into the marker.
        userBuilder.setUserId(user.uin ?: "")
        userBuilder.setGender(user.gender ?: 0)
        userBuilder.setAge(user.age ?: 0)
        userBuilder.setVipLevel(user.memberType ?: 0)
        userBuilder.setOpenId(user.openId ?: "")

        contextBuilder.setPageId(context.pageId ?: "")
        contextBuilder.setPageName(context.pageName ?: "")
        contextBuilder.setRefPageId(context.reference ?: "")
        contextBuilder.setPlayStatus(context.playStatus ?: 0)
        contextBuilder.setSongId(context.contentId ?: "")
        contextBuilder.setSongName(context.contentTitle ?: "")
        contextBuilder.setAlbumId(context.contentAlbumid ?: "")
        contextBuilder.setSingerId(context.contentArtist ?: "")
        contextBuilder.setScene(context.scene ?: "")
        contextBuilder.setSource(context.source ?: "")
        contextBuilder.setPlayDuration(context.playDuration?.toLong() ?: 0L)

        adInfoBuilder.setAdName(adInfo.adName ?: "")
        adInfoBuilder.setAdTitle(adInfo.adTitle ?: "")
        adInfoBuilder.setProductId(adInfo.productId ?: "")
        adInfoBuilder.setProductType(adInfo.productType ?: "")
        adInfoBuilder.setAdgroupId(adInfo.adgroupId ?: "")
        adInfoBuilder.setImageUrl(adInfo.imgUrl ?: "")
        adInfoBuilder.setMaterialId(adInfo.materialId ?: "")
        adInfoBuilder.setAdPos(adInfo.adPos ?: 0)
        adInfoBuilder.setVideoUrl(adInfo.videoUrl ?: "")
        adInfoBuilder.setAdType(adInfo.adType ?: "")
        adInfoBuilder.setAdvertiserId(adInfo.advertiserId ?: "")
        adInfoBuilder.setCreativeId(adInfo.creativeId ?: "")
        // bidType is converted to Int after the null check, and an absent value gives 0.
        adInfoBuilder.setBidType(adInfo.bidType?.toInt() ?: 0)
        adInfoBuilder.setCreativeType(adInfo.creativeType ?: 0)
        adInfoBuilder.setFirstCategory(adInfo.adFirstCategory ?: "")
        adInfoBuilder.setAdStyle(adInfo.adStyle ?: 0)
        adInfoBuilder.setSecondCategory(adInfo.adSecondCategory ?: "")
        adInfoBuilder.setIndustryId(adInfo.industryId ?: "")
        adInfoBuilder.setThirdCategory(adInfo.thirdCategory ?: "")
        adInfoBuilder.setExtInfo(adInfo.extInfo ?: "")
        adInfoBuilder.setAdTag(adInfo.adTag ?: "")
        adInfoBuilder.setDspName(adInfo.dspName ?: "")
        adInfoBuilder.setDspPosId(adInfo.dspPosId ?: "")
        adInfoBuilder.setDspAdId(adInfo.dspAdId ?: "")
        adInfoBuilder.setDspType(adInfo.dspType ?: 0)
        adInfoBuilder.setTraceInfo(adInfo.traceInfo ?: "")
        adInfoBuilder.setLandingPage(adInfo.landingPageUrl ?: "")
        adInfoBuilder.setCampaignId(adInfo.campaignId ?: "")
        adInfoBuilder.setTemplateId(adInfo.templateId ?: 0)
        adInfoBuilder.setButtonType(adInfo.buttonType ?: 0)
        // A failure while adding prompts is logged and ends only the prompt loop. Prompts added
        // before the failure stay on the builder, and the rest of the message is still built.
        try {
            val promptInfoList = adInfo.promptInfoList
            if (promptInfoList != null) {
                for (info: PromptInfo in promptInfoList) {
                    adInfoBuilder.addPromptInfo(PromptProto.newBuilder().setTxt(info.txt).setSchemaUrl(info.schemaUrl).build())
                }
            }
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("MADReportObj", "promptInfoList fail", e)
        }

        appBuilder.setAppName(app.appName ?: "")
        appBuilder.setAndroidPkgname(app.androidPkgname ?: "")
        appBuilder.setAppVersion(app.appVersion ?: "")

        actionBuilder.setAction(action.action ?: "")
        actionBuilder.setActionSource(action.actionCause ?: "")
        actionBuilder.setOnForeground(action.onForeground ?: 0)
        actionBuilder.setSplashSelectTimes(action.splashSelectTimes ?: 0)
        actionBuilder.setClickArea(action.clickPos ?: 0)
        actionBuilder.setClickType(action.clickType ?: 0)
        actionBuilder.setExposeType(action.exposeType ?: 0)
        actionBuilder.setPlayCount(action.playCount ?: 0)
        actionBuilder.setDuration(action.exposeDuration ?: 0)
        actionBuilder.setProgress(action.exposePercent ?: 0)
        actionBuilder.setSkipTime(action.skipTime ?: 0)
        actionBuilder.setClickUrl(action.clickUrl ?: "")
        actionBuilder.setFailReason(action.failReason ?: "")
        actionBuilder.setErrorMsg(action.errorMsg ?: "")
        actionBuilder.setRetryCount(action.retryCount ?: 0)
        actionBuilder.setStayTime(action.stayTime ?: 0)
        actionBuilder.setCloseType(action.closeType ?: 0)
        actionBuilder.setDeliveryType(action.deliveryType ?: 0)

        ecpmBuilder.setEcpm(ecpm.ecpm ?: 0.0)
        ecpmBuilder.setAdIncome(ecpm.adIncome ?: 0)
        ecpmBuilder.setCvrScore(ecpm.cvrScore ?: 0.0)
        ecpmBuilder.setCtrScore(ecpm.ctrScore ?: 0.0)
        ecpmBuilder.setAdPrice(ecpm.adPrice ?: 0.0)
        // maxEcpm is held as text. "3.5" is sent as 3.5, while unparsable text or null is sent as
        // 0.0.
        ecpmBuilder.setMaxEcpm(ecpm.maxEcpm?.toDoubleOrNull() ?: 0.0)

        experimentBuilder.setExpId(experiment.expId ?: "")
        experimentBuilder.setExpPlatform(experiment.expPlatfrom ?: 0)

        amsBuilder.setTraceId(ams.traceId ?: "")
        amsBuilder.setClickId(ams.clickId ?: "")
        amsBuilder.setViewId(ams.viewId ?: "")
        amsBuilder.setProductId(ams.productId ?: "")

        // control.reportType is passed without a null default, like common.reportType.
        controlBuilder.setReportType(control.reportType)
        controlBuilder.setIsValid(control.isValid ?: 0)
        controlBuilder.setIsRetry(control.isRetry ?: 0)
        controlBuilder.setReportCount(control.reportCount ?: 0)
        controlBuilder.setReportChannel(control.reportChannel ?: 0)

        completionBuilder.setLogTime(completion.logTime ?: 0L)
        completionBuilder.setCompleteTime(completion.completeTime ?: 0L)
        completionBuilder.setStatus(completion.status ?: 0)
        completionBuilder.setScene(completion.scene ?: "")
        completionBuilder.setResult(completion.result ?: "")
        // Ext entries are copied only when the map exists, and a null map leaves the builder's ext
        // empty.
        val ext: Map<String, String>? = completion.ext
        if (ext != null) {
            completionBuilder.putAllExt(ext)
        }

        // Every video field is an integer that defaults to 0 when it is null.
        videoBuilder.setVideoDuration(videoSeeInfo.videoDuration ?: 0)
        videoBuilder.setPlayDuration(videoSeeInfo.videoPlayDuration ?: 0)
        videoBuilder.setBeginTime(videoSeeInfo.videoBeginTime ?: 0)
        videoBuilder.setEndTime(videoSeeInfo.videoEndTime ?: 0)
        videoBuilder.setPlayType(videoSeeInfo.videoPlayType ?: 0)
        videoBuilder.setPlayScene(videoSeeInfo.playScene ?: 0)
        videoBuilder.setPlayStatus(videoSeeInfo.playStatus ?: 0)
        videoBuilder.setAutoPlay(videoSeeInfo.autoPlay ?: 0)
        videoBuilder.setErrorCode(videoSeeInfo.videoPlayError ?: 0)
        videoBuilder.setMute(videoSeeInfo.mute ?: 0)
        videoBuilder.setReplayCount(videoSeeInfo.videoReplayCount ?: 0)

        // Positions are read from the params map of reportInfo and must be boxed Int values. Int 3
        // gives 3, while a missing key, a null reportInfo or a value of another type, such as Long
        // 3L or String "3", gives 0.
        positionBuilder.setMadPos((reportInfo?.params?.get("mad_pos") as? Int) ?: 0)
        positionBuilder.setRankPos((reportInfo?.params?.get("rank_pos") as? Int) ?: 0)
        positionBuilder.setClientPos((reportInfo?.params?.get("client_pos") as? Int) ?: 0)
        positionBuilder.setExpPos((reportInfo?.params?.get("exp_pos") as? Int) ?: 0)

        // For the launch-dialog result action, the interaction type carries the dialog result from
        // reportInfo instead of the ad's interactive type. Both branches give 0 when reportInfo is
        // null.
        val interactiveType: Int = if (action.action == "launchAppDialogResult") {
            reportInfo?.launchDialogResult ?: 0
        } else {
            reportInfo?.ad?.getInteractiveType() ?: 0
        }
        interactionBuilder.setInteractiveType(interactiveType)
        interactionBuilder.setSource(reportInfo?.source ?: "")

        // The preview fields are only reported for click actions.
        if ("click" == actionBuilder.action && common.vlUrl != null) {
            // actionBuilder.action holds action.action or "", so the click test matches the one in
            // toJsonObject. vlUrl must also be set, and otherwise the proto keeps its default
            // preview values.
            commonBuilder.setIsVlPreview(common.isVlPreview)
            commonBuilder.setVlUrl(common.vlUrl)
        }
        // The preview fields are set just before this point because commonBuilder is built here,
        // and anything set on it afterwards would not reach the message.
        reportBuilder.setCommon(commonBuilder.build())
        reportBuilder.setPlacement(placementBuilder.build())
        reportBuilder.setDevice(deviceBuilder.build())
        reportBuilder.setSoftware(softwareBuilder.build())
        reportBuilder.setLocation(locationBuilder.build())
        reportBuilder.setUser(userBuilder.build())
        reportBuilder.setContext(contextBuilder.build())
        reportBuilder.setAdInfo(adInfoBuilder.build())
        reportBuilder.setApp(appBuilder.build())
        reportBuilder.setAction(actionBuilder.build())
        reportBuilder.setEcpm(ecpmBuilder.build())
        reportBuilder.setExperiment(experimentBuilder.build())
        reportBuilder.setAms(amsBuilder.build())
        reportBuilder.setControl(controlBuilder.build())
        reportBuilder.setVideo(videoBuilder.build())
        reportBuilder.setPosition(positionBuilder.build())
        reportBuilder.setInteraction(interactionBuilder.build())
        return reportBuilder.build()
    }

    /**
     * Lists the sections in the same order in which equals compares them. reportInfo is left out,
     * and the adInfo label is written "adinfo", the same as its JSON key.
     */
    override fun toString(): String {
        return "MADReportObj(common=" + this.common + ", placement=" + this.placement + ", device=" + this.device + ", software=" + this.software + ", location=" + this.location + ", user=" + this.user + ", context=" + this.context + ", adinfo=" + this.adInfo + ", app=" + this.app + ", action=" + this.action + ", ecpm=" + this.ecpm + ", experiment=" + this.experiment + ", videoSeeInfo=" + this.videoSeeInfo + ", ams=" + this.ams + ", control=" + this.control + ", interactive=" + this.interactive + ", completion=" + this.completion + ")"
    }
}
