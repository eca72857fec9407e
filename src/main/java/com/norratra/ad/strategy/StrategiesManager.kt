/*
 * Keeps ad strategy configs in an in-memory map keyed by slot id. The map is filled at
 * construction from a debug file on external storage, or else from the JSON cached in key-value
 * storage, and is refreshed over the network once the stored expiry time has passed.
 * getStrategyConfig reads the map and falls back to the bundled defaults from StrategyDefaults. It
 * then triggers a non-forced fetchConfig, so any lookup can start a refresh. fetchConfig gates on
 * the debug-file flag, the stored expiry and isUpdating before requestConfig sends the request,
 * and handleConfigResponse replaces the map and writes the response, expiry and period back to
 * storage.
 */
package com.norratra.ad.strategy

import android.text.TextUtils
import android.widget.Toast
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.core.KvStorage
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.core.model.StrategyResult
import com.norratra.ad.headers.RequestHeaders
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.operation.OperationConfig
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.privacy.report as reportPrivacy
import com.norratra.ad.storage.KvStorageManager
import com.norratra.ad.url.UrlBuilder
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.JsonUtils
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

/**
 * 广告策略管理器
 */
class StrategiesManager {

    companion object {
        private const val TAG = "StrategiesManager"

        /**
         * Created on first access; Holder.instance reads this, so the constructor's initConfig
         * runs once, at that moment.
         */
        val instance = lazy {
            createInstance()
        }

        private fun createInstance(): StrategiesManager {
            return StrategiesManager()
        }

        /**
         * All three persisted keys (config JSON, expire time, period) live in this one named
         * storage.
         */
        private fun getStrategyStorage(): KvStorage {
            return KvStorageManager.getStorage("tme_ad_strategy")
        }

        /**
         * The getter reads the lazy on every access, so the asset is parsed only on the first use.
         */
        private val defaultStrategies
            get() = StrategyDefaults.defaultStrategies.value


        /**
         * Builds a request to the config/uni path and hands it to ConfigManager2 under the
         * "SplashAd" key. An empty body becomes onFailure with HttpErrorException(-1), and a
         * non-empty body goes to onResponse unchanged. imei only feeds the headers, and consumeId
         * only the privacy report, which is sent as soon as the request is started rather than
         * after it completes.
         */
        fun fetchUniConfig(
            posId: String,
            memberLevel: Int,
            userIdType: Int,
            userId: String,
            consumeId: String?,
            uuid: String,
            imei: String?,
            callback: OperationConfig.Callback
        ) {
            CoreLog.debug(TAG, "fetchConfigOnly")
            val builder = Request.Builder()
            builder.headers.putAll(RequestHeaders.build(imei))
            // Only userId is URL-encoded, and an encoding failure falls back to the raw value so
            // the request still goes out; posId and uuid are inserted as they are.
            val encodedUserId = try {
                URLEncoder.encode(userId, "UTF-8")
            } catch (e: Exception) {
                CoreLog.debug("UrlUtils", "encode error.", e)
                userId
            }
            val request = builder.setUrl(
                "${UrlBuilder.buildUrlForPath("")}config/uni?pid=$posId&memberLevel=$memberLevel&userIdType=${userIdType}&userId=${encodedUserId}&uuid=$uuid"
            ).build()
            ConfigManager2.instance.requestConfig("SplashAd", {
                request
            }, {
                if (it!!.isNotEmpty()) {
                    callback.onResponse(request, it)
                } else {
                    callback.onFailure(request, HttpErrorException(-1))
                    CoreLog.error(TAG, "[fetchConfig],onFailure")
                }
            })
            reportPrivacy("operationSplashConfig", userId, consumeId, memberLevel)
        }


        fun reportPerformance(posId: String, result: Boolean) {
            // The lambda defers building the PerformanceInfo; a result of true is recorded as 1
            // and false as 0.
            PerformanceReporter.reportWithRandomFilter({
                PerformanceInfo("strategyConfig").setResult(if (result) 1 else 0).setPosId(posId)
            })
        }

        /**
         * mediumId comes from TmeAdSdk.appId, which requestConfig checks is non-empty before this
         * builder is handed over.
         */
        private fun buildConfigRequest(deviceId: Long?): Request {
            val appId = TmeAdSdk.appId
            val builder = Request.Builder()
            builder.headers.putAll(RequestHeaders.build(deviceId = deviceId))
            return builder.setUrl(
                    "${UrlBuilder.buildUrlForPath("")}sdk/ad/strategies?mediumId=$appId"
                ).build()
        }
    }

    /**
     * Accessor used by getStrategyConfig and StrategyConfigIntercept to reach the lazily created
     * shared instance.
     */
    object Holder {
        val instance: StrategiesManager
            get() {
                return StrategiesManager.instance.value
            }
    }


    /**
     * Maps slot id to config; initConfig and handleConfigResponse replace its contents with clear
     * followed by putAll.
     */
    private val strategies = ConcurrentHashMap<String, AdStrategyConfig>()

    private val kvStorageLazy = lazy {
        getStrategyStorage()
    }

    /**
     * Consulted only by getStrategyConfig, when a slot is absent from strategies.
     */
    private val fallbackStrategiesLazy = lazy {
        defaultStrategies
    }

    /**
     * Set by requestConfig and cleared only in handleConfigResponse; while it is true, fetchConfig
     * starts no new request.
     */
    private var isUpdating = false

    /**
     * Set only when the debug file supplied flowStrategies; from then on fetchConfig returns
     * without any network request.
     */
    private var usingSdCardConfig = false

    init {
        initConfig()
    }

    /**
     * In debuggable builds a readable strategies_config file in the tmesdk_debug external files
     * directory wins and returns early, so the stored config is never read. Otherwise the stored
     * JSON is parsed with the dedicated strategy Gson when extraMap key_json_serialize_opt equals
     * 1, and with the default parser if that throws or the flag is off. An empty stored string
     * leaves the map empty, so lookups go to the defaults.
     */
    fun initConfig() {
        val spConfig = kvStorageLazy.value.getString("tme_ad_strategy_config", "")
        CoreLog.debug(TAG, "[initConfig] 初始化 config: $spConfig")

        // 如果是DEBUG版本，则读取SD卡文件中的策略配置
        if (AppUtils.isDebuggable()) {
            val path = arrayOf(AppUtils.getContext().getExternalFilesDir("tmesdk_debug")?.absolutePath, "strategies_config").joinTo(StringBuilder(), File.separator).toString()
            CoreLog.debug(TAG, "[initDebugConfig] 读取文件 $path")
            val configStr = FileUtils.readFileToString(path)
            if (!TextUtils.isEmpty(configStr)) {
                // If the file parses but has no flowStrategies, the map is cleared and execution
                // falls through to the stored config below, which refills it.
                JsonUtils.fromJson(configStr, StrategyResult::class.java)?.also { result ->
                    strategies.clear()
                    result.flowStrategies?.let {
                        strategies.putAll(it)
                        usingSdCardConfig = true
                        Toast.makeText(AppUtils.getContext(), "正在使用从SD卡中读取的策略配置", Toast.LENGTH_SHORT).show()
                        // Returning here also skips the AmsDeviceUtil initialization that the
                        // stored-config path does for each entry.
                        return
                    }
                }
            }

        }


        if (!TextUtils.isEmpty(spConfig)) {
            val isJsonSerializeEnabled = TmeAdSdk.extraMap["key_json_serialize_opt"] == 1
            val parsed = if (isJsonSerializeEnabled) {
                try {
                    JsonUtils.fromJson(JsonUtils.mStrategyGson, spConfig!!, StrategyResult::class.java)
                } catch (e: Exception) {
                    CoreLog.debug("GsonUtils", "from json error", e)
                    JsonUtils.fromJson(spConfig!!, StrategyResult::class.java)
                }
            } else {
                JsonUtils.fromJson(spConfig!!, StrategyResult::class.java)
            }
            // A null parse result leaves the map exactly as it was.
            parsed?.also { result ->
                CoreLog.debug(TAG, "[initConfig] 初始化成功，使用缓存配置 $result $isJsonSerializeEnabled")
                strategies.clear()
                result.flowStrategies?.let {
                    strategies.putAll(it)
                    it.values.forEach { config -> AmsDeviceUtil.initFromStrategyConfig(config) }
                }
            }
        } else {
            CoreLog.debug(TAG, "[initConfig] 缓存配置为空，使用默认配置")
            defaultStrategies
        }
    }

    /**
     * Without force, the call returns while now <= the stored expiry. The expiry defaults to 0
     * when none is stored, so the first call proceeds. Force skips only the expiry check, not the
     * debug-file or in-progress checks. For example, an expiry 1000 ms ahead means no request.
     */
    fun fetchConfig(force: Boolean, deviceId: Long?) {
        if (AppUtils.isDebuggable() && usingSdCardConfig) {
            CoreLog.debug(TAG, "[fetchConfig] 正在使用从SD卡中读取的策略配置 无需更新")
            return
        }
        if (!force) {
            val expireTime = kvStorageLazy.value.getLong("tme_ad_strategy_expire_time", 0)
            if (System.currentTimeMillis() <= expireTime) {
                CoreLog.debug(TAG, "[fetchConfig] 策略未过期 无需更新")
                CoreLog.info("CoreLogger", "[Common]ConfigIdentifier-Strategy-Complete-Cache")
                return
            }
        }
        if (force) {

            CoreLog.debug(TAG, "[fetchConfig] 强制更新 发起http请求更新策略")
        } else {
            CoreLog.debug(TAG, "[fetchConfig] 策略失效 发起http请求更新策略")
        }
        // Prevents duplicate requests from the repeated non-forced calls that getStrategyConfig
        // makes while a response is pending.
        if (isUpdating) {
            CoreLog.debug(TAG, "[fetchConfig] 策略正在更新")
            return
        }
        requestConfig(deviceId)
    }

    /**
     * Public, so callers can bypass fetchConfig's checks, but it still returns without an appId
     * and leaves isUpdating unchanged. The request is built lazily inside ConfigManager2 under the
     * "Strategy" key, and the response goes to handleConfigResponse.
     */
    fun requestConfig(deviceId: Long?) {
        if (TmeAdSdk.appId.isEmpty()) {
            CoreLog.error(TAG, "request error no appId!")
            return
        }
        isUpdating = true

        ConfigManager2.instance.requestConfig("Strategy", {
            buildConfigRequest(deviceId)
        }, {
            handleConfigResponse(it)
        })
        reportPrivacy("configRequest")
    }

    /**
     * isUpdating is cleared first, so every outcome allows the next fetch. retCode 0 replaces the
     * map and stores expiry = now + period * 1000, along with the raw response and the period; a
     * period of 600 at time T gives T + 600000. retCode 1 keeps the map and only pushes the expiry
     * forward by the stored period, 3600 seconds if none is stored. Other codes and unparseable
     * JSON leave both the map and the stored expiry unchanged.
     */
    private fun handleConfigResponse(response: String?) {
        isUpdating = false
        if (response!!.isNotEmpty()) {
            JsonUtils.fromJson(response, StrategyResult::class.java)?.also { result ->
                if (result.retCode == 0) {
                    CoreLog.debug(TAG, "[updateConfig] 请求成功")
                    strategies.clear()
                    result.flowStrategies?.let { strategies.putAll(it) }
                    kvStorageLazy.value.edit()?.apply {
                        putLong(
                            "tme_ad_strategy_expire_time",
                            System.currentTimeMillis() + result.period * 1000
                        )
                        putString("tme_ad_strategy_config", response)
                        putLong("tme_ad_strategy_period", result.period.toLong())
                        apply()
                    }
                } else if (result.retCode == 1) {
                    val expireTime =
                        System.currentTimeMillis() + kvStorageLazy.value.getLong("tme_ad_strategy_period", 60 * 60) * 1000
                    kvStorageLazy.value.edit()?.apply {
                        putLong("tme_ad_strategy_expire_time", expireTime)
                        apply()
                    }
                    CoreLog.info(TAG, "reset expire time : $expireTime")
                } else {
                    CoreLog.debug(TAG, "[updateConfig] 请求失败 retCode ${result.retCode}")
                }
            }
            // Logged for any non-empty body, whatever the parse result or retCode.
            CoreLog.info("CoreLogger", "[Common]ConfigIdentifier-Strategy-Complete-Success")
        } else {
            CoreLog.error(TAG, "[fetchConfig],onFailure")
            CoreLog.info("CoreLogger", "[Common]ConfigIdentifier-Strategy-Complete-Fail-Default")
        }
    }

    /**
     * Looks up the loaded map first, then the bundled defaults, and returns null if neither has
     * the slot. Whether a config was found goes to the performance report. Every call then runs a
     * non-forced fetchConfig, which sends a request only once the expiry has passed.
     */
    fun getStrategyConfig(slotId: String): AdStrategyConfig? {
        CoreLog.info(TAG, "getConfig")
        var config = strategies[slotId]
        if (config == null) {
            CoreLog.info(TAG, "getConfig from cache, config = null")
            config = fallbackStrategiesLazy.value[slotId]
        }
        reportPerformance(slotId, config != null)
        Holder.instance.fetchConfig(false, null)
        return config
    }
}
