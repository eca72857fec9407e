/*
 * Turns a realtime splash response JSON into a result of at most two orders, and tells an optional
 * listener about each outcome. parseResponse checks the envelope, then the block keyed by the
 * requested position id, parses its list and passes the orders to matchOrders. For the first two
 * entries, matchOrders tries to swap in a locally held order with the same uoid from
 * SplashSelector's static lists. The first resulting order also goes to the listener, and per-kind
 * order counts go to a stat event. setRequestParams must be called before parsing, since the
 * position id, app id and trace id come from it.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.dynamic2.AdDataParser;
import com.qq.e.comm.plugin.base.ad.model.AdRequestModel2;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.preread.JsPreReader;
import com.qq.e.comm.plugin.tangramsplash.selector.SplashSelector;
import com.qq.e.comm.plugin.tangramsplash.selector.SplashSelector.SplashSelectorState;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashMetricReporter;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.service.splash.data.SplashDataParser;
import com.tencent.ams.fusion.service.splash.data.SplashNetDataResponse;
import com.tencent.ams.fusion.service.splash.data.SplashRealTimeResponse;
import com.tencent.ams.fusion.service.splash.data.impl.SplashRealTimeResponseImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealtimeSplashDataParser implements SplashDataParser {
    // for sdk callback
    private RealtimeListener listener;
    private long requestTime;
    /**
     * Supplies posId, used as the key inside "data", plus appId and traceId for parsing; it is
     * also passed to every effect-select metric.
     */
    private SplashSelectorState requestParams;

    /**
     * The cast means a raw value that is not a JSONObject throws ClassCastException here instead
     * of reaching the listener as an error.
     */
    @Override
    public SplashNetDataResponse parseRealTimeResponse(Object rawData) {
        JSONObject responseJson = (JSONObject) rawData;
        return parseResponse(responseJson);
    }

    public SplashNetDataResponse parseResponse(JSONObject responseJson) {
        // Each failed stage notifies its own code pair and returns null: -100/-3 invalid JSON,
        // -100/-2 nonzero ret, -101/-3 no data, -102/-4 no block for the position, -103/-5 nonzero
        // block ret, -104/-6 empty or absent list.
        if (!JsonUtil.isValid(responseJson)) {
            notifyError(-100, -3);
            return null;
        }
        // optInt gives 0 when "ret" is absent, so a response without ret passes this check.
        int ret = responseJson.optInt("ret");
        if (ret != 0) {
            notifyError(-100, -2);
            return null;
        }

        JSONObject data = responseJson.optJSONObject("data");
        if (data == null) {
            notifyError(-101, -3);
            return null;
        }
        // For example, with posId "123" the block is read from data {"123":
        // {"ret":0,"list":[...]}}.
        JSONObject posContent = data.optJSONObject(requestParams.posId);
        if (posContent == null) {
            notifyError(-102, -4);
            return null;
        }

        int posRet = posContent.optInt("ret");
        if (posRet != 0) {
            notifyError(-103, -5);
            return null;
        }
        JSONArray adList = posContent.optJSONArray("list");
        if (adList != null && adList.length() > 0) {
            AdRequestModel2 adRequestModel2 = new AdRequestModel2(requestParams.posId, AdType.SPLASH, null);
            for (int i = 0; i < adList.length(); i++) {
                JSONObject itemJson = adList.optJSONObject(i);
                // The parse result is not kept; the orders that continue come from
                // SplashOrderUtil.parseAds below, which reads the whole response and fills
                // originData.
                AdDataParser.parse(itemJson, adRequestModel2, requestParams.traceId);
            }
            int listSize = adList.length();
            List<AdData> originData = new ArrayList<AdData>();
            SplashOrderUtil.parseAds(responseJson, AdType.SPLASH, requestParams.appId, requestParams.posId, requestParams.traceId, null, null, originData, false);
            List<AdData> orders = matchOrders(originData);
            SplashRealTimeResponseImpl splashRealTimeResponse = new SplashRealTimeResponseImpl();
            // The result holds what matchOrders kept, not every list entry, so a list of five
            // yields one or two orders.
            splashRealTimeResponse.setResult(orders);
            notifyResponse(splashRealTimeResponse);
            return splashRealTimeResponse;
        } else {
            notifyError(-104, -6);
        }
        return null;
    }


    /**
     * Only the first order is passed on; an empty list or an empty first order is logged and the
     * listener is not called.
     */
    private void notifyFirstResult(List<AdData> validOrders) {
        if (ListUtil.isEmpty(validOrders)) {
            GDTLogger.e("callbackRealtimeOrderToApp realtime results are empty");
            return;
        }
        AdData firstResult = validOrders.get(0);
        if (firstResult == null || firstResult.isEmpty()) {
            GDTLogger.e("callbackRealtimeOrderToApp first result is empty order");
            return;
        }
        if (listener != null) {
            GDTLogger.e("callbackRealtimeOrderToApp got first result");
            listener.onOrderReceived(firstResult);
        }
    }


    /**
     * An empty or null input is returned unchanged, with no first-order callback and no size
     * report. Otherwise every entry is counted, but only indices 0 and 1 can enter the result.
     */
    private List<AdData> matchOrders(List<AdData> originOrderList) {
        if (ListUtil.isEmpty(originOrderList)) {
            return originOrderList;
        }
        List<AdData> results = new ArrayList<AdData>();
        int realtimeAdSize = originOrderList.size();
        int bestOrderSize = 0, localOrderSize = 0, emptyOrderSize = 0;

        for (int i = 0; i < realtimeAdSize; i++) {
            AdData originalInfo = originOrderList.get(i);
            // Null entries fall into no count, so the three counts can sum to less than
            // realtimeAdSize.
            if (originalInfo != null) {
                // A global optimal order is counted as best even if it is also empty, because that
                // check runs first.
                if (originalInfo.isGlobalOptimalOrder()) {
                    bestOrderSize++;
                } else if (originalInfo.isEmpty()) {
                    emptyOrderSize++;
                } else {
                    localOrderSize++;
                }
            }

            // The first slot is always filled, with the matched local order if found, else the
            // realtime entry as it is, even when that entry is null or empty.
            if (i == 0) {
                AdData finalOrder = matchPreloadAd(originalInfo);
                if (finalOrder != null) {
                    results.add(finalOrder);
                } else {
                    results.add(originalInfo);
                }
            }

            // A second entry is kept when it matches a local order; without a match it is kept
            // only while the switch named realTimeSecondOrderCheckUoid reports on. So three
            // entries with no matches give one order with the switch off, two with it on.
            if (i == 1) {
                AdData finalOrder = matchPreloadAd(originalInfo);
                if (finalOrder != null) {
                    results.add(finalOrder);
                } else if (SwitchConfig.isSwitchOn("realTimeSecondOrderCheckUoid", 1, 1)) {
                    results.add(originalInfo);
                }
            }
        }
        // Runs after both slots are settled, so the listener sees the replaced order when the
        // first entry matched.
        notifyFirstResult(results);
        reportAdSize(realtimeAdSize, bestOrderSize, localOrderSize, emptyOrderSize);
        return results;
    }

    private void reportAdSize(int realtimeAdSize, int bestOrderSize, int localOrderSize, int emptyOrderSize) {
        GDTLogger.i("reportRealtimeAdSize realtimeAdSize:" + realtimeAdSize +
                " bestOrderSize:" + bestOrderSize + " localOrderSize:" + localOrderSize + " emptyOrderSize:" + emptyOrderSize);
        try {
            StatEvent statEvent = new StatEvent();
            if (requestParams != null) {
                statEvent.setPosId(requestParams.posId);
            }
            StatParams statParams = new StatParams();
            // The counts travel in generic stat fields: error_code holds the total, httpErrorCode
            // the best count, subErrorCode the local count and code the empty count.
            statParams.put("error_code", realtimeAdSize);
            statParams.put("httpErrorCode", bestOrderSize);
            statParams.put("subErrorCode", localOrderSize);
            statParams.put("code", emptyOrderSize);
            StatTracer.trackEvent(1310696, 0, statEvent, statParams);
        } catch (Throwable e) {
            GDTLogger.e("reportRealtimeAdSize error :", e);
        }
    }

    /**
     * Returns null, with no metric and no JS pre-read, when the order is null, empty or has no
     * uoid. Otherwise it searches the core list first, then either the whole local bidding list or
     * the bidding list, depending on SplashAdUtil.useWholeLocalBidingList().
     */
    private AdData matchPreloadAd(AdData originalInfo) {
        if (originalInfo == null || originalInfo.isEmpty()) {
            return null;
        }
        String realUoid = originalInfo.getUoid();
        if (TextUtils.isEmpty(realUoid)) {
            return null;
        }

        // 仅全量本地竞价列表命中时才替换列表内容
        boolean needReplaceListContent = false;
        boolean success = false;
        AdData matchedInfo = null;
        String tagInfo = "";
        // 先匹配核心订单列表
        matchedInfo = findMatchingOrder(originalInfo, SplashSelector.coreSplashAdInfo, realUoid);
        if (matchedInfo != null) {
            success = true;
            tagInfo = "brandList";
        } else {
            // 核心订单未命中时匹配竞价订单列表
            if (SplashAdUtil.useWholeLocalBidingList()) {
                GDTLogger.i("matchPreloadAdInfo sCoreSplashAdInfo not found use sWholeLocalBidingAdInfo");
                if (!ListUtil.isEmpty(SplashSelector.wholeLocalBidingAdInfo)) {
                    matchedInfo = findMatchingOrder(originalInfo, SplashSelector.wholeLocalBidingAdInfo, realUoid);
                    if (matchedInfo != null) {
                        tagInfo = "wholeEffectList";
                        success = true;
                    }
                    // Set whenever the whole list was searched, but the replacement below only
                    // happens if a match was also found.
                    needReplaceListContent = true;
                } else {
                    GDTLogger.i("matchPreloadAdInfo use sWholeLocalBidingAdInfo but list is null");
                    SplashMetricReporter.reportSplashEffectSelect(requestParams, originalInfo,
                            success, "none");
                }
            } else {
                GDTLogger.i("matchPreloadAdInfo sCoreSplashAdInfo not found use sBidingAdInfo");
                matchedInfo = findMatchingOrder(originalInfo, SplashSelector.bidingAdInfo, realUoid);
                if (matchedInfo != null) {
                    tagInfo = "effectList";
                    success = true;
                }
            }
        }
        // Only the whole local bidding list is rewritten; matches from the core or bidding lists
        // leave their list order as it is.
        if (needReplaceListContent && matchedInfo != null) {
            replaceEffectOrder(originalInfo, matchedInfo);
        }
        GDTLogger.i("matchPreloadAdInfo success :" + (matchedInfo != null));
        SplashMetricReporter.reportSplashEffectSelect(requestParams, originalInfo, success, tagInfo);

        // The JS template is pre-read for the matched order when there is one, else for the
        // realtime order, so a miss still triggers a pre-read.
        AdData needPreloadAd = matchedInfo != null ? matchedInfo : originalInfo;
        JsPreReader.preReadJsTemplate(needPreloadAd);

        return matchedInfo;
    }


    /**
     * 根据uOid匹配订单
     */
    private static AdData findMatchingOrder(AdData utmAd, List<AdData> adDataList, String uoid) {
        if (adDataList != null && adDataList.size() > 0 && !TextUtils.isEmpty(uoid)) {
            for (AdData adData : adDataList) {
                if (adData != null && utmAd != null && uoid.equals(adData.getUoid())) {
                    boolean useRealtimeInfo = utmAd.isUseRealtimeInfo();
                    String s = "FusionAd: 后台下发的uOid命中本地列表 uoid :" + uoid + " use realtime info :" + useRealtimeInfo;
                    GDTLogger.i(s);

                    if (useRealtimeInfo) {
                        utmAd.mergeLocalOrder(adData);
                        return utmAd;
                    } else {
                        adData.mergeRealtimeOrder(utmAd);
                        adData.setRealtimeExtra(utmAd.getRealtimeExtra());
                        return adData;
                    }
                }
            }
        }
        return null;
    }


    public interface RealtimeListener {
        /**
         * 向广告融合回调 onResponse
         */
        void onResponse(SplashRealTimeResponse splashRealTimeResponse);

        /**
         * 错误回调
         */
        void onError(int code, int subCode);

        /**
         * 回调首个实时订单
         */
        void onOrderReceived(AdData adData);
    }

    public void setListener(RealtimeListener listener) {
        this.listener = listener;
    }

    /**
     * Errors with no listener set are dropped with no log.
     */
    private void notifyError(int errCode, int subErrCode) {
        if (listener != null) {
            listener.onError(errCode, subErrCode);
        }
    }

    private void notifyResponse(SplashRealTimeResponse response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setRequestParams(SplashSelectorState requestParams) {
        this.requestParams = requestParams;
    }

    /**
     * 在全量本地竞价列表中用 newAd 替换 originAd
     */
    private void replaceEffectOrder(AdData originAd, AdData newAd) {
        // List.remove(Object) drops the first element equal to originAd, if any, and newAd is
        // appended at the end, so the order's position in the list changes. A list that rejects
        // changes throws, which is caught and logged.
        if (ListUtil.isEmpty(SplashSelector.wholeLocalBidingAdInfo) || originAd == null || newAd == null) {
            GDTLogger.e("replaceOriginEffectListData invalid params");
            return;
        }
        try {
            GDTLogger.i("needReplaceListContent in sWholeLocalBidingAdInfo");
            SplashSelector.wholeLocalBidingAdInfo.remove(originAd);
            SplashSelector.wholeLocalBidingAdInfo.add(newAd);
        } catch (Throwable e) {
            GDTLogger.e("replaceOriginEffectListData fail :", e);
        }

    }
}
