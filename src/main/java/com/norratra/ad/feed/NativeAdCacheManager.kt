/*
 * Keeps an in-memory pool of native ad responses for each placement id and copies it to storage
 * under "native_ad_cache". On first use, the object loads the saved pool and registers a listener
 * that clears or trims the pool when the user changes. putCache adds responses. checkAdValid and
 * clearInvalidAds drop responses that are out of their time window or lack required resources.
 * getMaxEcpmAd picks which response to show: a contract ad wins outright, otherwise the highest
 * ecpm wins. removeCache deletes a shown ad. Ecpm values are decrypted from each ad's price once
 * and memoized in ecpmCache, so removal paths also drop those entries.
 */
package com.norratra.ad.feed

import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.listener.UserChangedListener
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.loader3.AdLogUtil
import com.norratra.ad.logging.ValueLogUtils
import com.norratra.ad.cache4.IntegerLogUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.PosAdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.util.DecryptUtil
import com.norratra.ad.util.JsonUtils as GsonUtils
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Kotlin runs property initializers and the init block once, at the first access to any member,
 * under the JVM class-initialization lock, so the storage read and listener registration happen
 * then.
 */
public object NativeAdCacheManager {
    private const val TAG = "NativeAdCacheManager"
    /**
     * Result codes of checkAdValid, where null means valid: RESPONSE_ERROR when the response holds
     * no ad, ERROR_RESOURCE_URL_EMPTY when a required image or video url is empty, EXPIRED when
     * the time window check fails.
     */
    private const val ERROR_RESOURCE_URL_EMPTY: Int = 1002
    private const val EXPIRED: Int = 1003
    private const val RESPONSE_ERROR: Int = 1001

    /**
     * Maps a placement id to its cached responses. It is a volatile var because the init block may
     * replace the whole map with the one loaded from storage. The sets are CopyOnWriteArraySet, so
     * loops in getMaxEcpmAd and clearInvalidAds walk a snapshot while other threads add or remove,
     * and an equal RspBody is stored only once.
     */
    @JvmField
    @Volatile
    public var posCache: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>> = ConcurrentHashMap()

    /**
     * Memo of decoded ecpm, keyed by System.identityHashCode of an AdInfo. getEcpm fills it and
     * removeEcpmCache trims it, so only the same AdInfo instance hits it.
     */
    @JvmField
    public val ecpmCache: ConcurrentHashMap<Int, Long> = ConcurrentHashMap()

    /**
     * Declared before the init block, and initializers run in textual order, so storage and
     * posCache already exist when init reads from them.
     */
    @JvmField
    public val storage: NativeAdCacheStorage = NativeAdCacheStorage()

    init {
        val loaded = AtomicBoolean(false)
        if (loaded.compareAndSet(false, true)) {
            // Start time for the elapsed-time values in the load logs.
            val currentTimeMillis = System.currentTimeMillis()
            var memCache: ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>? = null
            try {
                // "{}" is only the default for a missing key; saved data is a JSON array, so an
                // empty string and "{}" both mean nothing was stored.
                val json = storage.getString("native_ad_cache", "{}")
                if (json.length == 0 || json == "{}") {
                    CoreLog.info("NativeAdLocalStorage", "getAllAdsAsync fail, 本地无数据")
                } else {
                    // Expected shape is an array of objects, each with "posId" and an "ads" array
                    // of serialized RspBody. A non-array throws and ends up in the catch below.
                    val array = JSONArray(json)
                    val length = array.length()
                    if (length == 0) {
                        CoreLog.info("NativeAdLocalStorage", "getAllAdsAsync fail, 耗时: " + (System.currentTimeMillis() - currentTimeMillis))
                    } else {
                        val loadedMap = ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>()
                        for (i in 0 until length) {
                            val item = array.optJSONObject(i)
                            if (item != null) {
                                val posId = item.optString("posId")
                                val ads = item.optJSONArray("ads")
                                // Placements with a missing or empty ads array are left out of the
                                // map, so getPosCache returns null for them.
                                if (ads != null && ads.length() > 0) {
                                    val set = CopyOnWriteArraySet<RspBody>()
                                    val adsLength = ads.length()
                                    for (j in 0 until adsLength) {
                                        // Each ad entry is turned back into a string and parsed on
                                        // its own; null results are skipped, so only those entries
                                        // are lost.
                                        val body = GsonUtils.fromJson(ads.get(j).toString(), RspBody::class.java)
                                        if (body != null) {
                                            set.add(body)
                                        }
                                    }
                                    loadedMap.put(posId, set)
                                }
                            }
                        }
                        CoreLog.info("NativeAdLocalStorage", "getAllAdsAsync success, 耗时: " + (System.currentTimeMillis() - currentTimeMillis))
                        // The loaded map replaces posCache only after the whole array was read;
                        // any throw leaves the current empty map in place.
                        memCache = loadedMap
                    }
                }
            } catch (e: Throwable) {
                // Catching Throwable keeps bad saved data from failing class initialization, which
                // would leave the object unusable.
                CoreLog.errorWithThrowable("NativeAdLocalStorage", "getAllAdsAsync error, 耗时: " + (System.currentTimeMillis() - currentTimeMillis), e)
            }
            if (memCache != null) {
                posCache = memCache
            }
            CoreLog.info(TAG, "从本地文件读取到内存成功, user:" + TmeAdSdk.userId + ",")
        }
        // On an account change, the whole pool and its saved copy are dropped unless
        // madReportBeanOpt equals 1. On an identity change, only placements whose config lists the
        // new memberLevel in disableRequestLevel are dropped.
        val userChangedListener = object : UserChangedListener {
            override fun onUserChanged(params: InitParams, isNewAccount: Boolean, isNewUser: Boolean) {
                CoreLog.info(TAG, "换了用户账号?:" + isNewAccount + ", user:" + params.userId + ", 换了用户身份?:" + isNewUser + ", memberLevel:" + params.memberLevel)
                if (isNewAccount) {
                    if (TmeConfigManager.madReportBeanOpt != 1) {
                        posCache.clear()
                        storage.remove("native_ad_cache")
                    }
                }
                if (isNewUser) {
                    val disabledPosIds = ArrayList<String>()
                    val memberLevel = params.memberLevel
                    // Ids are collected first and removed in a second loop. Placements with no
                    // config bean are kept.
                    for (entry in posCache.entries) {
                        val posId = entry.key
                        val bean = PosConfigManager.configStore.getPosBean(posId, false)
                        if (bean != null) {
                            val disableRequestLevel = bean.disableRequestLevel
                            if (disableRequestLevel != null && disableRequestLevel.contains(memberLevel)) {
                                disabledPosIds.add(posId)
                            }
                        }
                    }
                    CoreLog.info(TAG, "用户换了memberLevel:" + memberLevel + ", 清除激自渲染缓存 size:" + disabledPosIds.size)
                    if (disabledPosIds.isNotEmpty()) {
                        // One empty map is shared by every storage.cacheAd call here, where the
                        // other callers pass posCache.
                        val emptyCache = ConcurrentHashMap<String, CopyOnWriteArraySet<RspBody>>()
                        for (posId in disabledPosIds) {
                            posCache.remove(posId)
                            storage.cacheAd(posId, emptyCache)
                        }
                    }
                }
            }
        }
        // The listener is added only when this object is first touched, so user changes before
        // that moment never reach it.
        TmeAdSdk.userChangedListeners.add(userChangedListener)
    }

    /**
     * Returns the live set, not a copy, so a caller's add or remove changes the pool itself; the
     * saved copy changes only when storage.cacheAd runs next. Returns null when the map is empty
     * or the id is absent.
     */
    @JvmStatic
    public fun getPosCache(posId: String): CopyOnWriteArraySet<RspBody>? {
        val isEmpty = posCache.isEmpty()
        if (isEmpty) {
            CoreLog.info(TAG, "getPosCache($posId), 无缓存")
            return null
        }
        var rspBodySet = posCache.get(posId)
        // the lookup is repeated once when the first one finds nothing
        if (rspBodySet == null) {
            rspBodySet = posCache.get(posId)
        }
        // The count is null when the placement has no set.
        IntegerLogUtils.logAppendInteger(StringBuilder("getPosCache(").append(posId).append("), 缓存数"), rspBodySet?.size, TAG)
        return rspBodySet
    }

    /** When each pos id last sent an ad request (ms), for the request interval check. */
    @JvmField
    public val lastLoadTimes: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

    /** When each cached ad went into the pool (ms), by the ad's cl id. */
    @JvmField
    public val adCacheTimes: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

    /**
     * Paired with getLastLoadTime, which callers compare against the current time for the request
     * interval.
     */
    @JvmStatic
    public fun updateLastLoadTime(posId: String) {
        lastLoadTimes[posId] = System.currentTimeMillis()
    }

    /** 0 when the pos id never requested. */
    @JvmStatic
    public fun getLastLoadTime(posId: String): Long = lastLoadTimes[posId] ?: 0L

    /** When [adInfo] went into the cache pool, or null when it is not cached. */
    @JvmStatic
    public fun getAdCacheTime(adInfo: AdInfo?): Long? {
        // Ads without a base or a cl are never recorded by putCache, so they always get null here.
        val id = adInfo?.base?.cl ?: return null
        return adCacheTimes[id]
    }

    /**
     * Puts [response] into the pool of [posId] unless its first ad says noCache = 1 or it carries
     * no ad; the pool is saved to storage and [onCached] gets the cached ad (reason null).
     */
    @JvmStatic
    public fun putCache(posId: String, response: RspBody, onCached: ((AdInfo, String?) -> Unit)?) {
        // Only the first ad of the first PosAdInfo is examined. When either list is null or empty,
        // nothing is cached and onCached is not called.
        val adInfo = response.rptMsgPosAdInfo?.firstOrNull()?.rptMsgAdInfo?.firstOrNull() ?: return
        // A missing noCache counts as 0, which means the response is cached.
        if ((adInfo.base?.noCache ?: 0) == 1) {
            CoreLog.info(TAG, "putCache($posId), noCache ad, not cached")
            return
        }
        // Kotlin's getOrPut on a ConcurrentMap keeps the set already in the map if another thread
        // added one first; add ignores a response equal to one already in the set.
        posCache.getOrPut(posId) { CopyOnWriteArraySet() }.add(response)
        // Caching another ad with the same cl overwrites its time.
        adInfo.base?.cl?.let { adCacheTimes[it] = System.currentTimeMillis() }
        // The whole map is handed to storage on every put.
        storage.cacheAd(posId, posCache)
        onCached?.invoke(adInfo, null)
    }

    @JvmStatic
    public fun getPosAdCount(posId: String): Int {
        return posCache.get(posId)?.size ?: 0
    }

    /**
     * Removes every response in the placement's set that holds an ad equal to adInfo in any
     * PosAdInfo. It then drops their ecpm entries and saves the pool. Returns true only when the
     * set actually changed.
     */
    @JvmStatic
    public fun removeCache(adInfo: AdInfo?, posId: String): Boolean {
        var removed: Boolean = false
        if (adInfo == null) {
            CoreLog.info(TAG, "removeCache, adInfo is null")
            return false
        }
        if (posCache.isEmpty()) {
            CoreLog.info(TAG, "removeCache cache map is null")
            return false
        }
        val rspBodySet = posCache.get(posId)
        if (rspBodySet == null) {
            CoreLog.info(TAG, "removeCache,${posId} rspBodySet is null")
            return false
        }
        val startTime = System.currentTimeMillis()
        val removeList = ArrayList<RspBody>()
        for (rspBody in rspBodySet) {
            val rptMsgPosAdInfo = rspBody.rptMsgPosAdInfo
            var matchedPosAdInfo: PosAdInfo? = null
            if (rptMsgPosAdInfo != null) {
                for (posAdInfo in rptMsgPosAdInfo) {
                    val rptMsgAdInfo = posAdInfo.rptMsgAdInfo
                    var matchedAdInfo: AdInfo? = null
                    if (rptMsgAdInfo != null) {
                        for (candidate in rptMsgAdInfo) {
                            // Matching uses AdInfo.equals, so what counts as the same ad depends
                            // on how AdInfo defines equality.
                            if (candidate == adInfo) {
                                matchedAdInfo = candidate
                                break
                            }
                        }
                    }
                    if (matchedAdInfo != null) {
                        matchedPosAdInfo = posAdInfo
                        break
                    }
                }
            }
            if (matchedPosAdInfo != null) {
                removeList.add(rspBody)
            }
        }
        CoreLog.error(TAG, "removeCache posId:$posId removeList.size:" + removeList.size)
        try {
            // Removing through a Set means each response is checked once. A throw is logged and
            // leaves removed false.
            removed = rspBodySet.removeAll(removeList.toSet())
            if (removed) {
                // Ecpm entries are dropped and storage is written only when something was really
                // removed.
                removeEcpmCache(removeList)
                storage.cacheAd(posId, posCache)
            }
        } catch (th: Throwable) {
            CoreLog.error(TAG, "removeCache error:$th")
        }
        CoreLog.info(TAG, "removeCache posId:" + posId + " " + adInfo.reqSeq + " result:" + removed + " cost:" + (System.currentTimeMillis() - startTime))
        return removed
    }

    @JvmStatic
    public fun removeEcpmCache(removeList: ArrayList<RspBody>) {
        for (rspBody in removeList) {
            val rptMsgPosAdInfo = rspBody.rptMsgPosAdInfo
            if (rptMsgPosAdInfo != null) {
                val posAdInfo = rptMsgPosAdInfo.firstOrNull()
                if (posAdInfo != null) {
                    val rptMsgAdInfo = posAdInfo.rptMsgAdInfo
                    if (rptMsgAdInfo != null) {
                        val adInfo = rptMsgAdInfo.firstOrNull() ?: continue
                        ecpmCache.remove(System.identityHashCode(adInfo))
                    }
                }
            }
        }
    }

    /**
     * Runs checkAdValid on each cached response of the placement and removes those that get any
     * code. This changes only the in-memory set, through the live reference from getPosCache.
     */
    @JvmStatic
    public fun clearInvalidAds(posId: String, removeCallback: ((AdInfo, Int) -> Unit)?) {
        val posCache = getPosCache(posId)
        val removeList = ArrayList<RspBody>()
        if (posCache != null) {
            for (rspBody in posCache) {
                if (checkAdValid(posId, rspBody) != null) {
                    removeList.add(rspBody)
                }
            }
        }
        var removed = false
        // Size before removal. Each callback gets the running count, then it is lowered by one;
        // for example, with 5 cached and 2 invalid, the callbacks get 5 and then 4.
        var count: Int = posCache?.size ?: 0
        if (posCache != null && posCache.removeAll(removeList.toSet())) {
            removed = true
        }
        // Callbacks run only when the set changed; removed responses without a first ad produce no
        // callback.
        if (removed && removeCallback != null) {
            for (rspBody in removeList) {
                val rptMsgPosAdInfo = rspBody.rptMsgPosAdInfo
                if (rptMsgPosAdInfo != null) {
                    val posAdInfo = rptMsgPosAdInfo.firstOrNull()
                    if (posAdInfo != null) {
                        val rptMsgAdInfo = posAdInfo.rptMsgAdInfo
                        if (rptMsgAdInfo != null) {
                            val adInfo = rptMsgAdInfo.firstOrNull()
                            if (adInfo != null) {
                                removeCallback.invoke(adInfo, count)
                                count--
                            }
                        }
                    }
                }
            }
        }
        IntegerLogUtils.logAppendInteger(
            StringBuilder("clearInvalidAd,广告位").append(posId)
                .append(", 清理结果:").append(removed)
                .append(", 清理无效广告个数:").append(removeList.size)
                .append(", 剩余个数："),
            posCache?.size,
            TAG
        )
    }

    /**
     * True when any ad in any PosAdInfo has base.isContract equal to 1. Ads without a base are
     * skipped, and a null list gives false.
     */
    @JvmStatic
    public fun hasContractAd(response: RspBody): Boolean {
        val rptMsgPosAdInfo = response.rptMsgPosAdInfo
        var contractPosAdInfo: PosAdInfo? = null
        if (rptMsgPosAdInfo != null) {
            for (posAdInfo in rptMsgPosAdInfo) {
                val rptMsgAdInfo = posAdInfo.rptMsgAdInfo
                var contractAdInfo: AdInfo? = null
                if (rptMsgAdInfo != null) {
                    for (adInfo in rptMsgAdInfo) {
                        val base = adInfo.base ?: continue
                        val contract = base.isContract
                        if (contract != null && contract == 1) {
                            contractAdInfo = adInfo
                            break
                        }
                    }
                }
                if (contractAdInfo != null) {
                    contractPosAdInfo = posAdInfo
                    break
                }
            }
        }
        return if (contractPosAdInfo != null) true else false
    }

    @JvmStatic
    public fun checkAdValid(posId: String, response: RspBody): Int? {
        val rptMsgPosAdInfo = response.rptMsgPosAdInfo
        if (rptMsgPosAdInfo != null) {
            if (!rptMsgPosAdInfo.isEmpty()) {
                // Flattens the ads of every PosAdInfo, only to tell an empty response from one
                // that has ads.
                val adList = ArrayList<AdInfo>()
                for (posAdInfo in rptMsgPosAdInfo) {
                    val rptMsgAdInfo = posAdInfo.rptMsgAdInfo
                    if (rptMsgAdInfo != null) {
                        adList.addAll(rptMsgAdInfo)
                    }
                }
                if (adList.isEmpty()) {
                    CoreLog.error(TAG, "checkAdValid, $posId, response adList is empty!")
                    return RESPONSE_ERROR
                }
                val firstAdInfo = adList.firstOrNull()
                val nowSeconds = System.currentTimeMillis() / 1000
                val effectiveTime = firstAdInfo?.base?.effectiveTime ?: 0L
                if (effectiveTime <= nowSeconds) {
                    val expiresTime = firstAdInfo?.base?.expiresTime ?: 0L
                    if (nowSeconds < expiresTime) {
                        // A missing bean or an empty checkResourceType list means no resource
                        // check, and a response inside its time window is valid.
                        val checkResourceType = PosConfigManager.configStore.getPosBean(posId, false)?.checkResourceType
                        if (checkResourceType != null && !checkResourceType.isEmpty()) {
                            // 1: image required, 2: video required, 3: image or video required
                            for (resourceType in checkResourceType) {
                                if (resourceType != 1) {
                                    if (resourceType != 2) {
                                        if (resourceType != 3) {
                                            // A type other than 1, 2 or 3 ends the loop, so later
                                            // types in the list are not checked and the ad is
                                            // treated as valid.
                                            break
                                        }
                                        val img = firstAdInfo?.ui?.img
                                        if (img != null && img.length != 0) {
                                            continue
                                        }
                                        val video = firstAdInfo?.ui?.video
                                        if (video != null && video.length != 0) {
                                            continue
                                        }
                                        CoreLog.error(TAG, "pos id : $posId, video and img url are empty")
                                    } else {
                                        val video = firstAdInfo?.ui?.video
                                        if (video != null && video.length != 0) {
                                            continue
                                        }
                                        CoreLog.error(TAG, "pos id : $posId, video url is empty")
                                    }
                                } else {
                                    val img = firstAdInfo?.ui?.img
                                    if (img != null && img.length != 0) {
                                        continue
                                    }
                                    CoreLog.error(TAG, "pos id : $posId, img url is empty")
                                }
                                // Reached at the first type whose required url is empty; the
                                // response is reported and 1002 is returned without checking the
                                // remaining types.
                                val builder = StringBuilder("checkAdValid, ").append(posId).append(' ')
                                CoreLog.error(TAG, builder.append(firstAdInfo?.reqSeq).append(", reward ad resource url invalid").toString())
                                AttaReportManager.reportCache("resource_url_empty", firstAdInfo, null)
                                return ERROR_RESOURCE_URL_EMPTY
                            }
                        }
                        ValueLogUtils.logNonNullAppend(StringBuilder("checkAdValid, ").append(posId).append(' '), firstAdInfo?.reqSeq, ", valid", TAG)
                        return null
                    }
                }
                // Reached when effectiveTime is still in the future or expiresTime has passed.
                val expiredLog = StringBuilder("checkAdValid, ").append(posId).append(' ')
                    .append(firstAdInfo?.reqSeq).append(" , expired, expiresTime:")
                CoreLog.warn(TAG, expiredLog.append(firstAdInfo?.base?.expiresTime).toString())
                return EXPIRED
            }
        }
        // Reached when rptMsgPosAdInfo is null or empty.
        CoreLog.error(TAG, "checkAdValid, $posId, response posAdInfos is null or empty!")
        return RESPONSE_ERROR
    }

    @JvmStatic
    public fun getMaxEcpmAd(rspBodySet: CopyOnWriteArraySet<RspBody>?): RspBody? {
        var cl: String? = null
        if (rspBodySet == null) {
            return null
        }
        val sb = StringBuilder("")
        val it = rspBodySet.iterator()
        var maxEcpm = -1L
        var rspBody: RspBody? = null
        while (it.hasNext()) {
            val candidate: RspBody? = it.next()
            if (candidate == null) {
                continue
            }
            val rptMsgPosAdInfo = candidate.rptMsgPosAdInfo
            var firstAdInfo: AdInfo? = null
            if (rptMsgPosAdInfo != null) {
                val posAdInfo = rptMsgPosAdInfo.firstOrNull()
                if (posAdInfo != null) {
                    val rptMsgAdInfo = posAdInfo.rptMsgAdInfo
                    if (rptMsgAdInfo != null) {
                        firstAdInfo = rptMsgAdInfo.firstOrNull()
                    }
                }
            }
            val candidateEcpm = getEcpm(firstAdInfo)
            // The detail log gets one line per response visited, so a contract break leaves later
            // responses out of it.
            if (sb.length == 0) {
                sb.append(describeAd(candidate))
            } else {
                sb.append("\n")
                sb.append(describeAd(candidate))
            }
            if (!hasContractAd(candidate)) {
                if (rspBody != null && candidateEcpm <= maxEcpm) {
                    continue
                }
                rspBody = candidate
                maxEcpm = candidateEcpm
                continue
            }
            // a contract ad always wins over ecpm comparison
            val contractLog = StringBuilder("缓存池内有合约广告 id:")
            val rptMsgPosAdInfo2 = candidate.rptMsgPosAdInfo
            if (rptMsgPosAdInfo2 != null) {
                val posAdInfo2 = rptMsgPosAdInfo2.firstOrNull()
                if (posAdInfo2 != null) {
                    val rptMsgAdInfo2 = posAdInfo2.rptMsgAdInfo
                    if (rptMsgAdInfo2 != null) {
                        val adInfo = rptMsgAdInfo2.firstOrNull()
                        if (adInfo != null) {
                            val base = adInfo.base
                            if (base != null) {
                                // cl is read only for the contract log line.
                                cl = base.cl
                            }
                        }
                    }
                }
            }
            AdLogUtil.logAppend(contractLog, cl, TAG)
            rspBody = candidate
            break
        }
        CoreLog.info(TAG, "getMaxEcpmAd,取本地最高ecpm广告, 结果：" + describeAd(rspBody) + ", 详细:\n" + sb)
        return rspBody
    }

    @JvmStatic
    public fun describeAd(rspBody: RspBody?): String {
        if (rspBody == null) {
            return ""
        }
        val rptMsgPosAdInfo = rspBody.rptMsgPosAdInfo
        var firstAdInfo: AdInfo? = null
        if (rptMsgPosAdInfo != null) {
            val posAdInfo = rptMsgPosAdInfo.firstOrNull()
            if (posAdInfo != null) {
                val rptMsgAdInfo = posAdInfo.rptMsgAdInfo
                if (rptMsgAdInfo != null) {
                    firstAdInfo = rptMsgAdInfo.firstOrNull()
                }
            }
        }
        val sb = StringBuilder("id:")
        sb.append(firstAdInfo?.base?.cl)
        sb.append(" req:")
        sb.append(firstAdInfo?.reqSeq)
        sb.append(", ecpm:")
        sb.append(getEcpm(firstAdInfo))
        return sb.toString()
    }

    @JvmStatic
    public fun getEcpm(adInfo: AdInfo?): Long {
        if (adInfo == null) {
            return 0L
        }
        return try {
            val identityHashCode = System.identityHashCode(adInfo)
            val cached = ecpmCache.get(identityHashCode)
            if (cached != null) {
                return cached
            }
            val price = adInfo.base?.price
            if (price != null && price.length > 0) {
                // the price json is keyed by a value derived from today's date
                var ecpmKey: String
                try {
                    // "Mdd" gives the month without padding followed by a two-digit day, in the
                    // default time zone, so months 1 to 9 give three characters.
                    val date = SimpleDateFormat("Mdd", Locale.CHINA).format(Date())
                    // The price JSON is looked up with the computeMd5 result of that date string.
                    ecpmKey = EncryptManager.computeMd5(date)
                } catch (e: Exception) {
                    CoreLog.error("DecryptUtil", "getEcpmKey error:" + e.message)
                    ecpmKey = ""
                }
                val decrypt = DecryptUtil.decrypt(price)
                // optLong gives 0 when the key is absent. A decrypt result that is not a JSON
                // object throws, and the outer catch then returns 0.
                val ecpm = JSONObject(decrypt).optLong(ecpmKey, 0L)
                // A negative value is stored as 0, so later calls return 0 without decoding again.
                if (ecpm < 0L) {
                    ecpmCache.put(identityHashCode, 0L)
                    return 0L
                }
                ecpmCache.put(identityHashCode, ecpm)
                return ecpm
            }
            0L
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable(TAG, "decodeEcpm error", e)
            0L
        }
    }
}
