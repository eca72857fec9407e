/*
 * Keeps the SDK's global configuration as a JSON object, both in memory and in a file under the
 * app's files directory, and turns it into typed switches held as fields of this singleton. On
 * first access, the init block loads the cached file and derives every field from it. fetchConfig
 * asks ConfigManager2 to run a request built from device headers and the stored version, and
 * handleConfigResponse passes a successful reply to saveConfig. saveConfig writes new content to
 * disk, replaces globalConfig, stores the version and mark size in key-value storage, then
 * recomputes all fields, so keys the config lacks fall back to defaults.
 */
package com.norratra.ad.config

import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.config.DomainConfig
import com.norratra.ad.base.config.SdkGlobalConfig
import com.norratra.ad.base.net.Request
import com.norratra.ad.config2.ConfigManager2
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.privacy.report as reportPrivacy
import com.norratra.ad.storage.KvStorageManager
import com.norratra.ad.url.UrlBuilder
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.JsonUtils
import com.google.gson.JsonObject
import java.io.File
import java.util.Locale

/**
 * sdk配置处理
 */
internal object TmeConfigManager {

    /** maReport字段是否合并上报 */
    @Volatile
    internal var maReportBatch = false

    /** maReport字段是否按需选择PB模板上报 */
    @Volatile
    internal var maReportByPb = false
    /** 内存配置 */
    internal var globalConfig: JsonObject? = null

    /** 标记尺寸 */
    @Volatile
    internal var markSize: Int? = null

    /** 图片是否转换为webP格式 */
    @Volatile
    internal var imageToWebp = false

    /** 图片是否转换为avif格式 */
    @Volatile
    internal var imageToAvif = false

    /**
     * Parsed from globalConfig by JsonUtils.getDomainConfig on each saveConfig; null while no
     * config is loaded.
     */
    @Volatile
    internal var domainConfig: DomainConfig? = null

    /** 存储多少天 */
    @Volatile
    internal var autoCleanDay: Int = 7
    /**
     * Config key autoCleanSize; a missing or non-integer value resets it to 400 on every
     * saveConfig, as with the other numeric switches in this object.
     */
    @Volatile
    internal var autoCleanSize: Int = 400
    @Volatile
    internal var autoCleanToday: Int = 0

    @Volatile
    internal var enableWeakNet = 0
    /** 上下边时间 */
    @Volatile
    internal var weakNetEdgeTime = 5000
    /** 弱网最大速度 */
    @Volatile
    internal var weakNetSpeed: Double = 128.0
    /**网速快速区间*/
    @Volatile
    internal var fastNetSpeed: Double = 1024.0
    /** 上报弱网数据采样率 */
    @Volatile
    internal var weakNetReportSample: Int = 1
    /** 是否使用新的play端逻辑 **/
    @Volatile
    internal var useNewPlayOnline: Int = 0

    @Volatile
    internal var allowRepeatRequestInterval = 10000

    @Volatile
    internal var httpStrategy = 0

    /**
     * saveConfig does not assign this field, so it starts at -1.
     */
    @Volatile
    internal var httpRetryLimit: Int = -1

    @Volatile
    internal var httpAutoAdapter = 0

    /** 命中自动重试逻辑的错误码 */
    @Volatile
    @JvmField
    internal var videoReworkErrorCodes: ArrayList<Int>? = null

    /**
     * Built-in list used until a config supplies a domainWhitelist whose first '|' entry is
     * non-empty; an empty config value keeps whatever list is current.
     */
    internal var domainWhitelist: ArrayList<String>? = arrayListOf(
        "music1.example",
        "music2.example",
        "music3.example",
        "music4.example",
        "music5.example"
    )

    @Volatile
    internal var landingPageCallbackOpt: Int? = 0

    @Volatile
    internal var landingPageListenerCallbackOpt: Int? = 0

    @Volatile
    internal var configReadOpt = false

    @Volatile
    internal var madReportBeanOpt: Int = 0

    @Volatile
    internal var banAutoSkipList: String? = null

    /** 画廊banner是否使用小窗口播放器 */
    @Volatile
    internal var galleryBannerUseThumbPlayer = 0

    /** 是否开启开屏有界面后初始化playable能力开关 */
    @Volatile
    internal var initPlayableAfterSplashPresent = false

    /**
     * 是否开启开屏和快删有界面后初始化playable能力开关
     */
    @Volatile
    internal var initPlayableAfterFreeVipSplashPresent = false

    /**
     * 广告跳转的sdk web服务的端口号
     */
    var webServerPort = 0

    @Volatile
    var jumpOptPackageList: String? = null

    /**
     * Milliseconds; saveConfig converts the config value posConfigPullAgainInterval from seconds.
     */
    var posConfigPullAgainIntervalMs = 0L

    /**
     * Set from the config key posConfigSeqLimit using the yes/true/1 rules of getBooleanConfig.
     */
    @Volatile
    var posConfigSeqLimit = false

    /** Whether the SDK runs against the test servers (test mode). */
    val useTestEnv: Boolean get() = TmeAdSdk.isTestMode()

    /** Whether an SDK config is loaded (from the file or the server); LoadAdTask reports "-1" when not. */
    val enabled: Boolean get() = globalConfig != null

    /**
     * Runs on first access to the object, so getConfigFilePath needs a context by then, or
     * initialisation throws IllegalStateException.
     */
    init {
        loadConfig()
    }

    /**
     * 加载缓存中以及sp中的配置信息
     */
    fun loadConfig() {
        // Keeps an already loaded config, so repeated calls do not reread the file.
        if (globalConfig != null) return
        // If parsing yields null, globalConfig stays null and enabled stays false.
        globalConfig = JsonUtils.fromJson(FileUtils.readFileToString(getConfigFilePath()), JsonObject::class.java) as JsonObject?
        markSize = markSize.takeIf { it != 0 } ?: KvStorageManager.getStorage(TAG_ADS_CONFIG).getInt(TAG_GLOBAL_MARK_SIZE, 16)
        // Called without a config, saveConfig skips the disk and storage writes and only derives
        // the switch fields from the file contents just read.
        saveConfig()
    }

    /**
     * 发送请求获取服务端配置信息
     * @param origin 非空时请求头带 force=1
     */
    fun fetchConfig(origin: Long? = null) {
        CoreLog.d(TAG, "TMEConfig 触发配置拉取")

        // Without an appId no request is queued, and the log marks the outcome as a failure using
        // defaults.
        if (TmeAdSdk.appId.isEmpty()) {
            CoreLog.e(TAG, "request error no appId!")
            CoreLog.i("CoreLogger", "[Common]ConfigIdentifier-SDK-Complete-Fail-Default")
            return
        }

        // The request is passed as a lambda, so the headers and stored version are read only when
        // ConfigManager2 invokes it.
        ConfigManager2.requestConfig("SDK", { buildConfigRequest(origin) }, {
            handleConfigResponse(it)
        })

        // Runs after requestConfig returns, whether or not the fetch later succeeds.
        reportPrivacy("configRequest")
    }

    fun handleConfigResponse(result: String) {
        // An empty body counts as a failed fetch; a body that parses to null is ignored without a
        // log line.
        if (result.isNotEmpty()) {
            (JsonUtils.fromJson(result, SdkGlobalConfig::class.java) as SdkGlobalConfig?)?.let {
                // Only retCode 0 updates anything; any other code leaves memory, file and storage
                // untouched.
                if (it.retCode == 0) {
                    saveConfig(it)
                    CoreLog.i("CoreLogger", "[Common]ConfigIdentifier-SDK-Complete-Success")
                } else {
                    CoreLog.e(TAG, "[fetchConfig],retCode=${it.retCode}")
                    CoreLog.i("CoreLogger", "[Common]ConfigIdentifier-SDK-Complete-Fail-Default")
                }
            }
        } else {
            CoreLog.e(TAG, "[fetchConfig],onFailure")
            CoreLog.i("CoreLogger", "[Common]ConfigIdentifier-SDK-Complete-Fail-Default")
        }
    }

    private fun buildConfigRequest(origin: Long? = null): Request {
        val headers = buildRequestHeaders(origin = origin)
        // 将ver版本号传给后端
        val version = (KvStorageManager.getStorage(TAG_ADS_CONFIG).getString(TAG_GLOBAL_VER, "") ?: "").ifEmpty { "0" }
        // With nothing stored, the version sent is 0 (sdk/config?version=0); after a saved version
        // "12" it becomes version=12.
        val url = UrlBuilder.buildUrlForPath("sdk/config?version=$version")
        return Request.Builder().setUrl(url).headers(headers).build()
    }

    /**
     * 构建sdk拉取配置的request需要的header
     */
    fun buildRequestHeaders(expId: String? = null, origin: Long? = null): HashMap<String, String?> {
        val headers = HashMap<String, String?>()
        headers["Device-Brand"] = DeviceUtils.getBrand()
        headers["Device-Mfr"] = DeviceUtils.getManufacturer()
        headers["Device-Model"] = DeviceUtils.getModel()
        headers["Device-Os"] = "Android"
        headers["Device-Idfa"] = ""
        headers["Os-Version"] = DeviceUtils.getSdkInt().toString()
        headers["And-Os-Version"] = DeviceUtils.getOsVersion()
        headers["App-Version"] = DeviceUtils.getAppVersion()
        headers["App-Name"] = DeviceUtils.getPackageName()
        headers["Sdk-Version"] = "2.37.4"
        headers["Sdk-Name"] = "com.norratra.ad"
        headers["App-Id"] = TmeAdSdk.appId
        headers["Qimei"] = TmeAdSdk.qimei
        headers["Qimei-Ver"] = TmeAdSdk.qimeiVersion
        headers["Open-Udid"] = DeviceUtils.openUdid
        DeviceUtils.getDeviceIdentifier()
        headers["Device-Id"] = ""
        headers["User-Id"] = TmeAdSdk.userId
        headers["User-Id-Type"] = TmeAdSdk.sourceType.toString()
        headers["Inner-Version"] = TmeAdSdk.innerVersion
        headers["User-Tags"] = TmeAdSdk.userTags
        // Exp-Id is added only when a caller passes expId; buildConfigRequest never does.
        if (expId != null) {
            headers["Exp-Id"] = expId
        }
        // Any non-null origin, whatever its value, adds force=1.
        if (origin != null) {
            headers[HEADER_FORCE_KEY] = "1"
        }
        return headers
    }

    /**
     * Content is applied before the switches are recomputed, so the fields reflect the new config
     * within the same call.
     */
    internal fun saveConfig(config: SdkGlobalConfig? = null) {
        // 有 content 时,写入磁盘并更新内存配置
        config?.conf?.content?.let {
            CoreLog.d(TAG, "saveConfigToDisk: $it")
            // This is the file loadConfig reads on the next start.
            val file = File(getConfigFilePath())
            val result = FileUtils.writeFileFromString(file, it)
            CoreLog.d(TAG, "saveConfigToDisk result: $result")
            globalConfig = JsonUtils.fromJson(it, JsonObject::class.java) as JsonObject?
            CoreLog.d(TAG, "内存配置更新为 $it")
        }

        // 有 version 时,更新版本号
        config?.conf?.version?.let {
            CoreLog.d(TAG, "updateConfigVersion $it")
            // The stored version is what buildConfigRequest sends on the next fetch.
            KvStorageManager.getStorage(TAG_ADS_CONFIG).edit()?.putString(TAG_GLOBAL_VER, it)?.apply()
        }

        // 有 size 时,更新尺寸记录
        config?.conf?.markTicSize?.toInt()?.let {
            CoreLog.d(TAG, "updateConfigSize $it")
            // Only storage is updated here; the in-memory markSize is reread from storage only
            // while it is null or 0, so a non-zero size already in memory stays.
            KvStorageManager.getStorage(TAG_ADS_CONFIG).edit()?.putInt(TAG_GLOBAL_MARK_SIZE, it)?.apply()
        }

        // 更新配置开关
        maReportBatch = isRolledIn("maReportBatch")
        maReportByPb = isRolledIn("maReportByPB")
        imageToWebp = isRolledIn("imageToWebp")
        // Only a value that parses as the integer 1 enables this; "true" gives false.
        imageToAvif = getStringConfig("imageToAvif").toIntOrNull() == 1
        getBooleanConfig("useViewPager2")
        configReadOpt = isRolledIn("configReadOpt")

        domainConfig = globalConfig?.let { JsonUtils.getDomainConfig(it) as DomainConfig? }

        autoCleanDay = getStringConfig("autoCleanDay").toIntOrNull() ?: 7

        autoCleanSize = getStringConfig("autoCleanSize").toIntOrNull() ?: 400

        autoCleanToday = getStringConfig("autoCleanToday").toIntOrNull() ?: 0

        enableWeakNet = getStringConfig("enableWeakNet").toIntOrNull() ?: 0

        weakNetEdgeTime = getStringConfig("weakNetEdgeTime").toIntOrNull() ?: 5000

        weakNetSpeed = getStringConfig("weakNetSpeed").toDoubleOrNull() ?: 128.0

        fastNetSpeed = getStringConfig("fastNetSpeed").toDoubleOrNull() ?: 1024.0

        weakNetReportSample = getStringConfig("weakNetReportSample").toIntOrNull() ?: 1
        useNewPlayOnline = getStringConfig("useNewPlayOnline").toIntOrNull() ?: 0

        httpStrategy = getStringConfig("httpStrategy").toIntOrNull() ?: 0
        httpAutoAdapter = getStringConfig("httpAutoAdapter").toIntOrNull() ?: 0

        allowRepeatRequestInterval = getStringConfig("allowRepeatRequestInterval").toIntOrNull() ?: 10000

        // Kept as the raw string; it is "" rather than null when the key is absent.
        banAutoSkipList = getStringConfig("banAutoSkipList")

        // 更新是否重试逻辑错误码
        val rawErrorCodeList = getStringConfig("videoReworkErrorCode").split("|")
        // The list is rebuilt each time, so codes from an earlier config do not linger; for
        // "1001|abc||2002" it ends as [1001, 2002].
        videoReworkErrorCodes = arrayListOf()
        rawErrorCodeList.forEach { rawCode ->
            if (rawCode.isBlank()) return@forEach
            CoreLog.d(TAG, "videoReworkErrorCodeList, code = $rawCode")
            // Int.MAX_VALUE marks an unparsable entry, so a configured 2147483647 is dropped as
            // well.
            val code = rawCode.toIntOrNull() ?: Int.MAX_VALUE
            if (code != Int.MAX_VALUE) {
                videoReworkErrorCodes?.add(code)
            }
        }

        // 内存中无尺寸时从存储读取
        markSize = markSize.takeIf { it != 0 } ?: KvStorageManager.getStorage(TAG_ADS_CONFIG).getInt(TAG_GLOBAL_MARK_SIZE, 16)

        landingPageCallbackOpt = getStringConfig("landingPageCallbackOpt").toIntOrNull() ?: 0

        landingPageListenerCallbackOpt = getStringConfig("landingPageListenerCallbackOpt").toIntOrNull() ?: 0

        madReportBeanOpt = getStringConfig("madReportBeanOpt").toIntOrNull() ?: 0

        galleryBannerUseThumbPlayer = getStringConfig("galleryBannerUseThumbPlayer").toIntOrNull() ?: 0

        initPlayableAfterSplashPresent = getBooleanConfig("initPlayableAfterSplashPresent")

        initPlayableAfterFreeVipSplashPresent = getBooleanConfig("initPlayableAfterFreeVipSplashPresent")

        // For "a.com||b.com" the list becomes [a.com, b.com]; a value beginning with '|' leaves
        // the list unchanged because its first element is empty.
        getStringConfig("domainWhitelist").split("|").let { list ->
            if (list.isNotEmpty() && list[0].isNotEmpty()) {
                domainWhitelist = arrayListOf()
                list.forEach { item ->
                    if (item.isNotEmpty()) {
                        domainWhitelist?.add(item)
                    }
                }
            }
        }

        webServerPort = getStringConfig("webServerPort").toIntOrNull() ?: 0

        jumpOptPackageList = getStringConfig("jumpOptPackageList")

        // Converted to Long before multiplying, so "30" gives 30000 ms without Int overflow; a
        // missing or non-integer value gives 0.
        posConfigPullAgainIntervalMs = (getStringConfig("posConfigPullAgainInterval").toIntOrNull() ?: 0).toLong() * 1000

        posConfigSeqLimit = getBooleanConfig("posConfigSeqLimit", false)
    }

    /**
     * Returns the raw JSON element, or null when no config is loaded or the key is absent.
     */
    fun getConfigValue(key: String): Any? = globalConfig?.get(key)

    /**
     * Never returns null: a missing config or key yields "", which the numeric callers in
     * saveConfig turn into their defaults.
     */
    fun getStringConfig(key: String): String {
        val stringValue = globalConfig?.let { JsonUtils.getString(it, key) }
        CoreLog.d(TAG, "getStringConfig $key -> $stringValue")
        return stringValue ?: ""
    }

    /**
     * Comparison ignores case; any other string, including "", returns default.
     */
    fun getBooleanConfig(key: String, default: Boolean = false): Boolean = when (getStringConfig(key).lowercase(Locale.getDefault())) {
        "yes", "true", "1" -> true
        "no", "false", "0" -> false
        else -> default
    }

    /**
     * The value is a percentage. With 30, the result is true when the draw in [0, 100) is below
     * 30, about 30% of calls. A value of 0 or a missing key never rolls in; 100 or more always
     * does.
     */
    fun isRolledIn(key: String): Boolean {
        // 默认值为 0
        val cacheOld = getStringConfig(key).toIntOrNull() ?: 0
        val random = Math.random() * 100
        val rollIn = cacheOld > random
        CoreLog.i(TAG, "cacheOld = $cacheOld, random = $random, $key = $rollIn")
        return rollIn
    }

    const val TAG = "TMEConfig"

    const val TAG_ADS_CONFIG = "tme_ads_config"

    /**
     * File name of the cached config under filesDir/TMEAds, not a storage key.
     */
    const val TAG_GLOBAL_CONFIG = "tme_ads_global_config"

    /**
     * Key within the tme_ads_config storage holding the last saved config version.
     */
    const val TAG_GLOBAL_VER = "tme_ads_global_config_ver"

    /**
     * Key within the tme_ads_config storage holding the last saved markTicSize.
     */
    const val TAG_GLOBAL_MARK_SIZE = "tme_ads_global_mark_size"

    const val HEADER_FORCE_KEY = "force"

    /**
     * Falls back to AppUtils.getContext when the SDK holds no context; if that throws, the error
     * is rethrown as IllegalStateException. The path is <filesDir>/TMEAds/tme_ads_global_config.
     */
    fun getConfigFilePath(): String {
        val context = TmeAdSdk.appContext ?: try {
            AppUtils.getContext()
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        return context.filesDir.absolutePath + File.separator + "TMEAds" + File.separator + TAG_GLOBAL_CONFIG
    }
}
