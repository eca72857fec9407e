/*
 * Keeps per-placement ad pools in memory, persisted through two stores, and picks which cached or
 * freshly fetched ads to show. The manager splits each server response into native and reward
 * lists by adShowType and hands each list to one of two delegates that share the BaseCacheDelegate
 * logic. adCacheMap separately keeps, per placement, the server's ranked AdCache order. Selection
 * follows that server order (pickStrategy 1), weight order (2) or eCPM, and falls back to eCPM
 * when the ordered pick finds nothing. Persisted pools load when the object is first touched, and
 * a user-change listener clears or prunes them.
 */
package com.norratra.ad.adcache

import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.cache3.AdInfoLocalStorage as AdCacheStoreBase
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.InitParams
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.log2.CoreLog as AdLog
import com.norratra.ad.cache2.AdCacheStore
import com.norratra.ad.report.AdCacheErrorTrace
import com.norratra.ad.runtime.UserChangeListener
import com.norratra.ad.tmead.core.madmodel.AdCache
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.PosAdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.buildNewPosAdInfo
import com.norratra.ad.util.DecryptUtil

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONObject

object AdCacheManager {
    private const val TAG = "AdCacheManager"

    /**
     * Per placement id, the AdCache order last accepted from the server. Entries are matched
     * against the delegate pools by uniqueKey. Entries that no longer resolve to an ad are pruned
     * by pickWeightScoreEntries (only with no type limit), by getHighestWeightScoreAd and by
     * removeExpAdCacheList.
     */
    val adCacheMap = ConcurrentHashMap<String, CopyOnWriteArrayList<AdCache>>()
    /**
     * Delegates are created on first use; init touches both at once, so both exist as soon as the
     * object is initialized.
     */
    internal val nativeDelegateHolder: Lazy<NativeAdCacheDelegate> =
        lazy { NativeAdCacheDelegate() }
    internal val rewardDelegateHolder: Lazy<RewardAdCacheDelegate> =
        lazy { RewardAdCacheDelegate() }

    /**
     * Runs on first access of the object: it fills both in-memory pools from their stores before
     * any lookup, then subscribes to user changes. A user-id change wins over a member-level
     * change when both are flagged.
     */
    init {
        val nativeDelegate = getNativeDelegate()
        // loadAllAdData may return null, which leaves that pool empty.
        nativeDelegate.adCacheStore().loadAllAdData()?.let { nativeDelegate.posAdCache.putAll(it) }
        val rewardDelegate = getRewardDelegate()
        rewardDelegate.adCacheStore().loadAllAdData()?.let { rewardDelegate.posAdCache.putAll(it) }
        val listener = object : UserChangeListener {
            override fun onUserChanged(initParams: InitParams, isChangedUserId: Boolean, isChangedMemberLevel: Boolean) {
                AdLog.info(TAG, "换了用户账号?:" + isChangedUserId + ", user:" + initParams.userId
                    + ", 换了用户身份?:" + isChangedMemberLevel + ", memberLevel:" + initParams.memberLevel)
                if (isChangedUserId) {
                    // Clearing reads and writes the stores, so a call arriving on the main thread
                    // is moved to an IO thread; calls on other threads run inline.
                    if (ExecutorUtils.isMainThread()) {
                        postToIo {
                            clearAllDataTask()
                        }
                    } else {
                        clearAllDataTask()
                    }
                } else if (isChangedMemberLevel) {
                    if (ExecutorUtils.isMainThread()) {
                        postToIo {
                            clearDataWhenMemberLevelChanged(initParams.memberLevel)
                        }
                    } else {
                        clearDataWhenMemberLevelChanged(initParams.memberLevel)
                    }
                }
            }
        }
        // Registered once, when the object initializes.
        AdSdkCore.userChangedListeners.add(listener)
    }

    /**
     * Empties both delegates' pools and their eCPM caches, then writes an empty JSON array under
     * each store's cache key so the next load also starts empty.
     */
    private fun clearAllDataTask() {
        AdLog.info(TAG, "clearAllData")
        val nativeDelegate = getNativeDelegate()
        nativeDelegate.posAdCache.clear()
        nativeDelegate.ecpmCache.clear()
        val nativeStore = nativeDelegate.adCacheStore()
        AdLog.info(nativeStore.getLogTag(), "clearLocalCacheData")
        nativeStore.putString(nativeStore.getCacheKey(), "[]")
        val rewardDelegate = getRewardDelegate()
        rewardDelegate.posAdCache.clear()
        rewardDelegate.ecpmCache.clear()
        val rewardStore = rewardDelegate.adCacheStore()
        AdLog.info(rewardStore.getLogTag(), "clearLocalCacheData")
        rewardStore.putString(rewardStore.getCacheKey(), "[]")
    }

    internal fun getNativeDelegate(): NativeAdCacheDelegate = nativeDelegateHolder.value
    internal fun getRewardDelegate(): RewardAdCacheDelegate = rewardDelegateHolder.value

    /**
     * Reads bit 1 and bit 2 of limitShowType; a flag is set only when exactly one of the two bits
     * is set. Example: 1 gives (true,false), 2 gives (false,true), and 0 or 3 give (false,false).
     * Callers treat the first flag as reward-pool-only and the second as native-pool-only.
     */
    fun getLimitFlags(limitShowType: Long): Pair<Boolean, Boolean> {
        val containsLimitReward = (1L and limitShowType).toInt() == 1
        val containsLimitSplash = (limitShowType and 2L).toInt() == 2
        val limitToNative = containsLimitReward && !containsLimitSplash
        val limitToReward = containsLimitSplash && !containsLimitReward
        return Pair(limitToNative, limitToReward)
    }

    /** 清除该广告位缓存池中过期/素材无效的广告（原生与激励两个池），每条移除的广告回调 onDealRemoveAd */
    fun clearInvalidAds(posId: String, onDealRemoveAd: ((AdInfo) -> Unit)?): Boolean {
        // Both pools are cleaned before the results are combined, so a removal in the native pool
        // does not skip the reward pool.
        val nativeRemoved = getNativeDelegate().clearInvalidAds(posId, onDealRemoveAd)
        val rewardRemoved = getRewardDelegate().clearInvalidAds(posId, onDealRemoveAd)
        return nativeRemoved || rewardRemoved
    }

    /** 移除缓存 */
    fun removeCache(posId: String, rspBody: RspBody, onDealRemoveAd: ((AdInfo) -> Unit)?): Boolean {
        val posAdInfoList = rspBody.rptMsgPosAdInfo
        // With no placement entries in the response there is nothing to match against, so neither
        // pool is touched.
        if (posAdInfoList.isNullOrEmpty()) {
            AdLog.warn(TAG, "removeCache fail, 无需要移除的广告")
            return false
        }
        // Each delegate matches by respSeq and reqSeq, so the same list is offered to both pools;
        // the result is true if either pool removed something.
        val nativeRemoved = removeCacheByType("native", posId, posAdInfoList, onDealRemoveAd)
        val rewardRemoved = removeCacheByType("reward_video", posId, posAdInfoList, onDealRemoveAd)
        return nativeRemoved || rewardRemoved
    }

    /**
     * Fills output up to count with ads taken in weight order from adCacheMap. It skips keys
     * already in usedKeys and records the keys it takes. getBestAd uses it for multi-ad
     * pickStrategy 2 before the eCPM top-up.
     */
    fun pickWeightScoreEntries(
        pos: String,
        poolProvider: () -> PosAdInfoCollections?,
        limitShowType: Long,
        count: Int,
        output: ArrayList<PosAdInfo>,
        usedKeys: HashSet<String>,
    ) {
        // A placement with no ranked order leaves output unchanged.
        val list = adCacheMap[pos] ?: return
        // Sorts a copy, so the stored order in adCacheMap is unchanged.
        val adCacheSortedList = list.sortedWith { p0, p1 -> p0.compareByWeight(p1) }
        // Invoking the provider may build the collections from the response; getBestAd wraps that
        // work in a lazy so it happens only once.
        val pool = poolProvider()
        val removeDirtyAdCacheList = ArrayList<AdCache>()
        for (adCache in adCacheSortedList) {
            if (output.size >= count) {
                break
            }
            // Entries without a uniqueKey cannot be deduplicated, so they are passed over and are
            // not pruned.
            val key = adCache.uniqueKey ?: continue
            if (key in usedKeys) continue
            val adInfo = getHighestWeightAd(pos, adCache, pool, limitShowType)
            if (adInfo != null) {
                output.add(adInfo)
                usedKeys.add(key)
            } else if (limitShowType == 0L) {
                removeDirtyAdCacheList.add(adCache)
            }
        }
        if (removeDirtyAdCacheList.isNotEmpty()) {
            AdLog.info(TAG, "pickWeightScoreEntries, remove dirty adCache size:${removeDirtyAdCacheList.size}")
            // Removes by AdCache equality from the live list, which may have changed since the
            // snapshot was sorted.
            adCacheMap[pos]?.removeAll(removeDirtyAdCacheList.toSet())
        }
    }

    /**
     * Chooses placements from the persisted native data, not from the in-memory map. A placement
     * is dropped when its config lists the new level in disableRequestLevel. Only the native pool
     * is pruned and re-saved here.
     */
    fun clearDataWhenMemberLevelChanged(memberLevel: Int) {
        AdLog.info(TAG, "clearDataWhenMemberLevelChanged, memberLevel:$memberLevel")
        val needClearPosIds = ArrayList<String>()
        getNativeDelegate().adCacheStore().loadAllAdData()?.forEach { (posId, _) ->
            val posConfigBean = PosConfigManager.posConfigStore.getPosConfig(posId, false)
            if (posConfigBean?.disableRequestLevel?.contains(memberLevel) == true) {
                needClearPosIds.add(posId)
            }
        }
        AdLog.info(TAG, "clearDataWhenMemberLevelChanged, memberLevel:$memberLevel, needClearPosIds size:${needClearPosIds.size}")
        if (needClearPosIds.isNotEmpty()) {
            val nativeDelegate = getNativeDelegate()
            needClearPosIds.forEach { posId ->
                AdLog.info("NativeAdCacheDelegate", "clearPosIds >> $posId")
                nativeDelegate.posAdCache.remove(posId)
            }
            nativeDelegate.adCacheStore().saveToLocal(nativeDelegate.posAdCache)
        }
    }

    /**
     * Orders AdCache values through AdCache.compareTo, which yields a Boolean: when
     * other.compareTo(this) is true, this sorts after other, otherwise before. It never returns 0.
     */
    fun AdCache.compareByWeight(other: AdCache): Int {
        return if (other.compareTo(this)) 1 else -1
    }

    /**
     * Splits each placement entry by the adShowType of its AdInfos: 1 goes to reward, and anything
     * else, including a missing ui, goes to native. Example: an entry with [n1, r1] and
     * multiAdType 1 yields a new native entry [n1] and a new reward entry [r1]. An entry with only
     * [n1, n2] is reused unchanged in the native list.
     */
    fun buildAdCollections(rptMsg: RspBody): PosAdInfoCollections {
        val nativeAds = mutableListOf<PosAdInfo>()
        val rewardAds = mutableListOf<PosAdInfo>()
        rptMsg.rptMsgPosAdInfo?.forEach { posAdInfo ->
            val rewardList = mutableListOf<AdInfo>()
            val nativeList = mutableListOf<AdInfo>()
            posAdInfo.rptMsgAdInfo?.forEach { adInfo ->
                val isReward = adInfo.ui?.adShowType == 1
                if (isReward) {
                    rewardList.add(adInfo)
                } else {
                    nativeList.add(adInfo)
                }
            }
            // A new entry is built only when the source mixes both kinds; otherwise the original
            // object is passed through.
            val needUpdateSrc = rewardList.isNotEmpty() && nativeList.isNotEmpty()
            if (nativeList.isNotEmpty()) {
                // multiAdType 2 puts every AdInfo into its own single-ad entry, so a three-ad
                // entry becomes three pool entries, each ranked on its own first AdInfo.
                if (posAdInfo.multiAdType == 2) {
                    nativeAds.addAll(nativeList.map { adInfo ->
                        posAdInfo.buildNewPosAdInfo(listOf(adInfo))
                    })
                } else {
                    nativeAds.add(if (needUpdateSrc) posAdInfo.buildNewPosAdInfo(nativeList) else posAdInfo)
                }
            }
            if (rewardList.isNotEmpty()) {
                if (posAdInfo.multiAdType == 2) {
                    rewardAds.addAll(rewardList.map { adInfo ->
                        posAdInfo.buildNewPosAdInfo(listOf(adInfo))
                    })
                } else {
                    rewardAds.add(if (needUpdateSrc) posAdInfo.buildNewPosAdInfo(rewardList) else posAdInfo)
                }
            }
        }
        return PosAdInfoCollections(nativeAds, rewardAds)
    }

    /**
     * Returns the number of cached entries for the placement in the named pool; any type string
     * other than the two known ones gives 0.
     */
    fun getCacheSize(posId: String, type: String): Int {
        return when (type) {
            "reward_video" -> getRewardDelegate().getCacheState(posId)
            "native" -> getNativeDelegate().getCacheState(posId)
            else -> 0
        }
    }

    /**
     * Records the server's ranked AdCache order for the placement in adCacheMap, then splits the
     * response and stores reward and native ads through their delegates. adCacheList holds the
     * cache entries sent with the request. adCacheStrategy 1 replaces the order outright; any
     * other value merges it with the previous order.
     */
    fun putCache(
        posId: String,
        response: RspBody,
        adCacheList: List<AdCache>?,
        adCacheStrategy: Int,
        onSaveAdInfo: ((AdInfo, String) -> Unit)?,
    ) {
        val startTime = System.currentTimeMillis()
        val reqType = response.reqType
        AdLog.info(TAG, "putCache reqType:$reqType adCacheStrategy:$adCacheStrategy")
        // With reqType 5 under strategy 1, the response's order is ignored here and in the
        // delegates, which then keep every cacheable ad.
        val adCacheSortedList = if (reqType != 5 || adCacheStrategy != 1) {
            response.adCacheSortedList
        } else {
            null
        }
        // An empty ranked list is treated like none, and adCacheMap stays as it was.
        val sortedList = adCacheSortedList?.takeIf { it.isNotEmpty() }
        if (sortedList != null) {
            if (adCacheStrategy == 1) {
                adCacheMap[posId] = CopyOnWriteArrayList(sortedList)
            } else {
                // In debug mode the previous and requested keys are logged in full, and the final
                // list log is not cut.
                val isDebug = isDebugEnabled()
                var cacheMap = adCacheMap[posId]?.let { lastSortedList ->
                    if (isDebug) {
                        val message = StringBuilder("lastSortedList:")
                        lastSortedList.forEach {
                            message.append("\n")
                            message.append("$" + it.uniqueKey)
                        }
                        message.append("\nadCacheListInRequest:")
                        adCacheList?.forEach {
                            message.append("\n")
                            message.append(it.uniqueKey.toString())
                        }
                        AdLog.info(TAG, message.toString())
                    }
                    // Mutates the stored list in place: entries the request reported but the
                    // server did not rank again are dropped from the previous order. Example:
                    // previous [A,B,C], request sent [B] and server ranked [D,A] leave [A,C], and
                    // the merge below yields [D,A,C].
                    adCacheList?.let { lastSortedList.removeAll(it.toSet()) }
                    // The new ranking comes first, and the set drops later duplicates by AdCache
                    // equality, so a re-ranked entry keeps its new position.
                    val map = LinkedHashSet<AdCache>(sortedList)
                    map.addAll(lastSortedList)
                    CopyOnWriteArrayList(map)
                } ?: CopyOnWriteArrayList(sortedList)
                var message = StringBuilder("sortedList:").apply {
                    cacheMap.forEach {
                        append("\n")
                        append(it.uniqueKey.toString())
                    }
                }.toString()
                // Outside debug mode the log is cut to 500 characters.
                if (message.length > 500 && !isDebug) {
                    message = message.substring(0, 500) + "..."
                }
                AdLog.info(TAG, message)
                adCacheMap[posId] = cacheMap
            }
        }
        // Reward is stored before native. Each delegate gets the response's ranked list, which may
        // be null, and not the merged order.
        val adInfos = buildAdCollections(response)
        if (adInfos.rewardAds.isNotEmpty()) {
            getRewardDelegate().putCache(posId, reqType, adInfos.rewardAds, adCacheSortedList, adCacheList, onSaveAdInfo)
        }
        if (adInfos.nativeAds.isNotEmpty()) {
            getNativeDelegate().putCache(posId, reqType, adInfos.nativeAds, adCacheSortedList, adCacheList, onSaveAdInfo)
        }
        AdLog.info(TAG, "putCache end cost:${System.currentTimeMillis() - startTime}")
    }

    /**
     * Picks the single highest-eCPM ad, or the first contract ad, from one or both delegates,
     * merging fresh response ads ahead of cached ones. The pool is built lazily, so the provider
     * runs at most once even when native misses and reward is tried.
     */
    fun getBestAdFromDelegates(
        limitShowType: Long,
        pos: String,
        poolProvider: (() -> PosAdInfoCollections?)?,
    ): RspBody? {
        val (limitToNative, limitToReward) = getLimitFlags(limitShowType)
        val lazyPool = lazy { poolProvider?.invoke() }
        // Example: limitShowType 1 searches only the reward pool, 2 only the native pool, and 0 or
        // 3 try native first and fall back to reward.
        return when {
            limitToNative -> getRewardDelegate().getMaxEcpmAd(pos, lazyPool.value?.rewardAds)
            limitToReward -> getNativeDelegate().getMaxEcpmAd(pos, lazyPool.value?.nativeAds)
            else -> {
                getNativeDelegate().getMaxEcpmAd(pos, lazyPool.value?.nativeAds)
                    ?: getRewardDelegate().getMaxEcpmAd(pos, lazyPool.value?.rewardAds)
            }
        }
    }

    /**
     * Routes a removal to one delegate by type string; an unknown type removes nothing and returns
     * false.
     */
    fun removeCacheByType(
        type: String,
        posId: String,
        posAdInfoList: List<PosAdInfo>?,
        onDealRemoveAd: ((AdInfo) -> Unit)?,
    ): Boolean {
        return when (type) {
            "native" -> getNativeDelegate().removeAdsFromCache(posId, posAdInfoList, onDealRemoveAd)
            "reward_video" -> getRewardDelegate().removeAdsFromCache(posId, posAdInfoList, onDealRemoveAd)
            else -> false
        }
    }

    /**
     * Collects the AdCache of every AdInfo in the given entries, not only the first, and removes
     * them by equality from the placement's ranked order. This keeps the order from pointing at
     * ads no longer in the pool.
     */
    fun removeExpAdCacheList(posId: String, expAdInfoList: ArrayList<PosAdInfo>) {
        val tobeRemoveList = mutableListOf<AdCache>()
        expAdInfoList.forEach {
            val attributeList = it.rptMsgAdInfo?.mapNotNull { it.base?.adCache }
            attributeList?.let { tobeRemoveList.addAll(it) }
        }
        // res is null when the placement has no ranked order.
        val res = adCacheMap[posId]?.run { removeAll(tobeRemoveList.toSet()) }
        AdLog.info(TAG, "removeExpAdCacheList res:$res")
    }

    /**
     * 获取best广告
     */
    fun getBestAd(
        posId: String,
        pickStrategy: Int,
        response: RspBody?,
        limitAdType: Long,
        adRequestCount: Int,
    ): RspBody? {
        val startTime = System.currentTimeMillis()
        // A count of 0 or less is treated as 1, which takes the single-ad path.
        val safeRequestCount = adRequestCount.coerceAtLeast(1)
        AdLog.debug(TAG, posId + " getBestAd pickStrategy:$pickStrategy, limitShowType:$limitAdType, adInfoCount:$safeRequestCount")

        // The response is split into native and reward lists only when some path asks for the
        // pool, and then only once.
        val posAdInfoCollections = lazy { response?.let { buildAdCollections(it) } }
        val poolProvider = { posAdInfoCollections.value }

        var finalResponse: RspBody? = null
        // The single-ad path returns one RspBody with the chosen ad's response seq. The multi-ad
        // path below gathers up to safeRequestCount entries and returns seq null.
        if (safeRequestCount <= 1) {
            finalResponse = when (pickStrategy) {
                1 -> {
                    var serverSortedResponse: RspBody? = null
                    adCacheMap[posId]?.also {
                        // With a type limit, walks the server order until an entry resolves in the
                        // allowed pool. Without one, only the first entry is tried, native then
                        // reward.
                        if (limitAdType != 0L) {
                            val pool = poolProvider()
                            val adInfo = it.firstNotNullOfOrNull { adCache ->
                                getHighestWeightAd(posId, adCache, pool, limitAdType)
                            }
                            if (adInfo != null) {
                                AdLog.info(TAG, "getServerSortedAd success, unique_key:${(adInfo.rptMsgAdInfo?.firstOrNull()?.base?.adCache?.uniqueKey)}")
                                val respSeq = adInfo.rptMsgAdInfo?.firstOrNull()?.respSeq
                                // Wraps the chosen entry in a fresh RspBody carrying its first
                                // AdInfo's respSeq.
                                serverSortedResponse = RspBody(rptMsgPosAdInfo = listOf(adInfo), seq = respSeq)
                            }
                        } else {
                            it.firstOrNull()?.let { adCache ->
                                val pool = poolProvider()
                                serverSortedResponse = getNativeDelegate().findAdByCache(posId, adCache, pool?.nativeAds)
                                    ?: getRewardDelegate().findAdByCache(posId, adCache, pool?.rewardAds)
                            }
                        }
                    }
                    // Any miss in the server order falls back to the best eCPM across the allowed
                    // pools.
                    serverSortedResponse ?: getBestAdFromDelegates(limitAdType, posId, poolProvider)
                }
                2 -> {
                    // Weight pick first; a miss falls back to eCPM.
                    getHighestWeightScoreAd(limitAdType, posId, poolProvider)
                        ?: getBestAdFromDelegates(limitAdType, posId, poolProvider)
                }
                else -> getBestAdFromDelegates(limitAdType, posId, poolProvider)
            }
        } else {
            // multiResult and usedUniqueKeys are shared by every fill step, so later steps skip
            // ads already taken and stop once the count is reached.
            val multiResult = ArrayList<PosAdInfo>(safeRequestCount)
            val usedUniqueKeys = HashSet<String>()
            when (pickStrategy) {
                1 -> {
                    // Follows the stored server order on a snapshot copy, without re-sorting.
                    adCacheMap[posId]?.toList()?.let { adCacheList ->
                        val pool = poolProvider()
                        adCacheList.forEach { adCache ->
                            if (multiResult.size >= safeRequestCount) return@forEach
                            val uniqueKey = adCache.uniqueKey ?: return@forEach
                            if (uniqueKey in usedUniqueKeys) return@forEach
                            getHighestWeightAd(posId, adCache, pool, limitAdType)?.let { adInfo ->
                                multiResult.add(adInfo)
                                usedUniqueKeys.add(uniqueKey)
                            }
                        }
                    }
                    if (multiResult.size < safeRequestCount) {
                        // Tops up from both pools, ranked by contract status then eCPM, within the
                        // type limit.
                        fillFromDelegates(posId, poolProvider, limitAdType, safeRequestCount, multiResult, usedUniqueKeys)
                    }
                }
                2 -> {
                    pickWeightScoreEntries(posId, poolProvider, limitAdType, safeRequestCount, multiResult, usedUniqueKeys)
                    if (multiResult.size < safeRequestCount) {
                        fillFromDelegates(posId, poolProvider, limitAdType, safeRequestCount, multiResult, usedUniqueKeys)
                    }
                }
                else -> fillFromDelegates(posId, poolProvider, limitAdType, safeRequestCount, multiResult, usedUniqueKeys)
            }
            AdLog.info(TAG, "$posId getMultiBestAd finish, got ${multiResult.size}/$safeRequestCount")
            if (multiResult.isNotEmpty()) {
                if (isDebugEnabled()) {
                    multiResult.forEach {
                        AdLog.info(TAG, "$posId getMultiBestAd uniqueKey = " + it.rptMsgAdInfo?.firstOrNull()?.base?.adCache?.uniqueKey)
                    }
                }
                // 同一广告位的广告合并为一个 PosAdInfo
                val mergedPosAdInfoList = multiResult.groupBy { it.posId }.map { (_, posAdInfoList) ->
                    val adInfoList = ArrayList<AdInfo>()
                    posAdInfoList.forEach {
                        adInfoList.addAll(it.rptMsgAdInfo ?: emptyList())
                    }
                    // Each group becomes one entry built from its first member, holding all the
                    // group's AdInfos in pick order; picks from several placement ids yield
                    // several entries.
                    posAdInfoList.first().buildNewPosAdInfo(adInfoList)
                }
                // When nothing was picked, finalResponse stays null.
                finalResponse = RspBody(rptMsgPosAdInfo = mergedPosAdInfoList, seq = null)
            }
        }

        AdLog.info(TAG, "$posId getBestAd finish, cost:${System.currentTimeMillis() - startTime}")
        return finalResponse
    }

    /**
     * 获取该缓存对应的广告，优先级顺序：
     * Native ->Reward
     */
    fun getHighestWeightAd(
        posId: String,
        adCache: AdCache,
        collections: PosAdInfoCollections?,
        limitAdType: Long,
    ): PosAdInfo? {
        // The type limit follows getLimitFlags: bit 1 alone searches reward, bit 2 alone native,
        // and otherwise native then reward. The result is the whole placement entry of the match,
        // not only the matching AdInfo.
        val (limitToNative, limitToReward) = getLimitFlags(limitAdType)
        return when{
            limitToNative -> getHighestAdFromDelegate(posId, adCache, collections?.rewardAds, getRewardDelegate())
            limitToReward -> getHighestAdFromDelegate(posId, adCache, collections?.nativeAds, getNativeDelegate())
            else -> getHighestAdFromDelegate(posId, adCache, collections?.nativeAds, getNativeDelegate())
                ?: getHighestAdFromDelegate(posId, adCache, collections?.rewardAds, getRewardDelegate())
        }
    }

    /**
     * Unwraps the RspBody from findAdByCache to its single entry and drops the seq.
     */
    private fun getHighestAdFromDelegate(posId: String, adCache: AdCache, list: List<PosAdInfo>?, delegate: BaseCacheDelegate): PosAdInfo? {
        return delegate.findAdByCache(posId, adCache, list)?.rptMsgPosAdInfo?.firstOrNull()
    }

    /**
     * Adds eCPM-ranked candidates to output until count is reached. The native pool goes first
     * unless limitShowType is exactly 1, then reward unless limitShowType is exactly 2 or output
     * is already full. Each pool is ranked on its own, so a high-eCPM reward ad still comes after
     * every native pick.
     */
    fun fillFromDelegates(
        pos: String,
        poolProvider: () -> PosAdInfoCollections?,
        limitShowType: Long,
        count: Int,
        output: ArrayList<PosAdInfo>,
        usedKeys: HashSet<String>,
    ) {
        // Built once and reused for both pools.
        val pool = poolProvider()
        if (limitShowType != 1L) {
            pickTopCandidates(ArrayList<EcpmCandidate>().also {
                getNativeDelegate().collectEcpmCandidates(pos, pool?.nativeAds, it)
            }, count, output, usedKeys)
        }
        if (output.size >= count || limitShowType == 2L) {
            return
        }
        pickTopCandidates(ArrayList<EcpmCandidate>().also {
            getRewardDelegate().collectEcpmCandidates(pos, pool?.rewardAds, it)
        }, count, output, usedKeys)
    }

    /**
     * Sorts candidates in place with compareEcpm and appends them to output until count is
     * reached. Candidates without a uniqueKey are never treated as duplicates.
     */
    fun pickTopCandidates(
        candidates: ArrayList<EcpmCandidate>,
        count: Int,
        output: ArrayList<PosAdInfo>,
        usedKeys: HashSet<String>,
    ) {
        if (candidates.isEmpty()) return
        candidates.sortWith { o1, o2 -> compareEcpm(o1, o2) }
        for (candidate in candidates) {
            if (output.size >= count) {
                break
            }
            val key = candidate.uniqueKey
            if (key != null && key in usedKeys) {
                continue
            }
            output.add(candidate.posAdInfo)
            if (key != null) {
                usedKeys.add(key)
            }
        }
    }

    /**
     * 根据缓存权重，获取最高权重广告
     */
    fun getHighestWeightScoreAd(limitShowType: Long, posId: String, poolProvider: (() -> PosAdInfoCollections?)?): RspBody? {
        // Without a type limit, only the top weighted entry is tried. If neither pool has its ad,
        // that entry is removed from adCacheMap, so the next call looks at the following entry.
        // With a limit, entries are tried in weight order against the one allowed pool until one
        // matches, and none are removed.
        var finalResponse = adCacheMap[posId]?.let { adCacheList ->
            val sortedList = adCacheList.sortedWith { p0, p1 -> p0.compareByWeightInt(p1) }
            // Built at most once, and only when a lookup needs the fresh response.
            val posAdInfoCollections = lazy { poolProvider?.invoke() }
            val (limitToNative, limitToReward) = getLimitFlags(limitShowType)
            // 未限定单一类型时，先取 native，再取 reward
            if (!limitToNative && !limitToReward) {
                // An empty order gives null.
                val adCache = sortedList.firstOrNull() ?: return@let null
                val response = getNativeDelegate().findAdByCache(posId, adCache, posAdInfoCollections.value?.nativeAds)
                    ?: getRewardDelegate().findAdByCache(posId, adCache, posAdInfoCollections.value?.rewardAds)
                if (response == null) {
                    AdLog.info(TAG, "not found highest weight score ad ${adCache.uniqueKey}")
                    // Removes only this top entry; its ad was found neither in the pools nor in
                    // the fresh response.
                    adCacheMap[posId]?.remove(adCache)
                } else {
                    AdLog.info(TAG, "found highest weight score ad ${adCache.uniqueKey}")
                }
                return@let response
            }
            // Bit 1 alone selects the reward pool and bit 2 alone the native pool, matching
            // getBestAdFromDelegates.
            val (delegate: BaseCacheDelegate?, posAdInfos: List<PosAdInfo>?) = when {
                limitToNative -> getRewardDelegate() to posAdInfoCollections.value?.rewardAds
                limitToReward -> getNativeDelegate() to posAdInfoCollections.value?.nativeAds
                else -> null to null
            }
            if (delegate == null) {
                AdLog.warn(TAG, "getHighestWeightScoreAd invalid limitShowType=$limitShowType")
                return@let null
            }
            var response: RspBody? = null
            var cache: AdCache? = null
            for (adCache in sortedList) {
                // cache tracks the last entry tried, which is the match when the loop breaks; it
                // is used only for logging.
                cache = adCache
                response = delegate.findAdByCache(posId, adCache, posAdInfos)
                if (response != null) {
                    break
                }
            }
            if (response == null) {
                AdLog.info(
                    TAG, "not found highest weight score ad with limitShowType=$limitShowType"
                )
            } else {
                AdLog.info(
                    TAG,
                    "found highest weight score ad ${cache?.uniqueKey} with limitShowType=$limitShowType"
                )
            }
            return@let response
        }
        return finalResponse
    }

    fun AdCache.compareByWeightInt(other: AdCache): Int {
        return if (other.compareTo(this)) 1 else -1
    }

    /** 为 true 时打印完整日志 */
    fun isDebugEnabled(): Boolean {
        return AppUtils2.isDebugMode() || AdSdkCore.isDebugMode()
    }

    /**
     * One ad offered for eCPM ranking: the entry itself, the eCPM and contract flag of its first
     * AdInfo, and that AdInfo's uniqueKey, used for deduplication.
     */
    data class EcpmCandidate(
        val posAdInfo: PosAdInfo,
        val ecpm: Long,
        val isContract: Boolean,
        val uniqueKey: String?,
    )

    /**
     * Fresh response ads split by show type; either list may be empty but neither is null.
     */
    data class PosAdInfoCollections(val nativeAds: List<PosAdInfo>, val rewardAds: List<PosAdInfo>)

    /**
     * Shared pool logic for one ad type; subclasses supply the store and the log tag. Pools are
     * held per placement id. Most methods judge an entry by its first AdInfo, while
     * removeAdsFromCache and findMatchingBody look at all of them.
     */
    abstract class BaseCacheDelegate : AdCacheDelegate {
        /**
         * Cached entries per placement id. putCache appends to the existing list in place before
         * replacing it. putCache and removeAdsFromCache persist the whole map after changing it.
         */
        val posAdCache = ConcurrentHashMap<String, CopyOnWriteArrayList<PosAdInfo>>()
        /**
         * eCPM values already decoded, keyed by System.identityHashCode of the AdInfo object, so a
         * value is reused only for the same instance; it is cleared together with the pool on a
         * user change.
         */
        val ecpmCache = ConcurrentHashMap<Int, Long>()

        abstract fun logTag(): String
        abstract fun adCacheStore(): AdCacheStoreBase<PosAdInfo>

        /**
         * Looks first in the given fresh list, then in the stored pool for the placement; the
         * first entry holding an AdInfo with the same uniqueKey wins.
         */
        fun findAdByCache(posId: String, adCache: AdCache, list: List<PosAdInfo>?): RspBody? {
            var response = list?.let { findMatchingBody(adCache, it) }
            if (response != null) {
                return response
            }
            return posAdCache[posId]?.let { findMatchingBody(adCache, it) }
        }

        /**
         * 获取上次请求时间
         */
        override fun getLastRequestTime(posId: String): Long {
            // Reads from a new AdCacheStore under <posId>_lastRequestTime; gives 0 when nothing
            // was stored.
            val store = AdCacheStore()
            return store.getLong("${posId}_lastRequestTime", 0L)
        }

        fun collectAdCaches(posId: String): ArrayList<AdCache>? {
            // Takes the AdCache of each entry's first AdInfo and skips entries without one; null
            // when the placement has no pool.
            val adCacheList = posAdCache[posId]?.mapNotNullTo(ArrayList()) { it.rptMsgAdInfo?.firstOrNull()?.base?.adCache }
            AdLog.debug(logTag(), "collectAdCache $posId adCacheList size:${adCacheList?.size}")
            return adCacheList
        }

        /**
         * Returns the first entry, in list order, that contains an AdInfo whose adCache uniqueKey
         * equals the given one, wrapped with that AdInfo's respSeq. Before returning, it copies
         * weight and value from the given AdCache onto the stored AdInfo, so the pooled object
         * carries the latest ranking data.
         */
        fun findMatchingBody(adCache: AdCache, list: List<PosAdInfo>): RspBody? {
            list.forEach { posAdInfo ->
                val matchedAdInfo = posAdInfo.rptMsgAdInfo?.firstOrNull { it.base?.adCache?.uniqueKey == adCache.uniqueKey } ?: return@forEach
                matchedAdInfo.base?.adCache?.weight = adCache.weight
                matchedAdInfo.base?.adCache?.value = adCache.value
                return RspBody(
                    rptMsgPosAdInfo = listOf(posAdInfo),
                    seq = matchedAdInfo.respSeq
                )
            }
            return null
        }

        /**
         * 返回新请求与缓存池合并后 eCPM 最高的广告，缓存池内有合约广告时直接选中合约广告。
         *
         * @param posId
         * @param posAdInfoList 新请求数据
         * @return 选中结果
         */
        fun getMaxEcpmAd(posId: String, posAdInfoList: List<PosAdInfo>?): RspBody? {
            // 拿到新、旧最终合并 PosAdInfo 列表
            val posAdInfoToUse = if (posAdInfoList.isNullOrEmpty()) {
                // 本次无新广告填充
                posAdCache[posId]
            } else {
                // Fresh ads come before cached ones in a new list, so the stored pool is not
                // changed; this order decides ties below.
                CopyOnWriteArrayList(posAdInfoList).apply { posAdCache[posId]?.let { addAll(it) } }
            }
            // No fresh ads together with a missing or empty pool gives null.
            if (posAdInfoToUse.isNullOrEmpty()) {
                return null
            }
            AdLog.info(logTag(), "posAdInfoList.size:${posAdInfoToUse.size}")

            // loop show for debug
            val loopShowBuilder = StringBuilder("")
            // 遍历计算最高 ecpm 的 PosAdInfo 对象，区别同权重的，
            // 应该使用新请求的，与此处遍历顺序位置有关
            var maxEcpm = -1L
            var posAdInfoWithMaxEcpm: PosAdInfo? = null
            for (posAdInfo in posAdInfoToUse) {
                if (posAdInfo == null) continue
                val adInfo = posAdInfo.rptMsgAdInfo?.firstOrNull()
                val ecpm = adInfo.getEcpmValue()
                // loop show，for debug
                if (loopShowBuilder.isEmpty()) {
                    loopShowBuilder.append(adInfo.describeAdInfo(ecpm))
                } else {
                    loopShowBuilder.append("\n").append(adInfo.describeAdInfo(ecpm))
                }

                // The first contract ad in merged order ends the scan and wins even over
                // higher-eCPM ads seen earlier.
                if (adInfo?.base?.isContract == 1) {
                    // 合同广告
                    AdLog.info(logTag(), "缓存池内有合约广告 id:${adInfo?.base?.cl}")
                    posAdInfoWithMaxEcpm = posAdInfo
                    break
                }
                // Only a strictly greater value replaces, so on equal eCPM the earlier entry
                // stays, and a fresh one comes before a cached one. Example: fresh x at 100 with
                // cached y at 100 and z at 50 selects x. The null check makes the first entry win
                // even when its eCPM is 0.
                if (posAdInfoWithMaxEcpm == null || ecpm > maxEcpm) {
                    // 拿到最高 ecpm 广告
                    maxEcpm = ecpm
                    posAdInfoWithMaxEcpm = posAdInfo
                }
            }
            AdLog.info(
                logTag(),
                "getMaxEcpmAd,取本地最高ecpm广告, 结果：${(posAdInfoWithMaxEcpm?.rptMsgAdInfo?.firstOrNull()).describeAdInfo(maxEcpm)}, 详细:\n$loopShowBuilder"
            )
            // Null only when every element was null.
            val bestPosAdInfo = posAdInfoWithMaxEcpm ?: return null
            // 最佳结果
            return RspBody(
                rptMsgPosAdInfo = listOf(bestPosAdInfo),
                seq = bestPosAdInfo.rptMsgAdInfo?.firstOrNull()?.respSeq,
            )
        }

        /**
         * Builds candidates with the same merge as getMaxEcpmAd, fresh ads first and the pool
         * untouched. Entries with no AdInfo are skipped, and a missing pool with no fresh ads adds
         * nothing.
         */
        fun collectEcpmCandidates(posId: String, posAdInfoList: List<PosAdInfo>?, out: ArrayList<EcpmCandidate>) {
            val posAdInfoToUse = if (posAdInfoList.isNullOrEmpty()) {
                posAdCache[posId]
            } else {
                CopyOnWriteArrayList(posAdInfoList).apply { posAdCache[posId]?.let { addAll(it) } }
            }
            if (posAdInfoToUse == null) {
                return
            }
            for (posAdInfo in posAdInfoToUse) {
                if (posAdInfo == null) continue
                val adInfo = posAdInfo.rptMsgAdInfo?.firstOrNull() ?: continue
                val ecpm = adInfo.getEcpmValue()
                val isContract = adInfo.base?.isContract == 1
                val uniqueKey = adInfo.base?.adCache?.uniqueKey
                out.add(EcpmCandidate(posAdInfo, ecpm, isContract, uniqueKey))
            }
        }

        /**
         * Log text only; passing ecpm avoids decoding it again.
         */
        fun AdInfo?.describeAdInfo(ecpm: Long? = null): String {
            return "id:${this?.base?.cl}, seq:${this?.respSeq}, ecpm:${ecpm ?: this.getEcpmValue()}"
        }

        /**
         * Decrypts the price into a JSON object and reads the value under the MD5 of today's date
         * formatted as Mdd. A missing price, a missing key or any thrown error yields 0, and a
         * negative value is stored and returned as 0. Decoded results are cached per instance. A
         * missing price or a failure is not cached, so the next call tries again.
         */
        fun AdInfo?.getEcpmValue(): Long {
            if (this == null) return 0
            try {
                val cacheKey = System.identityHashCode(this)
                ecpmCache[cacheKey]?.let {
                    return it
                }
                val encryptedValue = this.base?.price
                if (encryptedValue.isNullOrEmpty()) {
                    return 0
                }
                val ecpmKey = try {
                    val date = SimpleDateFormat("Mdd", Locale.CHINA).format(Date())
                    EncryptManager.computeMd5(date)
                } catch (e: Exception) {
                    AdLog.debug("DecryptUtil", "getEcpmKey error:" + e.message)
                    ""
                }
                val ecpm = JSONObject(DecryptUtil.decrypt(encryptedValue)).optLong(ecpmKey, 0L)
                if (ecpm < 0) {
                    ecpmCache[cacheKey] = 0
                    return 0
                }
                ecpmCache[cacheKey] = ecpm
                return ecpm
            } catch (t: Throwable) {
                AdLog.logThrowable(logTag(), "decodeEcpm error", t)
                return 0
            }
        }

        /**
         * 更新缓存池：
         * 1. 缓存池和 posAdInfoList 合并为 mergedList
         * 2. 不合规广告去除掉
         * 3. 通过 onSaveAdInfo 回调每个广告的缓存结果
         *
         * @param posId
         * @param reqType
         * @param posAdInfoList
         * @param adCacheSortedList
         * @param adCacheListInRequest
         * @param onSaveAdInfo
         */
        fun putCache(
            posId: String,
            reqType: Int?,
            posAdInfoList: List<PosAdInfo>,
            adCacheSortedList: List<AdCache>?,
            adCacheListInRequest: List<AdCache>?,
            onSaveAdInfo: ((AdInfo, String) -> Unit)?,
        ) {
            // Appends the new entries onto the existing pool list in place, so the stored list
            // holds them even before filtering; the filtered copy replaces it below.
            var mergedList = (posAdCache[posId] ?: CopyOnWriteArrayList()).apply {
                addAll(posAdInfoList)
            }
            if (isDebugEnabled()) {
                AdLog.info(logTag(), "adCacheSortedList:$adCacheSortedList")
            }
            val removeList: MutableList<PosAdInfo> = mutableListOf()
            // Without a ranked list, an entry stays if its first AdInfo has an adCache and its
            // noCache is absent or 0.
            mergedList = if (adCacheSortedList.isNullOrEmpty()) {
                CopyOnWriteArrayList(mergedList.mapNotNull { target ->
                    val adInfo = target.rptMsgAdInfo?.firstOrNull()
                    val adCache = adInfo?.base?.adCache
                    if (isDebugEnabled()) {
                        AdLog.info(
                            logTag(),
                            "seq:${adInfo?.respSeq}, cl:${adInfo?.base?.cl}, noCache:${adInfo?.base?.noCache}"
                        )
                    }
                    if (adCache == null || (adInfo?.base?.noCache ?: 0) != 0) {
                        removeList.add(target)
                        return@mapNotNull null
                    } else {
                        return@mapNotNull target
                    }
                })
            } else {
                CopyOnWriteArrayList(mergedList.mapNotNull { target ->
                    val adInfo = target.rptMsgAdInfo?.firstOrNull()
                    val adCache = adInfo?.base?.adCache
                    if (isDebugEnabled()) {
                        AdLog.info(
                            logTag(),
                            "${adCache?.uniqueKey}, ${adCacheSortedList.contains(adCache)},${adCacheListInRequest?.contains(adCache)}， noCache:${
                                target.rptMsgAdInfo?.firstOrNull()?.base?.noCache
                            }"
                        )
                    }
                    if (adCache != null) {
                        // With a ranked list, one more rule applies: an entry the request reported
                        // in adCacheListInRequest but the server did not rank again is dropped.
                        // Example: request sent [A,B] and server ranked [B,C]; A is dropped, B and
                        // C stay, and an unreported D also stays.
                        if (((adInfo?.base?.noCache ?: 0) != 0) ||
                            (!adCacheSortedList.contains(adCache) && adCacheListInRequest?.contains(adCache) == true)) {
                            removeList.add(target)
                            return@mapNotNull null
                        }
                    } else {
                        removeList.add(target)
                        return@mapNotNull null
                    }
                    return@mapNotNull target
                })
            }
            // Replaces the pool and persists every placement, not only this one.
            this.posAdCache[posId] = mergedList
            adCacheStore().saveToLocal(posAdCache)
            AdLog.info(logTag(), "putCache finish posId:$posId, 缓存池广告数：${mergedList.size}")
            onSaveAdInfo?.let { callback ->
                removeList.forEach {
                    val adInfo = it.rptMsgAdInfo?.firstOrNull()
                    // Reason for each dropped entry: noCache comes first; otherwise it depends on
                    // whether the entry came in this call (new_remove) or was already pooled
                    // (local_remove).
                    val reason = when {
                        (adInfo?.base?.noCache ?: 0) != 0 -> "no_cache"
                        posAdInfoList.contains(it) -> "new_remove"
                        else -> "local_remove"
                    }
                    adInfo?.let { callback.invoke(it, reason) }
                }
                mergedList.forEach {
                    val adInfo = it.rptMsgAdInfo?.firstOrNull()
                    // Kept entries: without a ranked list every one is reported as cache. With a
                    // ranked list, only entries from this call are reported, as new_cache, or as
                    // cache when reqType is 5, after weight and value are copied from the matching
                    // ranked AdCache.
                    if (adCacheSortedList == null || adCacheSortedList.isEmpty()) {
                        adInfo?.let { callback.invoke(it, "cache") }
                    } else if (posAdInfoList.contains(it)) {
                        val reason = if (reqType != 5) "new_cache" else "cache"
                        adInfo?.let { info ->
                            adCacheSortedList.firstOrNull { cache -> cache == info.base?.adCache }?.let { matched ->
                                info.base?.adCache?.weight = matched.weight
                                info.base?.adCache?.value = matched.value
                            }
                            callback.invoke(info, reason)
                        }
                    }
                }
            }
        }

        /**
         * Removes every pooled entry with any AdInfo whose respSeq and reqSeq both equal those of
         * the first AdInfo of a given entry. On success it prunes the same ads from adCacheMap,
         * persists all pools and reports the first AdInfo of each removed entry. Returns false
         * when nothing matched, the pool map is empty, the list is null or the placement has no
         * pool.
         */
        fun removeAdsFromCache(
            posId: String,
            posAdInfoList: List<PosAdInfo>?,
            onDealRemoveAd: ((AdInfo) -> Unit)?
        ): Boolean {
            if (posAdCache.isEmpty()) {
                AdLog.info(logTag(), "removeCache cacheMap is null")
                return false
            }
            if (posAdInfoList == null) {
                AdLog.info(logTag(), "removeCache fail, AdInfo is null")
                return false
            }
            val adList = posAdCache[posId]
            if (adList == null) {
                AdLog.info(logTag(), "removeCache,$posId AdInfo is null")
                return false
            }
            val currentTimeMillis = System.currentTimeMillis()
            val removeList = ArrayList<PosAdInfo>()
            for (newPosAdInfo in posAdInfoList) {
                val seq = newPosAdInfo.rptMsgAdInfo?.firstOrNull()?.respSeq
                val reqSeq = newPosAdInfo.rptMsgAdInfo?.firstOrNull()?.reqSeq
                val posAdInfoSet = adList.filter { oldPosAdInfo ->
                    oldPosAdInfo.rptMsgAdInfo?.any { it.respSeq == seq && it.reqSeq == reqSeq } ?: false
                }
                if (posAdInfoSet.isNotEmpty()) {
                    removeList.addAll(posAdInfoSet)
                }
            }
            AdLog.debug(logTag(), "removeCache posId:$posId removeList.size:${removeList.size}")
            var result = false
            // Errors during removal, persistence or callbacks are logged, and result keeps its
            // last assigned value.
            try {
                result = adList.removeAll(removeList.toSet())
                if (result) {
                    AdCacheManager.removeExpAdCacheList(posId, removeList)
                    adCacheStore().saveToLocal(posAdCache)
                    if (onDealRemoveAd != null) {
                        removeList.forEach {
                            it.rptMsgAdInfo?.firstOrNull()?.let { firstAd ->
                                onDealRemoveAd.invoke(
                                    firstAd
                                )
                            }
                        }
                    }
                }
            } catch (t: Throwable) {
                AdLog.error(logTag(), "removeCache error:$t")
            }
            AdLog.info(logTag(), "removeCache posId:$posId result:$result cost:${System.currentTimeMillis() - currentTimeMillis}")
            return result
        }

        /**
         * 缓存池中该广告位的广告个数
         */
        override fun getCacheState(posId: String): Int {
            val adList = posAdCache[posId]
            return adList?.size ?: 0
        }

        /**
         * Drops entries that are empty, outside their validity window or missing a resource the
         * placement config requires, judged on their first AdInfo. Times are compared in seconds,
         * and an entry stays only while effectiveTime <= now < expiresTime. A missing expiresTime
         * reads as 0 and removes the entry; a missing effectiveTime does not. Removed ads are also
         * pruned from adCacheMap and reported to onDealRemoveAd.
         */
        fun clearInvalidAds(
            posId: String,
            onDealRemoveAd: ((AdInfo) -> Unit)?
        ): Boolean {
            val adCacheList = posAdCache[posId]
            val removePosAdInfo = ArrayList<PosAdInfo>()
            adCacheList?.forEach { posAdInfo ->
                val rptMsgAdInfo = posAdInfo.rptMsgAdInfo
                // Any non-null value marks the entry for removal; the codes are only set here and
                // are not read afterwards.
                var int: Int? = null
                if (!rptMsgAdInfo.isNullOrEmpty()) {
                    val adInfo = rptMsgAdInfo.firstOrNull()
                    val currentTimestamp = System.currentTimeMillis() / 1000
                    if ((adInfo?.base?.effectiveTime ?: 0L) > currentTimestamp || currentTimestamp >= (adInfo?.base?.expiresTime
                            ?: 0L)
                    ) {
                        AdLog.warn(logTag(), "checkAdValid, ${posId}_${adInfo?.base?.cl}_${adInfo?.respSeq}, expired, expiresTime:${adInfo?.base?.expiresTime}")
                        int = 1003
                    } else {
                        val posConfigBean = PosConfigManager.posConfigStore.getPosConfig(posId, false)
                        val resourceTypeList = posConfigBean?.checkResourceType
                        if (!resourceTypeList.isNullOrEmpty()) {
                            // Types are checked in config order: 1 needs an image, 2 a video, 3
                            // either one. A satisfied type continues to the next; the first unmet
                            // one reports an error trace, marks the entry and stops. An unknown
                            // type stops checking and leaves the entry valid if nothing failed
                            // before it.
                            for (resourceType in resourceTypeList) {
                                when (resourceType) {
                                    1 -> {
                                        if (adInfo?.ui?.img.isNullOrEmpty()) {
                                            AdLog.error(logTag(), "pos id : $posId, img url is empty")
                                        } else continue
                                    }
                                    2 -> {
                                        if (adInfo?.ui?.video.isNullOrEmpty()) {
                                            AdLog.error(logTag(), "pos id : $posId, video url is empty")
                                        } else continue
                                    }
                                    3 -> {
                                        if (adInfo?.ui?.img.isNullOrEmpty() && adInfo?.ui?.video.isNullOrEmpty()) {
                                            AdLog.error(logTag(), "pos id : $posId, video and img url are empty")
                                        } else continue
                                    }
                                    else -> break
                                }
                                AdLog.error(logTag(), "checkAdValid, ${posId}_${adInfo?.base?.cl}_${adInfo?.respSeq}, reward ad resource url invalid")
                                AdCacheErrorTrace.report(
                                    "resource_url_empty",
                                    adInfo
                                )
                                int = 1002
                                break
                            }
                        }
                        if (int == null) {
                            AdLog.info(logTag(), "checkAdValid, ${posId}_${adInfo?.base?.cl}_${adInfo?.respSeq}, valid")
                        }
                    }
                } else {
                    AdLog.error(logTag(), "checkAdValid, $posId, response adInfo is null or empty!")
                    int = 1001
                }

                if (int != null) {
                    removePosAdInfo.add(posAdInfo)
                }
            }
            // true only when the placement has a pool and at least one entry was removed.
            val isRemove = adCacheList?.removeAll(removePosAdInfo.toSet()) == true
            if (isRemove) {
                AdCacheManager.removeExpAdCacheList(posId, removePosAdInfo)
                onDealRemoveAd?.let { onRemove -> removePosAdInfo.forEach { it.rptMsgAdInfo?.firstOrNull()?.let { firstAd -> onRemove.invoke(firstAd) } } }
            }
            AdLog.info(logTag(), "clearInvalidAd,广告位:$posId, 清理结果:$isRemove, 清理无效广告个数:${removePosAdInfo.size}, 剩余个数：${adCacheList?.size}")
            return isRemove
        }
    }

    /** 合约广告优先，其次 ecpm 高的在前 */
    fun compareEcpm(o1: EcpmCandidate, o2: EcpmCandidate): Int {
        // Contract ads sort first, then higher eCPM. Example: a contract at 10 against a
        // non-contract at 500 gives contractDiff -1, so the contract comes first; two
        // non-contracts at 300 and 500 put 500 first. Equal status and eCPM give 0, so the stable
        // sort keeps collection order, with fresh ads before cached ones.
        val contractDiff = (if (o2.isContract) 1 else 0) - (if (o1.isContract) 1 else 0)
        return if (contractDiff != 0) contractDiff else o2.ecpm.compareTo(o1.ecpm)
    }
}
