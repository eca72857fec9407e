package com.norratra.ad.config2

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norratra.ad.base.net.Request
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.MediumConfig
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.storage.KvStorageManager
import com.norratra.ad.url.UrlBuilder
import com.norratra.ad.util.JsonUtils
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

/**
 * Ad slot (pos) configs of the medium, pulled from the ad server (`sdk/posConfig`) and kept in memory
 * and in the "tme_ad_pos_config_new" storage. The stored copy is the standby: it serves the slots
 * until a pull succeeds, and stays in use when a pull fails.
 *
 * Response: `{"retCode":0,"config":[{"pid":"<posId>", ...PosConfigBean fields}],"mediumConf":{...}}`.
 */
object PosConfigManager {

    private const val TAG = "PosConfigManager"
    const val STORAGE_NAME = "tme_ad_pos_config_new"
    private const val KEY_RESPONSE = "pos_config_response"

    /** posId -> parsed slot config. */
    @JvmField
    val posIdConfigMap = ConcurrentHashMap<String, PosConfigBean>()

    /** posId -> raw slot config JSON, for fields PosConfigBean does not carry (ext ...). */
    private val jsonConfigMap = ConcurrentHashMap<String, JsonObject>()

    /** Medium-wide config of the last pull (materials to preload, purchase info ...). */
    @JvmStatic
    @Volatile
    var config: MediumConfig? = null

    @Volatile
    private var standbyLoaded = false

    @Volatile
    private var lastParams: InitParams? = null

    /** The slot config store; also reachable under the names its callers use. */
    object Store {
        @JvmOverloads
        fun getPosConfig(posId: String?, fromStandby: Boolean = false): PosConfigBean? = PosConfigManager.getPosConfig(posId, fromStandby)
        @JvmOverloads
        fun getConfig(posId: String?, fromStandby: Boolean = false): PosConfigBean? = getPosConfig(posId, fromStandby)
        fun getPosBean(posId: String?, fromStandby: Boolean): PosConfigBean? = getPosConfig(posId, fromStandby)
        fun get(posId: String?, fromStandby: Boolean): PosConfigBean? = getPosConfig(posId, fromStandby)
        fun getBean(posId: String?, fromStandby: Boolean): PosConfigBean? = getPosConfig(posId, fromStandby)

        /** Raw JSON config of one slot, or null when the slot is unknown. */
        fun getJsonConfig(posId: String?): JsonObject? {
            if (posId.isNullOrEmpty()) return null
            ensureStandby()
            return jsonConfigMap[posId]
        }

        /** Whether the cover of the slot's video ads is preloaded. */
        fun isPreloadEnabled(posId: String?): Boolean = getPosConfig(posId)?.withoutPreloadCover != true
    }

    @JvmField val configStore = Store
    @JvmField val store = Store
    @JvmField val posConfigStore = Store
    @JvmField val configCache = Store
    @JvmField val posConfigCache = Store
    @JvmField val posConfigs = Store
    @JvmField val posConfigManager2 = Store
    @JvmField val videoCoverStrategy = Store

    /** Same store, for callers written as `PosConfigManager.VideoCoverStrategy.getBean(...)`. */
    @JvmField val VideoCoverStrategy = Store

    @JvmStatic
    fun getInstance(): Store = Store

    /** Config of [posId]; reads the stored standby first if nothing was loaded yet. */
    @JvmStatic
    @JvmOverloads
    fun getPosConfig(posId: String?, fromStandby: Boolean = false): PosConfigBean? {
        if (posId.isNullOrEmpty()) return null
        if (fromStandby || !standbyLoaded) ensureStandby()
        return posIdConfigMap[posId]
    }

    @JvmStatic
    fun getConfig(posId: String?): PosConfigBean? = getPosConfig(posId)

    @JvmStatic
    fun getPosConfigBean(posId: String?): PosConfigBean? = getPosConfig(posId)

    @JvmStatic
    fun getMediumConfig(): MediumConfig? {
        ensureStandby()
        return config
    }

    @JvmStatic
    fun getAdPurchaseInfo(): String = getMediumConfig()?.adPurchaseInfo ?: ""

    /** The raw "mediumConf" object of the last pull (getIaaInfo reads from it). */
    private var mediumJson: JsonObject? = null

    /**
     * The IAA info of the medium config ("iaaInfo" of "mediumConf") as JSON, for the AMS load
     * params; null when the config has none.
     */
    @JvmStatic
    fun getIaaInfo(): org.json.JSONObject? {
        ensureStandby()
        val iaa = mediumJson?.get("iaaInfo")?.takeIf { it.isJsonObject } ?: return null
        return try {
            org.json.JSONObject(iaa.toString())
        } catch (e: org.json.JSONException) {
            null
        }
    }

    /** Seconds of the download-zone countdown of the slot (1800 when the slot does not say). */
    @JvmStatic
    fun getDownloadZoneCountdown(posId: String?): Int = getPosConfig(posId)?.downloadZoneCountdown ?: 1800

    /** An int from the slot's extMap, [default] when the slot or the key is missing. */
    @JvmStatic
    fun getCustomExtra(posId: String?, key: String, default: Int): Int =
        getPosConfig(posId)?.getExtraValueInt(key, default) ?: default

    /** Whether ad requests of the slot are reported (maRequestReport). */
    @JvmStatic
    fun isReportEnabled(posId: String?): Boolean = getPosConfig(posId)?.maRequestReport == true

    /** Whether the slot's ad requests are reported to MA (maRequestReport; AdLoader.reportRequest asks). */
    @JvmStatic
    fun isCoverEnabled(posId: String?): Boolean = getPosConfig(posId)?.maRequestReport == true

    /** Pulls the configs again with the last init params. */
    @JvmStatic
    fun updatePosConfig(context: Context?, params: InitParams?) {
        requestWithStandby(TmeAdSdk.appId, params ?: lastParams, false, true)
    }

    /**
     * Loads the stored standby (on the first call), then pulls the configs from the server. A pull
     * that fails or answers retCode != 0 keeps the current configs.
     */
    @JvmStatic
    @JvmOverloads
    fun requestWithStandby(appId: String, params: InitParams?, isFirstTime: Boolean, force: Boolean = false) {
        if (params != null) lastParams = params
        if (isFirstTime) ensureStandby()
        if (appId.isEmpty()) {
            CoreLog.e(TAG, "request error no appId!")
            return
        }
        ConfigManager2.requestConfig("PosConfig", { buildRequest(appId, params ?: lastParams, force) }) { body ->
            if (body.isEmpty() || !applyResponse(body)) {
                CoreLog.i(TAG, "pos config pull failed, keep ${posIdConfigMap.size} slots")
                return@requestConfig
            }
            KvStorageManager.getStorage(STORAGE_NAME).put(KEY_RESPONSE, body)
            CoreLog.i(TAG, "pos config updated, ${posIdConfigMap.size} slots")
            ResourcePreloadManager.preload()
        }
    }

    private fun buildRequest(appId: String, params: InitParams?, force: Boolean): Request {
        val query = StringBuilder("sdk/posConfig?mediumId=").append(encode(appId))
            .append("&memberLevel=").append(params?.memberLevel ?: TmeAdSdk.memberLevel)
            .append("&userId=").append(encode(params?.userId ?: TmeAdSdk.userId))
        val builder = Request.Builder().setUrl(UrlBuilder.buildUrlForPath(query.toString()))
        for ((k, v) in TmeConfigManager.buildRequestHeaders(origin = if (force) System.currentTimeMillis() else null)) {
            if (v != null) builder.putHeader(k, v)
        }
        return builder.build()
    }

    private fun encode(s: String): String = try {
        URLEncoder.encode(s, "UTF-8")
    } catch (e: Exception) {
        s
    }

    /** Parses a response and replaces the configs; false when it is not a retCode 0 response. */
    @JvmStatic
    fun applyResponse(body: String): Boolean {
        val root = try {
            JsonParser.parseString(body).asJsonObject
        } catch (e: Exception) {
            CoreLog.e(TAG, "parse pos config error", e)
            return false
        }
        if (root.get("retCode")?.asInt != 0) {
            CoreLog.e(TAG, "pos config retCode=${root.get("retCode")}")
            return false
        }
        val beans = HashMap<String, PosConfigBean>()
        val jsons = HashMap<String, JsonObject>()
        root.getAsJsonArray("config")?.forEach { element ->
            if (!element.isJsonObject) return@forEach
            val json = element.asJsonObject
            val bean = JsonUtils.gson().fromJson(json, PosConfigBean::class.java) ?: return@forEach
            if (bean.pid.isNotEmpty()) {
                beans[bean.pid] = bean
                jsons[bean.pid] = json
            }
        }
        posIdConfigMap.keys.retainAll(beans.keys)
        posIdConfigMap.putAll(beans)
        jsonConfigMap.keys.retainAll(jsons.keys)
        jsonConfigMap.putAll(jsons)
        root.getAsJsonObject("mediumConf")?.let {
            config = JsonUtils.gson().fromJson(it, MediumConfig::class.java)
            mediumJson = it
        }
        standbyLoaded = true
        return true
    }

    private fun ensureStandby() {
        if (standbyLoaded) return
        synchronized(this) {
            if (standbyLoaded) return
            try {
                val stored = KvStorageManager.getStorage(STORAGE_NAME).getString(KEY_RESPONSE, "")
                if (stored.isNotEmpty()) applyResponse(stored)
            } catch (t: Throwable) {
                CoreLog.e(TAG, "read standby pos config error", t)
            }
            standbyLoaded = true
        }
    }
}
