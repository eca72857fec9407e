/*
 * Turns splash ad response JSON into AdData lists, caches preload info as Parcelable files,
 * reloads cached orders and fills the order lists of a SplashPreloadInfo2. A response is read as
 * rsp.ret == 0, then rsp.data.<key>, whose list or effectlist array holds the ad objects.
 * getDataItem guards the first lookup steps and reports a stat event at each failed check.
 * parseAds walks the list and follows linked positions recursively. parseAdsWithEffects adds the
 * effect list, and if that yields nothing it falls back to the non-brand ads already parsed.
 * fillOrderLists then either copies the brand and effect lists or ranks the brand list through
 * SplashOrderManager.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.RequestStrategyInfo;
import com.qq.e.comm.plugin.base.ad.model.EffectAdData;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.tangramsplash.order.SplashOrderHelper;
import com.qq.e.comm.plugin.tangramsplash.cache.SplashOrderManager;
import com.qq.e.comm.plugin.tangramsplash.common.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model.SplashPreloadInfo2;
import com.qq.e.comm.plugin.tangramsplash.selector.SplashSelector;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.SharedPreferencedUtil;
import com.tencent.ams.fusion.service.splash.model.SplashPreloadInfo;
import com.tencent.ams.fusion.service.splash.model.SplashPreloadParseData;
import com.tencent.ams.fusion.utils.FusionFileUtil;
import com.tencent.ams.fusion.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SplashOrderUtil {

    /**
     * Copies the values in index order, which SparseArray keeps sorted by ascending key, so the
     * list follows key order; an empty array, as ListUtil judges it, gives null rather than an
     * empty list.
     */
    private static List sparseToList(SparseArray sparseArray) {
        if (ListUtil.isEmpty(sparseArray)) {
            return null;
        }
        List list = new ArrayList(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            list.add(sparseArray.valueAt(i));
        }
        return list;
    }

    /**
     * Returns rsp.data.<actionName>.list only when that item exists, its ret is 0 and the list is
     * non-empty. A nonzero ret and an empty list each report their own stat event with the ret
     * value, and every failure returns null.
     */
    public static JSONArray getAdList(JSONObject rsp, String actionName) {
        JSONObject dataItem = getDataItem(rsp, actionName);
        if (JsonUtil.isEmpty(dataItem)) {
            return null;
        }
        int ret = dataItem.optInt("ret");
        if (ret != 0) {
            StatTracer.trackEvent(100092, ret, null);
            return null;
        }
        JSONArray list = dataItem.optJSONArray("list");
        if (JsonUtil.isEmpty(list)) {
            StatTracer.trackEvent(100102, ret, null);
            return null;
        }
        return list;
    }

    /**
     * Same lookup as getAdList, but reads effectlist, ignores the item's ret and reports no event
     * of its own when the array is empty.
     */
    public static JSONArray getEffectList(JSONObject rsp, String actionName) {
        JSONObject dataItem = getDataItem(rsp, actionName);
        if (JsonUtil.isEmpty(dataItem)) {

            return null;
        }
        JSONArray effectList = dataItem.optJSONArray("effectlist");
        if (JsonUtil.isEmpty(effectList)) {
            return null;
        }
        return effectList;
    }

    /**
     * Checks in this order: response present, top-level ret 0, data object present, data[key]
     * present. The first failing check reports its stat event and returns null, so a call logs at
     * most one event here. Example: {"ret":0,"data":{"a":{...}}} looked up with key "b" fails only
     * at the last step.
     */
    private static JSONObject getDataItem(JSONObject rsp, String key) {
        if (!JsonUtil.isNotEmpty(rsp)) {
            StatTracer.trackEvent(100042, 0, null);
            return null;
        }
        int ret = rsp.optInt("ret");
        if (ret != 0) {
            StatTracer.trackEvent(100062, ret, null);
            return null;
        }
        JSONObject data = rsp.optJSONObject("data");
        if (!JsonUtil.isNotEmpty(data)) {
            StatTracer.trackEvent(100072, null, null);
            return null;
        }
        JSONObject dataItem = data.optJSONObject(key);
        if (!JsonUtil.isNotEmpty(dataItem)) {
            StatTracer.trackEvent(100082, null, null);
            return null;
        }
        return dataItem;
    }

    /**
     * Same as parseAds with no root list; the linked-position recursion uses it, so linked ads
     * never reach a root list.
     */
    public static void parseAdList(JSONObject rsp,
                                   AdType adType,
                                   String actionName,
                                   String listKeyByTraceId,
                                   String traceId,
                                   AdData fatherAdInfo,
                                   List<AdData> allAdInfos,
                                   boolean hasExposureBefore) {
        parseAds(rsp, adType, actionName, listKeyByTraceId, traceId, fatherAdInfo, allAdInfos, null, hasExposureBefore);
    }

    /**
     * Parses the ads under listKeyByTraceId. A linked ad on a different position is parsed
     * recursively with this ad as its father. That linked position must differ from the current
     * one and from the father's, which keeps a position from recursing into itself or back.
     */
    public static void parseAds(JSONObject rsp,
                                AdType adType,
                                String actionName,
                                String listKeyByTraceId,
                                String traceId,
                                AdData fatherAdInfo,
                                List<AdData> allAdInfos,
                                List<AdData> rootAdInfos,
                                boolean hasExposureBefore) {
        // The list is looked up under listKeyByTraceId, not actionName; actionName is only stored
        // on each AdData.
        JSONArray ads = getAdList(rsp, listKeyByTraceId);
        if (JsonUtil.isEmpty(ads)) {
            return;
        }
        for (int i = 0; i < ads.length(); i++) {
            JSONObject adInfo = ads.optJSONObject(i);
            AdData adData = new AdData(actionName, listKeyByTraceId, traceId, adType);
            adData.parse(adInfo);
            fillRequestStrategyInfo(adData, rsp);
            // With hasExposureBefore, an exposure count already stored under the ad's uoid
            // (anything but the -1 default) is overwritten with the count from the response; uoids
            // with nothing stored stay unset.
            if (hasExposureBefore && SharedPreferencedUtil.getInt(adData.getUoid(), -1) != -1) {
                SharedPreferencedUtil.putInt(adData.getUoid(), adData.getExposureCount());
            }
            //解析关联的广告
            if (!TextUtils.isEmpty(adData.getLinkedPosId()) && !TextUtils.isEmpty(adData.getLinkedUoid())
                    && !listKeyByTraceId.equals(adData.getLinkedPosId())
                    && (fatherAdInfo == null || !adData.getLinkedPosId().equals(fatherAdInfo.getPosId()))) {
                // The linked position is parsed before this ad is added, so its ads, up to the
                // matching one, come before their father in allAdInfos.
                parseAdList(rsp, adType, actionName, adData.getLinkedPosId(), traceId, adData, allAdInfos,
                        hasExposureBefore);
            }
            if (allAdInfos != null) {
                allAdInfos.add(adData);
            }
            // Only top-level ads, those with no father, go to rootAdInfos.
            if (fatherAdInfo == null && rootAdInfos != null) {
                rootAdInfos.add(adData);
            }
            // In a linked parse, the first ad whose posId and uoid match the father's link becomes
            // the father's linked ad and is marked as a child. The break stops parsing the rest of
            // that position's list. The getLinkedAd() check keeps an existing link from being
            // replaced.
            if (fatherAdInfo != null && fatherAdInfo.getLinkedAd() == null
                    && adData.getPosId().equals(fatherAdInfo.getLinkedPosId())
                    && adData.getUoid().equals(fatherAdInfo.getLinkedUoid())) {
                fatherAdInfo.setLinkedAd(SplashAdUtil.createLinkedAd(adData));
                adData.setLinkedChild(true);
                break;
            }
        }
    }

    /**
     * Builds an EffectAdData for each entry of the effectlist array and appends it to effectAds;
     * with no target list nothing is read.
     */
    private static void parseEffectAds(JSONObject rsp,
                                       AdType adType,
                                       String actionName,
                                       String listKeyByTraceId,
                                       String traceId,
                                       List<AdData> effectAds) {
        if (effectAds == null) {
            return;
        }
        JSONArray ads = getEffectList(rsp, listKeyByTraceId);
        if (JsonUtil.isEmpty(ads)) {
            return;
        }
        JSONObject adInfo;
        AdData adData;
        for (int i = 0; i < ads.length(); i++) {
            adInfo = JsonArrayUtil.optJSONObject(ads, i);
            adData = new EffectAdData(
                    actionName,
                    listKeyByTraceId,
                    traceId,
                    adType);
            adData.parse(adInfo);
            effectAds.add(adData);
        }


    }

    /**
     * Runs parseAds into adInfoList, then parseEffectAds into effectAdList; if effectAdList is
     * still null or empty after that, fetchEffectAds fills it from adInfoList.
     */
    public static void parseAdsWithEffects(final JSONObject rsp,
                                           final AdType adType,
                                           final String actionName,
                                           final String listKeyByTraceId,
                                           final String traceId,
                                           final AdData fatherAdInfo,
                                           final List<AdData> adInfoList,
                                           final List<AdData> effectAdList,
                                           final boolean hasExposureBefore) {

        parseAds(rsp, adType, actionName, listKeyByTraceId, traceId, fatherAdInfo, adInfoList, null, hasExposureBefore);

        //正常解析effect数组
        parseEffectAds(rsp, adType, actionName, listKeyByTraceId, traceId, effectAdList);

        //如果effect数组未解析出来,需要手动找一把
        if (ListUtil.isNullOrEmpty(effectAdList)) {
            // This also runs when effectAdList is null; fetchEffectAds guards the add.
            fetchEffectAds(adInfoList, effectAdList);
        }

    }

    /**
     * Collects every ad from allAds that is non-null, not a brand ad and not empty. They are
     * appended to effectAdList only if that list is still empty and at least one ad qualified.
     */
    private static void fetchEffectAds(final List<AdData> allAds, final List<AdData> effectAdList) {
        if (ListUtil.isNullOrEmpty(allAds)) {
            GDTLogger.e("fetchEffectAdInAdList isNullOrEmpty(allAdInfos)");
            return;
        }
        //复制一份list再遍历
        final List<AdData> copyList = new ArrayList<>(allAds);
        final List<AdData> effectAdInAdList = new ArrayList<>();
        for (AdData adInfo : copyList) {

            if (adInfo == null) {
                continue;
            }
            if (adInfo.isBrandAd()) {
                continue;
            }
            if (adInfo.isEmpty()) {
                continue;
            }

            effectAdInAdList.add(adInfo);
        }

        //effect列表为空时使用从广告列表中找到的广告
        if (ListUtil.isNullOrEmpty(effectAdList) && !effectAdInAdList.isEmpty()) {
            GDTLogger.i("parseAllEffectAd failed use effectAdInAdList return" +
                    " effectAdInAdList size :" + effectAdInAdList.size());

            // isNullOrEmpty accepts null, so the list can still be null here.
            if (effectAdList != null) {
                effectAdList.addAll(effectAdInAdList);
            }
        }
    }

    /**
     * Every ad from the same response gets its own RequestStrategyInfo built from the same
     * top-level request_strategy_info object; when the field is absent, the ad keeps whatever it
     * had.
     */
    private static void fillRequestStrategyInfo(AdData adData, JSONObject rsp) {
        if (adData != null && !JsonUtil.isEmpty(rsp)) {
            JSONObject strategyInfo = JsonUtil.optJSONObject(rsp, "request_strategy_info");
            if (JsonUtil.isEmpty(strategyInfo)) {
                return;
            }
            adData.setRequestStrategyInfo(new RequestStrategyInfo(strategyInfo));
        }
    }

    /**
     * Writes each preload info to a file under the app's private adnet directory at
     * <placementId>/<date key>/<hot|cold>/parcelable_orders, where b true means hot. Entries with
     * an empty key or a null value are skipped, and only infos that implement Parcelable are
     * written.
     */
    public static void cachePreloadParcelables(final SplashPreloadParseData splashPreloadParseData,
                                                final boolean b) {
        if (splashPreloadParseData == null) {
            return;
        }

        final Map<String, SplashPreloadInfo> splashPreloadInfos =
                splashPreloadParseData.getPreloadInfos();

        if (Utils.isEmpty(splashPreloadInfos)) {
            return;
        }

        for (Map.Entry<String, SplashPreloadInfo> preloadInfoEntry : splashPreloadInfos.entrySet()) {
            if (preloadInfoEntry == null) {
                continue;
            }
            final String dateStamp = preloadInfoEntry.getKey();
            if (TextUtils.isEmpty(dateStamp)) {
                continue;
            }

            final SplashPreloadInfo splashPreloadInfo = preloadInfoEntry.getValue();
            if (splashPreloadInfo == null) {
                continue;
            }
            final String currentType = b ? "hot" : "cold";
            // A fresh builder per entry matters because appending the file name mutates it.
            // Example: placement P, key K and b false give P/K/cold/parcelable_orders.
            final StringBuilder dirPathBuilder =
                    new StringBuilder(splashPreloadParseData.getPlacementId())
                            .append(File.separator)
                            .append(dateStamp)
                            .append(File.separator)
                            .append(currentType)
                            .append(File.separator);
            if (splashPreloadInfo instanceof Parcelable) {
                // A failed write is logged and the loop goes on with the next entry.
                try {
                    final String ordersFileName = dirPathBuilder.append("parcelable_orders").toString();
                    final boolean saveParcelResult =
                            FusionFileUtil.writeParcelable2FileWithLock(
                                    new File(GDTADManager.getInstance()
                                            .getAppContext()
                                            .getDir("adnet", Context.MODE_PRIVATE),
                                            ordersFileName),
                                    (Parcelable) splashPreloadInfo
                            );
                    GDTLogger.d("updateParcelableData file success :"
                            + saveParcelResult + " path :" + ordersFileName
                            + " date :" + dateStamp + " data :" + splashPreloadInfo);
                } catch (Throwable throwable) {
                    GDTLogger.e("cache Parcelable fail:", throwable);
                }
            }
        }
    }

    /**
     * Reads the cached order JSON for the state's posId and start type, then parses the array
     * stored under the posId key into SPLASH AdData objects stamped with the state's actionName,
     * posId and traceId. A missing state, cache string, JSON object or array gives null, not an
     * empty list.
     */
    public static List<AdData> loadCachedAds(SplashSelector.SplashSelectorState splashSelectorState) {
        if (splashSelectorState == null || splashSelectorState.loadParams == null) {
            return null;
        }

        String splashCacheData = SplashOrderManager.getInstance().getCachedOrderData(splashSelectorState.posId,
                splashSelectorState.loadParams.isHotStart());

        if (TextUtils.isEmpty(splashCacheData)) {
            return null;
        }
        final JSONObject rootRsp = JsonUtil.toJSONObject(splashCacheData);
        if (!JsonUtil.isNotEmpty(rootRsp)) {
            return null;
        }
        JSONArray ads = JsonUtil.optJSONArray(rootRsp, splashSelectorState.posId);
        if (JsonUtil.isEmpty(ads)) {
            return null;
        }
        JSONObject adInfo;
        AdData adData;
        // A CopyOnWriteArrayList lets the result be iterated while it is modified.
        List<AdData> allAdInfo = new CopyOnWriteArrayList<>();
        for (int i = 0; i < ads.length(); i++) {
            adInfo = JsonArrayUtil.optJSONObject(ads, i);
            adData = new AdData(splashSelectorState.actionName, splashSelectorState.posId,
                    splashSelectorState.traceId, AdType.SPLASH);
            adData.parse(adInfo);
            allAdInfo.add(adData);
        }
        return allAdInfo;
    }


    /**
     * Fills preloadInfo2 from the brand and effect lists. Later matches overwrite earlier ones, so
     * previewOrder and specialOrder end up as the last brand ad of each kind.
     */
    public static void fillOrderLists(List<AdData> brandClickInfos, List<AdData> effectClickInfos,
                                      final SplashPreloadInfo2 preloadInfo2, final boolean onlyDirects) {
        if (preloadInfo2 == null) {
            return;
        }

        if (ListUtil.isNotEmpty(brandClickInfos)) {
            for (AdData info : brandClickInfos) {
                if (info == null) {
                    continue;
                }
                if (info.isPreviewOrder()) {
                    preloadInfo2.previewOrder = info;
                }

                if (SplashOrderHelper.isSpecialOrder(info)) {
                    preloadInfo2.specialOrder = info;
                }

            }
        }
        GDTLogger.d("generateOrderList brandList:" + brandClickInfos);
        GDTLogger.d("generateOrderList effectList:" + effectClickInfos);

        // The lists are copied unranked, and a null or empty input leaves the matching field as it
        // was.
        if (onlyDirects) {
            if (ListUtil.isNotEmpty(brandClickInfos)) {
                preloadInfo2.orderList = new CopyOnWriteArrayList<>(brandClickInfos);
            }
            if (ListUtil.isNotEmpty(effectClickInfos)) {
                preloadInfo2.effectOrderList = new CopyOnWriteArrayList<>(effectClickInfos);
            }
        } else {
            //这里进行一次竞争排序
            final SparseArray<AdData> finalAd =
                    SplashOrderManager.getInstance().rankOrders(brandClickInfos);

            try {
                final List List = sparseToList(finalAd);
                // With no effect ads, effectOrderList is the same list object as orderList, so a
                // change through one field shows in the other. An empty ranking sets both fields
                // to null.
                if (ListUtil.isNullOrEmpty(effectClickInfos)) {
                    preloadInfo2.orderList = List;
                    preloadInfo2.effectOrderList = List;
                } else {
                    preloadInfo2.orderList = List;
                    preloadInfo2.effectOrderList = new CopyOnWriteArrayList<>(effectClickInfos);
                }
            } catch (Throwable t) {
                GDTLogger.e("generateOrderListInFusionSDK error,", t);
            }
        }
    }


}
