/*
 * Initializes the Tangram ad SDK for an app id, then fetches the device-info JSON it exposes,
 * caches it in memory and persists selected fields to AppStorage. Public readers
 * (getDeviceInfoJson, getDeviceInfo, the m10, m11, muid getters and initFromStrategyConfig) reach
 * initAms, which either starts init for a new id or asks for a throttled device-info refresh.
 * Heavy work leaves the main thread through runAsync, and AmsInitListener records the initialized
 * id and schedules the first refresh on success. Refreshed values sit in volatile fields that the
 * getters read, falling back to stored copies when empty. A separate path initializes the playable
 * SDK and tracks its progress in isPlayableSdkState.
 */
package com.norratra.ad.ams2

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.qq.e.comm.constants.LoadAdParams
import com.qq.e.comm.constants.LoginType
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.tg.playable.TADPlayableAD
import com.qq.e.tg.playable.TADPlayableADListener
import com.qq.e.tg.tangram.TAGDeviceParams
import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.TangramManagerListener
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.store.AppStorage
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 初始化AMS SDK，并获取、缓存AMS设备信息
 */
object AmsDeviceUtil {
    private val errTag = "AmsDeviceUtil"
    // AMS的appId
    @Volatile
    var amsId: String = ""
    /**
     * Cleared by the first successful init that found the SDK not yet initialized while amsId was
     * non-empty, so the init timing report is sent at most once.
     */
    @Volatile
    var firstInit: Boolean = true
    /**
     * Set only in AmsInitListener.onSuccess; initAms compares against it to choose between a fresh
     * init and a device-info refresh.
     */
    @Volatile
    private var initedAmsId: String? = null
    /**
     * Serialized {"device_info": ...} from the last refresh that returned a non-empty object;
     * while null, readers use the defaults below.
     */
    @Volatile
    private var deviceInfoJson: String? = null
    /**
     * Last opensdk_ver seen in device info; 0 means none seen yet.
     */
    @Volatile
    private var opensdkVersion: Int = 0
    @Volatile
    private var muid: String = ""
    @Volatile
    private var oaid: String = ""
    private var taid: String = ""
    /**
     * Starting at -1 lets the first throttle check pass; it only advances after a refresh that
     * produced JSON and a non-zero opensdk_ver, so refreshes that lack these are not throttled for
     * the full interval.
     */
    @Volatile
    private var lastUpdateTime: Long = -1
    //标记是否正在更新设备信息
    private val updating = AtomicBoolean(false)

    // 默认值
    private val defaultDeviceInfo = Pair(JSONObject().apply { this.put("device_info", JSONObject()) }, 0)
    /**
     * Both defaults carry an empty device_info object, so callers that call
     * getJSONObject("device_info") find the key even before any refresh.
     */
    private val defaultDeviceInfoJson = defaultDeviceInfo.first.toString()


    //会话id是[设备信息-时间戳-随机数]加密后的结果
    fun generateSessionId(): String {
        // Device-info JSON, current millis and a random double in [0, 1000) are joined with
        // underscores and hashed, so two calls differ even with identical device info; reading the
        // JSON may itself start init.
        return EncryptManager.instance.computeMd5(getDeviceInfoJson() + "_" + System.currentTimeMillis() + "_" + (Math.random()) * 1000)
    }

    //异步初始化ams
    private fun initAmsAsync(amsId: String) {
        CoreLog.info(errTag, "initAMS start")
        runAsync {
            initTangramSdk(amsId)
        }
    }

    /**
     * alreadyInited is captured before init so the listener can skip the timing report when
     * GDTADManager was initialized earlier; TangramAdManager gets the listener, then GDTADManager
     * is initialized with the same id, and any throwable is logged and swallowed.
     */
    private fun AmsDeviceUtil.initTangramSdk(amsId: String) {
        try {
            val alreadyInited = GDTADManager.getInstance().isInitialized
            //同步耗时
            val start = System.currentTimeMillis()
            TangramAdManager.getInstance().init(
                AppUtils.getContext(),
                amsId,
                AmsInitListener(amsId, alreadyInited, start)
            )
            GDTADManager.getInstance().initWith(AppUtils.getContext(), amsId)
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable(errTag, "initAMSADK,error, amsId: $amsId", e)
        }
    }

    // 仅在非空时更新amsId
    fun updateAmsId(amsId: String) {
        if (amsId.isNotEmpty()) {
            this.amsId = amsId
        }
    }

    /**
     * onSuccess records the id as initialized, sends the one-time init report, schedules a
     * device-info refresh and sets the dynamic view class name; onError only logs, so the id is
     * not recorded and the next initAms with it starts init again.
     */
    class AmsInitListener(private val amsId: String, private val alreadyInited: Boolean, private val start: Long) :
        TangramManagerListener {
        override fun onSuccess() {
            initedAmsId = amsId
            if (!alreadyInited) {
                // Example: start 1000 and now 1350 gives a timeCost of 350 ms.
                val cost = System.currentTimeMillis() - start
                if (firstInit && !TextUtils.isEmpty(AmsDeviceUtil.amsId)) {
                    firstInit = false
                    AttaReportManager.report(AttaReport("init").apply {
                        subAction = "AMS"
                        timeCost = cost
                    })
                }
            }
            CoreLog.info(errTag, "initAMSADK,onSuccess, amsId: $amsId")
            updateDeviceInfoIfNeeded()
            //ams统一通过GlobalSetting修改的动态渲染类
            CoreLog.info(errTag, "updateAMSSettings")
            GlobalSetting.setCustomDyanmicViewClassName("com.norratra.ad.core.ams.AmsDyanmicVideoViewImpl")
        }

        override fun onError(errorCode: Int) {
            CoreLog.error(errTag, "initAMSADK,onError:$errorCode, amsId: $amsId")
        }
    }

    // 异步更新设备信息
    private fun updateDeviceInfoIfNeeded() {
        // Example: oaid empty and last refresh 600 ms ago gives interval 1000, so the call is
        // skipped; a lastUpdateTime of -1 always passes.
        val interval = if (oaid.isEmpty()) {
            1000
        } else {
            //如果oaid不为空，设备信息更新间隔为10s;oaid为空，则1s更新一次，直到不为空。
            10 * 1000
        }
        if (System.currentTimeMillis() - lastUpdateTime < interval) {
            CoreLog.info(errTag, "updateAMSDeviceInfo, skip, $interval ms之内多次调用, oaidIsEmpty?${oaid.length == 0}")
            return
        }
        CoreLog.info(errTag, "updateAMSDeviceInfo, start")
        runAsync {
            updateDeviceInfo()
        }
    }

    /**
     * 更新设备信息
     */
    private fun updateDeviceInfo() {
        // The flag admits one refresh at a time; a concurrent caller logs and returns without
        // waiting. It is reset in a finally block, so an exception thrown during the refresh
        // does not leave it set.
        if (updating.compareAndSet(false, true)) {
            try {
            // Login app id, openid and media source from TmeAdSdk are passed so the returned
            // device info reflects the current login.
            val tagDeviceParams = TAGDeviceParams()
            val loadParam: LoadAdParams = LoadAdParams()
            TmeAdSdk.amsMediaSource?.let { loadParam.setMediaSource(it) }
            loadParam.loginAppId = TmeAdSdk.loginAppId
            loadParam.loginOpenid = TmeAdSdk.loginOpenid
            // Only "qq" and "weixin" map to specific login types; null or any other value becomes
            // Unknow.
            when (TmeAdSdk.loginType) {
                "qq" -> {
                    loadParam.loginType = LoginType.QQ
                }
                "weixin" -> {
                    loadParam.loginType = LoginType.WeiXin
                }
                else -> {
                    loadParam.loginType = LoginType.Unknow
                }
            }
            tagDeviceParams.loadAdParams = loadParam
            val deviceInfo = TangramAdManager.getInstance().adActionTrigger.getDeviceInfo(tagDeviceParams)
            val deviceInfoResult = JSONObject().apply { put("device_info", deviceInfo) }
            val opensdkVerStr = "opensdk_ver"
            val m10str = "m10"
            val m11str = "m11"
            var opensdkVer = 0
            // opensdkVersion changes only when the key is present; otherwise the local opensdkVer
            // stays 0, which later blocks the lastUpdateTime update.
            if (deviceInfo.has(opensdkVerStr)) {
                opensdkVer = deviceInfo.optInt(opensdkVerStr, 0)
                opensdkVersion = opensdkVer
            }
            if (deviceInfo.has(m10str)) {
                val oaid = deviceInfo.optString(m10str, "")
                // Blank values are logged but not stored, so the in-memory and persisted values
                // from an earlier refresh are kept.
                if (oaid.isNotBlank()) {
                    AppStorage.InstanceHolder.instance.putString("tmesdk_oaid", oaid)
                    AmsDeviceUtil.oaid = oaid
                }
                CoreLog.info(errTag, "updateAMSDeviceInfo, oaid:$oaid")
            }
            if (deviceInfo.has(m11str)) {
                val taid = deviceInfo.optString(m11str, "")
                if (taid.isNotBlank()) {
                    AppStorage.InstanceHolder.instance.putString("tmesdk_taid", taid)
                    AmsDeviceUtil.taid = taid
                }
                CoreLog.info(errTag, "updateAMSDeviceInfo, taid:$taid")
            }

            try {
                if (AppUtils.isDebugMode()) {
                    CoreLog.info(errTag, "update ams device info = $deviceInfo")
                }
                // An empty device-info object keeps the previous deviceInfoJson instead of
                // replacing it with an empty one.
                if (deviceInfo.length() != 0) {
                    deviceInfoJson = deviceInfoResult.toString()
                } else {
                    CoreLog.info(errTag, "ams device info is empty, update deviceInfo fail")
                }
            } catch (e: Throwable) {
                CoreLog.error(errTag, "ams device info json parse fail, errMsg:${e.message}, cause:${e.cause}")
            }
            if (deviceInfoJson?.isNotEmpty() == true && opensdkVer != 0) {
                //至少更新过一次
                lastUpdateTime = System.currentTimeMillis()
            }
            CoreLog.info(errTag, "updateAMSDeviceInfo, success.")
            } finally {
                updating.set(false)
            }
        } else {
            CoreLog.info(errTag, "updateAMSDeviceInfo, skip. 并发调用")
        }
    }

    /**
     * Empty ids are ignored; when the id equals the last successfully initialized id only a
     * throttled refresh runs, otherwise init starts again.
     */
    internal fun initAms(amsId: String) {
        if (amsId.isEmpty()) {
            CoreLog.info(errTag, "initAMS skip, amsId is empty.")
            return
        }
        when (initedAmsId) {
            amsId -> {
                //已用相同amsId初始化过，只更新设备信息
                updateDeviceInfoIfNeeded()
            }
            else -> {
                initAmsAsync(amsId)
            }
        }
    }


    /**
     * Main-thread calls are posted to the IO executor; calls from other threads run inline and
     * block until the init or refresh returns.
     */
    private fun runAsync(block: () -> Unit) {
        if (ExecutorUtils.isMainThread()) {
            postToIo {
                block.invoke()
            }
        } else {
            // 非主线程直接执行
            block.invoke()
        }
    }


    /**
     * Triggers initAms with the current amsId, then returns a new JSONObject parsed from the
     * cached string with opensdkVersion, or the shared defaultDeviceInfo pair when nothing is
     * cached or any step throws.
     */
    internal fun getDeviceInfo(): Pair<JSONObject, Int> {
        try {
            initAms(amsId)
            return if (deviceInfoJson != null) {
                Pair(JSONObject(deviceInfoJson), opensdkVersion)
            } else {
                defaultDeviceInfo
            }
        } catch (e: Throwable) {
            CoreLog.error(errTag, "ams device info json parse fail, errMsg:${e.message}, cause:${e.cause}")
        }
        return defaultDeviceInfo
    }

    // 从策略配置中找到AMS的appId并初始化
    internal fun initFromStrategyConfig(config: AdStrategyConfig?) {
        // Only the first strategy with advertiser "AMS" and a non-empty appId is used; because
        // forEach is inline, the return leaves initFromStrategyConfig. A null config or strategy
        // list does nothing.
        config?.strategies?.forEach {
            if (it.advertiser == "AMS" && it.appId.isNotEmpty()) {
                CoreLog.info("AmsDeviceUtil", "iniAMSDeviceInfoWithStrategyConfig amsAppId = ${it.appId}")
                initAms(it.appId)
                return
            }
        }
    }

    /**
     * Same path as getDeviceInfo but returns the cached string itself without parsing it, or the
     * default JSON text when nothing is cached or init throws.
     */
    fun getDeviceInfoJson(): String {
        return try {
            initAms(amsId)
            deviceInfoJson ?: defaultDeviceInfoJson
        } catch (e: Throwable) {
            CoreLog.error(errTag, "initAMS or getDeviceInfo fail, errMsg:${e.message}, cause:${e.cause}")
            defaultDeviceInfoJson
        }
    }


    /**
     * Lookup order is the cached oaid field, then m10 from getDeviceInfo, then the value persisted
     * under tmesdk_oaid; an empty result is not kept, so the next read repeats the lookup.
     */
    val m10: String
        get() {
            if (TextUtils.isEmpty(oaid)) {
                oaid = getDeviceInfo().first.getJSONObject("device_info").optString("m10")
                if (oaid.isEmpty()) {
                    val cacheOaid = AppStorage.InstanceHolder.instance.getString("tmesdk_oaid", "")
                    CoreLog.info(errTag, "getAmsOaid, oaid is emtpy, get from local cache:$cacheOaid")
                    oaid = cacheOaid
                }
            }
            return oaid
        }

    /**
     * Same order as m10 with taid and the tmesdk_taid key, except the stored fallback is read
     * whenever the device-info value is empty.
     */
    val m11: String
        get() {
            if (TextUtils.isEmpty(taid)) {
                taid = getDeviceInfo().first.getJSONObject("device_info").optString("m11")
            }
            if (TextUtils.isEmpty(taid)) {
                taid = AppStorage.InstanceHolder.instance.getString("tmesdk_taid", "")
                CoreLog.info(errTag, "getAmsTaid, get from local cache:$taid")
            }
            return taid
        }

    /**
     * Not cached; each read goes through getDeviceInfo and may trigger init. optInt gives 0 when
     * muidtype is absent.
     */
    val muidType: Int
        get() = getDeviceInfo().first.getJSONObject("device_info").optInt("muidtype")

    /**
     * Keeps the first non-empty muid; unlike m10 and m11 there is no stored fallback, so an empty
     * value is fetched again on every read.
     */
    val muidStr: String
        get() {
            if (TextUtils.isEmpty(muid)) {
                muid = getDeviceInfo().first.getJSONObject("device_info").optString("muid")
            }
            return muid
        }

    /**
     * null means not started or failed, which lets initPlayableSdk run again; false after ad init
     * succeeded, true after playable SDK init succeeded.
     */
    var isPlayableSdkState: Boolean? = null

    /**
     * Returns the SDK's static success flag, not isPlayableSdkState; any throwable while reading
     * it yields false.
     */
    fun isPlayableSDKInitSuccess(appId: String, posId: String): Boolean {
        try {
            CoreLog.info(
                errTag,
                "isPlayableSDKInitSuccess:" + TADPlayableAD.sPlayableSDKInitSuccess + ", " + Build.VERSION.SDK_INT + ", posId:" + posId
            )
            return TADPlayableAD.sPlayableSDKInitSuccess
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable(errTag, "isPlayableSDKInitSuccess", e)
        }
        return false
    }

    /**
     * Runs only while isPlayableSdkState is null. playableAD is declared before construction so
     * the listener can call initPlayableSDK on this same instance once ad init succeeds.
     */
    fun initPlayableSdk(context: Context, posId: String) {
        if (isPlayableSdkState == null) {
            CoreLog.info(errTag, "initPlayableSdk")
            var playableAD: TADPlayableAD? = null
            playableAD = TADPlayableAD(
                context,
                TmeAdSdk.appId,
                posId,
                object : TADPlayableADListener {
                    override fun onPlayableSDKInitialSuccess() {
                        isPlayableSdkState = true
                        CoreLog.info(errTag, "onPlayableSDKInitialSuccess")
                    }

                    override fun onAdInitialSuccess() {
                        isPlayableSdkState = false
                        val wxAppId = TmeAdSdk.wxAppId
                        val wxiLinkId = TmeAdSdk.iLinkAppId
                        // Both wxAppId and iLinkAppId must be non-empty; otherwise the state stays
                        // false and initPlayableSdk will not run again.
                        if (!wxAppId.isNullOrEmpty()) {
                            if (!wxiLinkId.isNullOrEmpty()) {
                                playableAD?.initPlayableSDK(wxAppId, wxiLinkId)
                                CoreLog.info(errTag, "onAdInitialSuccess, initPlayableSDK wxAppId:$wxAppId, wxiLinkId:$wxiLinkId")
                            } else {
                                CoreLog.error(errTag, "wx linkId is empty")
                            }
                        } else {
                            CoreLog.error(errTag, "wx appId is empty")
                        }
                    }

                    // Resetting to null lets a later initPlayableSdk call create a new instance.
                    override fun onError(errorCode: Int) {
                        CoreLog.info(errTag, "onError : $errorCode")
                        isPlayableSdkState = null
                    }
                })
        }
    }
}
