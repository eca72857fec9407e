/*
 * Holds reward video ad responses in memory per placement id, optionally persisted through
 * RewardPosAdInfoLocalStorage, and picks the highest-eCPM one to show. Most public methods first
 * call loadCache. On first use, or after an account switch resets cacheLoaded, loadCache replaces
 * posCache with what local storage returns when isCacheEnabled is true. addBody inserts and
 * persists, checkAdValid and clearInvalidAd drop expired or incomplete responses, and getBody
 * ranks by getEcpm. cacheBody marks a response as exposed in exposedFlags before removing it
 * through fillCache. Subclasses supply logTag and decide persistence through isCacheEnabled.
 */
package com.norratra.ad.cache4

import android.util.SparseIntArray
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.cache2.AdCacheStore
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.util.DecryptUtil
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.account.AccountManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 激励视频广告缓存
 */
abstract class RewardAdCache : BodyCache {

    /** 广告位缓存池 k-广告位 v-广告  */
    @Volatile
    var posCache: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>> =
        ConcurrentHashMap()

    /**
     * Decoded eCPM per AdInfo, keyed by System.identityHashCode, so a value is only reused for the
     * same object instance; entries are never removed here.
     */
    val ecpmCache: ConcurrentHashMap<Int, Long> = ConcurrentHashMap()

    internal val localStorage: RewardPosAdInfoLocalStorage =
        RewardPosAdInfoLocalStorage()

    /**
     * Per-RspBody flag keyed by identityHashCode: 1 after markCached or cacheBody, 0 after
     * markUncached. isCached reports true only for 1, and an absent key reads as 0.
     */
    val exposedFlags = SparseIntArray()
    /**
     * False until loadCache has pulled local storage in; reset to false on account change so the
     * next call reloads.
     */
    val cacheLoaded = AtomicBoolean(false)

    abstract val logTag: String

    init {
        TmeAdSdk.addUserChangedListener(object : AccountManager.Listener {
            override fun onUserChanged(
                initParams: InitParams,
                accountChanged: Boolean,
                identityChanged: Boolean
            ) {
                Logger.info(
                    logTag,
                    "换了用户账号?:$accountChanged, user:${initParams.userId}, 换了用户身份?:$identityChanged, memberLevel:${initParams.memberLevel}"
                )
                // With keep_reward_ad_cache set to true the listener returns at once, so the
                // identity check below is skipped too. Otherwise memory is emptied and the flag
                // reset before loadCache, which then takes whatever local storage returns.
                if (accountChanged) {
                    val keepCache =
                        initParams.extraMap["keep_reward_ad_cache"]
                    if (keepCache == true) {
                        Logger.info(logTag, "保持旧账号缓存")
                        return
                    } else {
                        posCache.clear()
                        cacheLoaded.set(false)
                        loadCache()
                    }
                }
                if (identityChanged) {
                    val needRemovePosIds = mutableListOf<String>()
                    val currentUserIdentity = initParams.memberLevel

                    // Ids are collected first and removed afterwards. A placement is dropped when
                    // its config lists the new memberLevel in disableRequestLevel; placements
                    // without a config stay.
                    posCache.forEach { (posId, _) ->
                        val disableRequestLevel = PosConfigManager.getConfig(posId)?.disableRequestLevel
                        if (disableRequestLevel?.contains(currentUserIdentity) == true) {
                            /** 该广告位不支持用户身份，在不支持的列表里  */
                            needRemovePosIds.add(posId)
                        }
                    }

                    Logger.info(
                        logTag,
                        "用户换了memberLevel:$currentUserIdentity, 清除激励视频缓存 size:${needRemovePosIds.size}"
                    )
                    if (needRemovePosIds.isNotEmpty()) {
                        needRemovePosIds.forEach { t ->
                            posCache.remove(t)
                        }
                    }
                }
            }
        })
    }

    /**
     * 添加广告到缓存
     */
    override fun addBody(posId: String, rewardAd: RspBody): Boolean {
        // Only the first AdInfo of the first pos entry decides. A missing noCache counts as 0, so
        // only an explicit non-zero value rejects the response.
        val adInfo = rewardAd.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
        val canCache = (adInfo?.base?.noCache ?: 0) == 0
        if (!canCache) {
            Logger.warn(logTag, "putCache posId:$posId, req=${rewardAd.seq}, id= ${adInfo?.base?.cl} disable cache by Advertiser")
            return false
        }
        // Loading before the insert matters: a later first load could replace posCache with the
        // stored map and lose this entry.
        loadCache()
        val adBeans = posCache[posId] ?: CopyOnWriteArraySet()
        adBeans.add(rewardAd)
        posCache[posId] = adBeans
        if (isCacheEnabled()) {
            // The whole map is handed to storage, not just this placement's set.
            localStorage.cacheAdToLocal(posId, posCache)
        }
        Logger.info(logTag, "putCache posId:$posId, rewardAd channel:${rewardAd.adChannelId}")
        return true
    }

    /**
     * 清理无效广告items
     */
    fun clearInvalidAd(posId: String): Boolean {
        loadCache()
        var clearInvalidAdNum = 0
        val adSet = getPosCache(posId)
        // CopyOnWriteArraySet iterates over a snapshot, so removing inside forEach does not
        // disturb the loop. The method returns true when at least one response was dropped; a
        // placement without entries yields false.
        adSet?.forEach {
            val invalid = checkAdValid(posId, it)
            if (invalid != null) {
                adSet.remove(it)
                clearInvalidAdNum++
            }
        }
        Logger.info(
            logTag,
            "clearInvalidAd,广告位$posId, 清理无效广告个数:$clearInvalidAdNum, 剩余个数：${adSet?.size}"
        )
        return clearInvalidAdNum > 0
    }

    fun loadCache() {
        if (cacheLoaded.compareAndSet(false, true)) {
            // The stored map replaces the in-memory one only when persistence is on and storage
            // returns non-null; otherwise the existing posCache stays.
            posCache = if (isCacheEnabled()) {
                localStorage.getAllAds()
            } else {
                null
            } ?: posCache
            Logger.info(logTag, "从本地文件读取到内存成功, user:${TmeAdSdk.userId},")
        }
    }

    /**
     * 是否启用本地持久化缓存
     */
    abstract fun isCacheEnabled(): Boolean

    /**
     * 校验广告有效期及素材
     */
    fun checkAdValid(posId: String, response: RspBody): Int? {
        loadCache()
        // Returns null when valid, 1001 when there is no pos entry or no AdInfo, 1003 when outside
        // the time window, and 1002 when a required resource url is empty. All AdInfos are
        // gathered, but only the first is checked.
        val posAdInfoList = response.rptMsgPosAdInfo
        if (posAdInfoList != null && posAdInfoList.isNotEmpty()) {
            val adInfos = ArrayList<AdInfo>()
            for (posAd in posAdInfoList) {
                val adList = posAd.rptMsgAdInfo
                if (adList != null) {
                    adInfos.addAll(adList)
                }
            }
            if (adInfos.isEmpty()) {
                Logger.error(logTag, "checkAdValid, $posId, response adList is empty!")
                return 1001
            }

            val adInfo = adInfos.firstOrNull()

            // 后台有效期时间是秒
            val currentTimeSeconds: Long = System.currentTimeMillis() / 1000
            // The valid window is effectiveTime <= now < expiresTime, in seconds. With
            // effectiveTime 100 and expiresTime 200, now 150 passes and now 200 returns 1003. A
            // missing expiresTime becomes 0, so such a response always counts as expired.
            if ((adInfo?.base?.effectiveTime ?: 0L) > currentTimeSeconds ||
                currentTimeSeconds >= (adInfo?.base?.expiresTime ?: 0L)
            ) {
                Logger.warn(
                    logTag,
                    "checkAdValid, $posId, expired, expiresTime:${adInfo?.base?.expiresTime}"
                )
                return 1003
            }

            if (TmeAdSdk.isTestMode() || AppUtils2.isDebuggable()) {
                Logger.info(
                    logTag, "checkAdValid, $posId, adId:${adInfo?.base?.cl} " +
                            "currentTimeSeconds:$currentTimeSeconds, " +
                            "effectiveTime:${adInfo?.base?.effectiveTime}, " +
                            "expiresTime:${adInfo?.base?.expiresTime}"
                )
            }
            val posConfigBean = PosConfigManager.getConfig(posId)
            val checkResourceType = posConfigBean?.checkResourceType
            // Type 1 needs an image url, 2 a video url, and 3 at least one of them. The first
            // unknown type ends the loop, so types after it are not checked. No config or an empty
            // list skips resource checks.
            if (!checkResourceType.isNullOrEmpty()) {
                for (it in checkResourceType) {
                    when (it) {
                        1 -> {
                            if (adInfo?.ui?.img.isNullOrEmpty()) {
                                Logger.error(logTag, "pos id : $posId, img url is empty")
                                Logger.error(logTag, "checkAdValid, $posId, reward ad resource url invalid")
                                AttaReportManager.reportAtta("resource_url_empty", adInfo)
                                return 1002
                            }
                        }
                        2 -> {
                            if (adInfo?.ui?.video.isNullOrEmpty()) {
                                Logger.error(logTag, "pos id : $posId, video url is empty")
                                Logger.error(logTag, "checkAdValid, $posId, reward ad resource url invalid")
                                AttaReportManager.reportAtta("resource_url_empty", adInfo)
                                return 1002
                            }
                        }
                        3 -> {
                            if (adInfo?.ui?.img.isNullOrEmpty() && adInfo?.ui?.video.isNullOrEmpty()) {
                                Logger.error(logTag, "pos id : $posId, video and img url are empty")
                                Logger.error(logTag, "checkAdValid, $posId, reward ad resource url invalid")
                                AttaReportManager.reportAtta("resource_url_empty", adInfo)
                                return 1002
                            }
                        }
                        // 未知类型时停止校验
                        else -> break
                    }
                }
            }
            Logger.info(logTag, "checkAdValid, $posId, valid")
            return null
        }
        Logger.error(logTag, "checkAdValid, $posId, response posAdInfos is null or empty!")
        return 1001
    }

    /**
     * 从缓存中移除广告
     */
    override fun fillCache(posId: String, body: RspBody?): Boolean {
        loadCache()
        // Removes body from the placement's set. Returns true only if it was present, and only
        // then rewrites local storage.
        if (posCache.isNullOrEmpty()) {
            Logger.info(logTag, "removeCache cache map is null")
            return false
        }
        if (body == null) {
            Logger.info(logTag, "removeCache, rspBody is null")
            return false
        }
        val result = posCache[posId]?.remove(body)
        if (result == true && isCacheEnabled()) {
            localStorage.cacheAdToLocal(posId, posCache)
        }
        Logger.info(logTag, "removeCache posId:$posId, result:$result")
        return result == true
    }

    override fun isCached(body: RspBody?): Boolean {
        loadCache()
        if (body == null) {
            return false
        }
        // Looks up by object identity, so an equal but different RspBody instance reads as not
        // cached.
        return exposedFlags.get(System.identityHashCode(body)) == 1
    }

    override fun getBody(posId: String): RspBody? {
        loadCache()
        val curPosCache = getPosCache(posId)
        var maxEcpmRewardAd: RspBody? = null
        if (curPosCache != null) {
            // Starting at -1 and taking the first element while nothing is chosen means any
            // non-empty set yields a result even when every eCPM is 0. Ties keep the earlier
            // element, so eCPMs 0, 50, 50 select the second. The chosen body stays in the cache.
            var maxEcpmValue = -1L
            val sb = StringBuilder("")
            for (it in curPosCache) {
                val ecpm = getEcpm(it.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull())
                if (maxEcpmRewardAd == null || ecpm > maxEcpmValue) {
                    maxEcpmRewardAd = it
                    maxEcpmValue = ecpm
                }
                if (sb.isEmpty()) {
                    sb.append(describe(it))
                } else {
                    sb.append("\n").append(describe(it))
                }
            }
            Logger.info(
                logTag, "getMaxEcpmAd," + "取本地最高ecpm广告, "
                        + "结果：" + describe(maxEcpmRewardAd) + ", 详细:\n" + sb
            )
        }
        return maxEcpmRewardAd
    }

    override fun describe(rspBody: RspBody?): String {
        rspBody ?: return ""
        val rawAdInfo = rspBody.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull()
        return "id:${rawAdInfo?.base?.cl}, ecpm:${getEcpm(rawAdInfo)}"
    }

    fun getEcpm(rewardAdItem: AdInfo?): Long {
        loadCache()
        return if (rewardAdItem == null) {
            0
        } else {
            // A null item or a missing or empty price gives 0, and an empty price is not memoized.
            // The price is decrypted into JSON whose field name is the MD5 of today's date
            // formatted Mdd, for example "305" on 5 March. Negative values become 0, and any
            // exception yields 0.
            try {
                val rewardAdItemHashCode = System.identityHashCode(rewardAdItem)
                var ecpm = ecpmCache[rewardAdItemHashCode]
                if (ecpm == null) {
                    val price = rewardAdItem.base?.price ?: ""
                    if (price.isNotEmpty() && price.length > 0) {
                        var ecpmKey = ""
                        try {
                            val date = Date()
                            val dateFormat = SimpleDateFormat("Mdd", Locale.CHINA)
                            val canonicalDateStr = dateFormat.format(date)
                            ecpmKey = EncryptManager.computeMd5(canonicalDateStr)
                        } catch (e: Exception) {
                            Logger.debug("DecryptUtil", "getEcpmKey error:" + e.message)
                        }
                        val decodeStr = DecryptUtil.decrypt(price)
                        val priceJO = JSONObject(decodeStr)
                        var ecpmValue = priceJO.optLong(ecpmKey, 0)
                        if (ecpmValue < 0) {
                            ecpmValue = 0
                        }
                        ecpm = ecpmValue
                        // Later calls for the same object reuse this value regardless of the date,
                        // so the date-based key is only read on the first lookup.
                        ecpmCache[rewardAdItemHashCode] = ecpmValue
                    }
                }
                ecpm ?: 0L
            } catch (t: Throwable) {
                Logger.errorWithThrowable(logTag, "decodeEcpm error", t)
                0L
            }
        }
    }

    /** When an ad was last requested for posId (ms), kept as "<posId>_lastRequestTime"; 0 if never. */
    fun getLastRequestTime(posId: String): Long = AdCacheStore().getLong("${posId}_lastRequestTime", 0L)

    /**
     * Writes the value read back by getLastRequestTime, under the same key.
     */
    fun updateLastRequestTime(posId: String, time: Long) {
        AdCacheStore().putLong("${posId}_lastRequestTime", time)
    }

    fun getPosCacheSize(posId: String): Int {
        loadCache()
        return posCache[posId]?.size ?: 0
    }

    override fun cacheBody(posId: String, body: RspBody?) {
        loadCache()
        if (body == null) {
            return
        }
        // Every placement except this literal id gets its exposure flag set; for that one only the
        // removal happens.
        if (posId != "30203401") {
            exposedFlags.put(System.identityHashCode(body), 1)
        }
        fillCache(posId, body)
    }

    /**
     * Returns the live set, not a copy, so callers that remove from it, as clearInvalidAd does,
     * change the cache directly. Unlike most methods it does not call loadCache itself. Returns
     * null for an empty map or an unknown placement.
     */
    fun getPosCache(posId: String): CopyOnWriteArraySet<RspBody>? {
        if (posCache.isEmpty()) {
            Logger.info(logTag, "getPosCache($posId), 无缓存")
            return null
        }
        var rspBodySet = posCache[posId]
        if (rspBodySet == null) {
            rspBodySet = posCache[posId]
        }
        Logger.info(logTag, "getPosCache($posId), 缓存数${rspBodySet?.size}")
        return rspBodySet
    }

    override fun markCached(body: RspBody?) {
        if (body != null) exposedFlags.put(System.identityHashCode(body), 1)
    }

    override fun markUncached(body: RspBody?) {
        // Sets 0 rather than deleting the key; isCached treats 0 and an absent key alike.
        exposedFlags.put(System.identityHashCode(body), 0)
    }
}
