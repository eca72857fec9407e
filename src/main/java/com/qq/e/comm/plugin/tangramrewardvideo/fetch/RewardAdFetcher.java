/*
 * Requests rewarded-video ads for one position and turns the server reply into a filtered list of
 * ad JSON objects, which it passes to a FetchCallback. fetchAd writes the count and preload flag
 * into the shared params and calls doFetching. doFetching first offers the request to a
 * host-supplied custom data generator through loadCustomAd, and otherwise sends it with AdLoader
 * using the model from buildAdRequest. Both paths end in handleResponse when a reply arrives or in
 * handleAdLoadError when an error occurs, and handleAdLoadError may call doFetching again. Every
 * attempt on an instance draws on one retry counter, remainRetryTimes, and successes and failures
 * are sent to the stat helpers around the callback.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.fetch;

import android.text.TextUtils;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.pi.ICustomAdDataGenerator;
import com.qq.e.comm.plugin.base.ad.AdRequestBuilder;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.request.AdLoader;
import com.qq.e.comm.plugin.base.ad.request.error.AdLoadException;
import com.qq.e.comm.plugin.base.ad.model.AdModelManager;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;
import com.qq.e.comm.plugin.base.ad.model.AdRequestModel;
import com.qq.e.comm.plugin.codes.PluginCodes;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramrewardvideo.cache.RewardAdCache;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardPosHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.util.RewardReporter;
import com.qq.e.comm.plugin.tangramrewardvideo.RewardAdCacheManager;
import com.qq.e.comm.plugin.util.AdReportHelper;
import com.qq.e.comm.plugin.util.AppUtil;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardAdFetcher {

    public static CloudLogger getLogger() {
        return logger;
    }

    /**
     * onFetchSuccess receives the params object used for the request, the ads that survived
     * filtering (the list is never empty), and the position's sdk_passthrough_pos_info string,
     * which is empty when the field is absent. onFetchFailed receives a code from mapErrorCode or
     * handleResponse, or the position's own ret code.
     */
    public interface FetchCallback {
        void onFetchSuccess(RewardLoadParams.CustomLoadParams params, List<JSONObject> adList, String pass);
        void onFetchFailed(int errorCode);
    }

    private static final CloudLogger logger = CloudLogger.of("reward");

    /**
     * This is the same object the caller passed in, and fetchAd overwrites its requestCount and
     * preload fields, so the caller's instance changes as well.
     */
    private RewardLoadParams.CustomLoadParams params;
    private FetchCallback callback;

    private int maxRetryTimes;
    /**
     * maxRetryTimes counts every attempt, including the first. This counter loses one per attempt
     * and nothing in this class refills it, so once it reaches zero doFetching stops sending
     * requests for the rest of the instance's life.
     */
    private AtomicInteger remainRetryTimes;
    /**
     * This is reset at the start of every doFetching call, retries included, so the success and
     * failure durations measure only the latest attempt.
     */
    private long fetchStartTime = 0;


    /**
     * params may be null, in which case the switch is read with a null position and fetchAd later
     * returns at once. When the switch is unset, the budget is 2.
     */
    public RewardAdFetcher(RewardLoadParams.CustomLoadParams params, FetchCallback callback) {
        this.params = params;
        this.maxRetryTimes = SwitchConfig.getInt(params == null ? null : params.posId, "rewardVideoLoadRetryTimes", 2);
        this.remainRetryTimes = new AtomicInteger(maxRetryTimes);
        this.callback = callback;
    }

    /**
     * Translates a raw loader error into this fetcher's failure code. For example, 403 becomes
     * 50006, and any unlisted code becomes 50011, including 0 from a null exception.
     */
    private int mapErrorCode(int originErrCode) {
        switch (originErrCode) {
            case 400:
                return 50000;
            case 403:
                return 50006;
            case 502:
                return 50010;
            case 802:
                return 50012;
            default:
                return 50011;
        }
    }

    /**
     * Returns true when doFetching must stop here: the budget is used up, an exception was turned
     * into a 502 failure, or the generator's loadAD returned true. It returns false when no
     * generator is set, and it also passes on a false from loadAD, in which case doFetching goes
     * on to send its own AdLoader request too.
     */
    private boolean loadCustomAd(RewardLoadParams.CustomLoadParams params) {
        try {
            logger.log("RewardADFetcher loadCustomAd: hasCustomAdDataGenerator=" + (params.customDataGenerator != null));

            RewardReporter.reportEventSimple(params.posId, PluginCodes.rewardCustomLoad);

            StatParams reportParams = createReportParams();

            if (params.customDataGenerator != null) {
                // The budget is checked again because this path decrements it itself. Returning
                // true makes doFetching stop without reaching handleResponse or handleAdLoadError.
                if (remainRetryTimes.get() <= 0) {
                    return true;
                }
                // One attempt is consumed here, so doFetching's own decrement is skipped whenever
                // this path returns true.
                remainRetryTimes.decrementAndGet();

                final AdRequestModel requestModel = buildAdRequest(params);

                AdType adType = AdType.REWARDVIDEOAD;

                final String url = AdLoader.getUrl();


                final AdRequestInfo requestInfo = new AdRequestInfo(params.traceId,
                        adType, params.posId);

                // Headers are built from a PlainRequest for the loader URL and from the request
                // model, then handed to the generator together with the URL. The generator
                // performs the load and reports back through LoadADCallback.
                final Map<String, String> headers = AdRequestBuilder.buildHeaders(new PlainRequest(url, 1, null),
                        GDTADManager.getInstance(), requestModel);

                // 上报 拉单请求
                AdReportHelper.reportStat(40132, 0, params.posId, "", reportParams);

                AdModelManager.getInstance().onLoadStart();

                return params.customDataGenerator.loadAD(url,headers, new ICustomAdDataGenerator.LoadADCallback() {
                    @Override
                    public void onADLoadSucc(String resp) {
                        // The raw response string is parsed by AdLoader through an AdLoadRequest
                        // that wraps this model and its trace info. Custom loads therefore reach
                        // the same handleResponse and handleAdLoadError as the built-in
                        // AdLoader.load path.
                        AdLoader.handleResponse(new PlainRequest(url, 1, null), null, new AdLoader.AdLoadRequest(requestModel, requestInfo, new AdLoader.AdLoadListener() {
                            @Override
                            public void onSuccess(JSONObject resp) {
                                handleResponse(params, resp);
                            }

                            @Override
                            public void onFailure(AdLoadException e) {
                                handleAdLoadError(e, params);
                            }
                        },System.currentTimeMillis()).parse(resp), false);
                        // 上报 拉单成功
                        AdReportHelper.reportStat(40142, 0, params.posId, "", reportParams);
                    }

                    @Override
                    public void onADLoadErr(int errorCode) {
                        // The generator's error code goes to handleAdLoadError unchanged, so a 400
                        // or 403 from the host can trigger a retry through doFetching just like a
                        // loader error.
                        handleAdLoadError(new AdLoadException(new Exception(),
                                errorCode), params);
                        AdReportHelper.reportStat(40152, errorCode, params.posId, "", reportParams);
                    }
                });
            }
        } catch (Exception e) {
            logger.logError("RewardADFetcher loadCustomAd exception", e);
            // Any exception while preparing the custom load is treated as raw code 502.
            // mapErrorCode turns that into 50010, and 502 never qualifies for a retry, so the
            // caller gets onFetchFailed(50010).
            handleAdLoadError(new AdLoadException(new Exception(), 502), params);
            return true;
        }
        return false;
    }

    /**
     * Returns null for null params. Otherwise it builds a fresh model from the params on each
     * call, so the requestCount and preload values written by fetchAd take effect on the next
     * build.
     */
    private AdRequestModel buildAdRequest(RewardLoadParams.CustomLoadParams params) {
        if (params == null) {
            return null;
        }
        AdRequestModel requestModel = new AdRequestModel();
        requestModel.setPosId(params.posId);
        requestModel.setAppCategory(1);
        requestModel.setPreload(params.preload);
        requestModel.setRequestCount(params.requestCount);
        requestModel.setOsType(2);
        requestModel.setAdType(AdType.REWARDVIDEOAD.getValue());
        requestModel.setMaxAdCount(params.maxAdCount);
        requestModel.setPreloadCount(params.preloadCount);
        requestModel.setPageIndex(params.pageIndex);
        requestModel.setAdStyle(params.adStyle);
        requestModel.setTemplateType("pcad-reward");
        requestModel.addTemplateType("pcad-reward");
        requestModel.addTemplateType("pcad-reward-stream");
        requestModel.addTemplateType("pcad-reward-lgt");

        LoadAdParams loadAdParams = params.loadAdParams;

        // When rewardFetchAdWithCacheSwitch is on, history ads come from RewardAdCache, the same
        // cache that handleResponse fills under that switch. When it is off, only non-preload
        // requests attach the position's ads from RewardAdCacheManager.
        if (SwitchConfig.isEnabled("rewardFetchAdWithCacheSwitch", 0, 1)) {
            JSONArray array = RewardAdCache.getInstance().getCachedAds();
            requestModel.setHistoryAds(array);
        } else if (!params.preload) {
            JSONArray array = RewardAdCacheManager.getAdJsonList(params.posId, 10);
            requestModel.setHistoryAds(array);
        }

        if (loadAdParams != null) {
            requestModel.setFlowSourceId(loadAdParams.getFlowSourceId());
            requestModel.setFlowSourceIdStr(loadAdParams.getFlowSourceIdStr());
            requestModel.setLoginType(loadAdParams.getLoginType());
            requestModel.setLoginAppId(loadAdParams.getLoginAppId());
            requestModel.setLoginOpenid(loadAdParams.getLoginOpenid());
            requestModel.setUin(loadAdParams.getUin());
            // Each block copies its LoadAdParams fields only when the host SDK version code
            // reaches the block's threshold. For example, version code 80 copies pass-through info
            // and uid but skips the experiment and user-type fields.
            if (SDKStatus.getSDKVersionCode() >= 50) {
                requestModel.setPassThroughInfo(loadAdParams.getPassThroughInfo());
            }
            if (SDKStatus.getSDKVersionCode() >= 70) {
                requestModel.setUid(loadAdParams.getUid());
            }
            if (SDKStatus.getSDKVersionCode() >= 90) {
                requestModel.setExperimentId(loadAdParams.getExperimentId());
                requestModel.setExperimentType(loadAdParams.getExperimentType());
            }
            if (SDKStatus.getSDKVersionCode() >= 620) {
                requestModel.setUserType(loadAdParams.getUserType());
                requestModel.setReqSource(loadAdParams.getReqSource());
                requestModel.setMediaSource(loadAdParams.getMediaSource());
            }

            // The fields from here on are copied whenever loadAdParams is present, whatever the
            // version code.
            requestModel.setUserTypeList(loadAdParams.getUserTypeList());
            requestModel.setRootPassThrough(loadAdParams.getRootPassThrough());
            requestModel.setStrSourceFrom(loadAdParams.getStrSourceFrom());
            requestModel.setUserStatusInfo(loadAdParams.getUserStatusInfo());
            requestModel.setPosContext(loadAdParams.getPosContext());
            requestModel.setIaaInfo(loadAdParams.getIaaInfo());
            requestModel.setRewardRequestInfo(loadAdParams.getRewardRequestInfo());
        }

        if (SDKStatus.getSDKVersionCode() >= 330) {
            JSONObject extParam = JsonUtil.newObject();
            JsonUtil.put(extParam, "mdpa", true);
            if (JsonUtil.isNotEmpty(extParam)) {
                requestModel.setExtInfo(extParam);
            }
        }

        return requestModel;
    }



    public void fetchAd(int count) {
        fetchAd(count,true);
    }

    /**
     * Writes count and preload into the shared params before reporting and fetching, so that
     * buildAdRequest sees them. With null params nothing is reported and no callback fires.
     */
    public void fetchAd(int count, boolean isPreload) {
        RewardLoadParams.CustomLoadParams params = this.params;
        if (params == null) {
            return;
        }
        params.requestCount = count;
        params.preload = isPreload;

        logger.log("RewardADFetcher fetchAd: count=" + count + ", isPreload=" + isPreload + ", posId=" + params.posId);

        AdReportHelper.reportStat(1020000, 0, params.posId, "", createReportParams());
        RewardReporter.reportEventSimple(params.posId, PluginCodes.rewardFetchStart);

        doFetching(params);
    }


    private void doFetching(RewardLoadParams.CustomLoadParams params) {
        if (params == null) {
            return;
        }
        CloudLogger logger = getLogger();
        // The budget is checked before anything else. When it is exhausted the call only logs, and
        // the callback is never called.
        if (remainRetryTimes.get() <= 0) {
            logger.logError("已达最大重试次数");
            return;
        }
        logger.log("RewardADFetcher doFetching: remainRetryTimes=" + remainRetryTimes.get() + ", maxRetryTimes=" + maxRetryTimes);

        fetchStartTime = System.currentTimeMillis();


        // A true result means the custom path has taken over or has already finished. False means
        // no generator was set or its loadAD returned false, and the built-in loader runs.
        if (loadCustomAd(params)) {
            return;
        }
        logger.log("RewardADFetcher doFetching: start LoadADService.loadAD, posId=" + params.posId);

        RewardReporter.reportEventSimple(params.posId, PluginCodes.rewardRequestStart);

        AdRequestInfo requestInfo = new AdRequestInfo(params.traceId, AdType.REWARDVIDEOAD, params.posId);
        // Decrements the budget and reports the attempt number. With maxRetryTimes 2, the first
        // attempt reports 2 - 1 = 1 and the retry reports 2 - 0 = 2.
        AdReportHelper.report(1020019, maxRetryTimes - remainRetryTimes.decrementAndGet(), params.posId, "");


        AdModelManager.getInstance().onLoadStart();

        AdLoader.load(buildAdRequest(params), requestInfo, new AdLoader.AdLoadListener() {
            @Override
            public void onSuccess(JSONObject result) {
                getLogger().log("RewardADFetcher onADLoadSucc");
                handleResponse(params, result);
            }

            @Override
            public void onFailure(AdLoadException exception) {
                getLogger().logError("RewardADFetcher reward ad onADLoadErr", exception);
                handleAdLoadError(exception, params);

            }
        });

    }

    /**
     * Called only at the end of handleResponse's success path, after the callback returns. It
     * reports the time since the latest doFetching start, both as a stat with a duration field and
     * as weighted success events.
     */
    private void reportDuration() {
        RewardLoadParams.BaseLoadParams params = this.params;
        String posId = "";
        if (params != null) {
            posId = params.posId;
        }
        long timeUsed = System.currentTimeMillis() - fetchStartTime;
        StatParams paramsw = createReportParams();
        paramsw.put("duration",timeUsed);
        AdReportHelper.reportStat(1020001, 0,
                posId,
                "",paramsw);
        RewardReporter.reportEventSimple(posId, PluginCodes.rewardFetchSuccess);
        RewardReporter.reportEventWithWeight(posId, PluginCodes.rewardFetchSuccessDuration, timeUsed);
    }

    /**
     * 加载广告结果回调
     */
    private void handleResponse(RewardLoadParams.CustomLoadParams params, JSONObject result) {
        // With null params the method only logs, and no callback is made.
        if (params == null) {
            getLogger().logError("RewardADFetcher resp no fetch params");
            return;
        }
        // The reply must have ret 0 at the top and a data object keyed by posId. Under that entry
        // it needs its own ret 0, a non-empty list array, and an optional
        // sdk_passthrough_pos_info. Each failed check ends the fetch with its own code (50008,
        // 50001, 50007, 50002, 50004, 50003, then 50009 after filtering), always with sub code 501
        // and never with a retry.
        if (!JsonUtil.isNotEmpty(result)) {
            getLogger().logError("RewardADFetcher resp result is null");
            reportLoadFailure(50008, 501, 0, "", "result is null");

            return;
        }
        GDTLogger.i("RewardADFetcher resp Reward ad result = " + result);

        int retCode = result.optInt("ret");
        if (retCode != 0) {
            getLogger().logError("RewardADFetcher resp Reward ad ret != 0, ret : " + retCode);
            reportLoadFailure(50001, 501, retCode, result.toString(), "result ret != 0");
            return;
        }
        GDTLogger.i("RewardADFetcher respresp ret = 0");

        JSONObject resultData = result.optJSONObject("data");
        if (!JsonUtil.isNotEmpty(resultData)) {
            getLogger().logError("RewardADFetcher resp resp json has no data field ");
            reportLoadFailure(50007, 501, 0, result.toString(), "no data");

            return;
        }
        GDTLogger.i("RewardADFetcher resp has data");

        String posId = params.posId;

        JSONObject dataList = resultData.optJSONObject(posId);
        if (!JsonUtil.isNotEmpty(dataList)) {
            getLogger().logError("RewardADFetcher resp posJSON  is null posId == " + posId);
            reportLoadFailure(50002, 501, 0, result.toString(), "pos data list is null posId ==" + posId);
            return;
        }
        GDTLogger.i("RewardADFetcher resp has pos json");
        int posRetCode = dataList.optInt("ret");
        if (posRetCode != 0) {
            getLogger().logError("RewardADFetcher resp posRetCode = " + posRetCode);
            reportLoadFailure(50004, 501, posRetCode, result.toString(),"posRetCode ==" + posRetCode);

            return;
        }
        GDTLogger.i("RewardADFetcher resp has pos ret");

        JSONArray addArray = dataList.optJSONArray("list");
        if (addArray == null || addArray.length() == 0) {
            getLogger().logError("RewardADFetcher resp ad list  is null");
            reportLoadFailure(50003, 501, 0, result.toString(), "addArray  is null");
            return;
        }
        GDTLogger.i("RewardADFetcher resp has list");

        List<JSONObject> adList = new ArrayList<>();

        GDTLogger.i("RewardADFetcher resp origin adList length = " + addArray.length());

        // Entries that are not JSON objects are skipped, so adList can be shorter than the array.
        for (int i = 0; i < addArray.length(); i++) {
            JSONObject ad = addArray.optJSONObject(i);
            if (ad != null)
                adList.add(ad);
        }
        if (SwitchConfig.isEnabled("rewardFetchAdWithCacheSwitch", 0, 1)) {
            // The raw array is cached, including entries skipped above and ads the filter below
            // removes, so later history lists from buildAdRequest carry them too.
            RewardAdCache.getInstance().saveAds(addArray);
        }

        adList = filterDynamicAds(posId, adList, params.forceFilterDynamic, params.dynamicFilterType);
        GDTLogger.i("RewardADFetcher resp filterd adList length = " + adList.size());
        if (adList.isEmpty()) {
            reportLoadFailure(50009, 501, 0, result.toString(), "");
            return;
        }

        String pass = dataList.optString("sdk_passthrough_pos_info");

        FetchCallback callback = this.callback;
        if (callback != null) {
            GDTLogger.i("RewardADFetcher resp do success callback ");

            callback.onFetchSuccess(params, adList, pass);
        }

        reportDuration();
    }

    /**
     * Reports a failed fetch and then tells the callback. code is the fetcher's failure code and
     * subCode is the raw loader code or 501. origErrCode is either the server's ret or, coming
     * from handleAdLoadError, 1 when the network is unavailable and 0 otherwise.
     */
    private void reportLoadFailure(int code, int subCode, int origErrCode, String data, String msg) {
        getLogger().logError("RewardADFetcher resp reward load ad fail : code = " + code + " errorCode = " + subCode + "subErrorCode = " + origErrCode + " errorMsg = " + msg);
        StatParams params = createReportParams();
        params.put("code", code);
        params.put("error_code", subCode);
        params.put("subErrorCode", origErrCode);
        if (!TextUtils.isEmpty(msg)) {
            params.put("msg", msg);
        }

        // For 50004, the code is swapped for origErrCode after the stat params were filled. The
        // stats therefore keep 50004, while the failure event's mainCode and onFetchFailed get the
        // position's ret; for example, posRetCode 102 yields onFetchFailed(102).
        if (code == 50004 || code == 50004) {
            getLogger().logError("RewardADFetcher resp ret is not 0, callback original code " + origErrCode);
            code = origErrCode;
        }

        RewardLoadParams.BaseLoadParams loadParams = this.params;
        if (loadParams != null) {
            // Counts the attempts consumed so far; with maxRetryTimes 2 and one attempt left, this
            // is 1.
            params.put("retryTimes", maxRetryTimes - remainRetryTimes.get());
            AdReportHelper.reportWithData(1020002, AdErrorConvertor.formatErrorCode(subCode).getErrorCode(), loadParams.posId, "",params, data);
            RewardReporter.reportEvent(loadParams.posId, PluginCodes.rewardFetchFailure, 1.0, new StatParam[]{StatParam.of("mainCode" ,String.valueOf(code)),
                    StatParam.of("errorCode" ,String.valueOf(subCode)), StatParam.of("subErrorCode" ,String.valueOf(origErrCode))});
            RewardReporter.reportEventWithWeight(loadParams.posId, PluginCodes.rewardFetchFailureDuration, System.currentTimeMillis() - fetchStartTime);
        }

        FetchCallback callback = this.callback;
        if (callback != null) {
            callback.onFetchFailed(code);
        }
    }

    /**
     * Retries only when the network is available, the raw code is 400 or 403, budget remains and
     * params is non-null; the retry is reported and doFetching runs again without calling back.
     * Every other case ends in reportLoadFailure with the mapped code. For example, with
     * maxRetryTimes 2 a first 400 leaves one attempt and retries, and a second 400 finds none left
     * and fails with 50000, raw code 400 and sub code 0.
     */
    private void handleAdLoadError(AdLoadException exception, RewardLoadParams.CustomLoadParams params) {
        int errorCode = 0;
        String errorMsg = "";
        if (exception != null) {
            errorCode = exception.getErrorCode();
            errorMsg = exception.getMessage();
        }

        logger.logError(String.format("RewardADFetcher resp adLoadErrorAction errorCode = %d , msg = %s", errorCode, errorMsg));

        int code = mapErrorCode(errorCode);

        // Becomes the failure's origErrCode: 1 without a network connection, 0 otherwise.
        int subErrorCode = AppUtil.isNetworkAvailable(GDTADManager.getInstance().getAppContext()) ? 0 : 1;

        if (AppUtil.isNetworkAvailable(GDTADManager.getInstance().getAppContext())
                && (errorCode == 403 || errorCode == 400) && remainRetryTimes.get() > 0) {
            logger.log("RewardADFetcher adLoadErrorAction: retry, remainRetryTimes=" + remainRetryTimes.get());

            StatParams statParams = createReportParams();
            statParams.put("code", code);
            statParams.put("error_code", errorCode);
            int retryTimes = maxRetryTimes - remainRetryTimes.get();

            if (params != null) {
                AdReportHelper.reportWithData(1020002, retryTimes, params.posId, "",statParams,"");
                doFetching(params);
                return;
            }

        }
        reportLoadFailure(code, errorCode, subErrorCode, "", errorMsg);
    }

    /**
     * Each stat built here starts with the position id and ad type; with null params the result is
     * empty.
     */
    private StatParams createReportParams() {

        StatParams reportParams = new StatParams();
        RewardLoadParams.BaseLoadParams params = this.params;
        if (params != null) {
            reportParams.put("pID", params.posId);
            reportParams.put("ad_type", params.adType);
        }
        return reportParams;
    }


    /**
     * 对广告列表进行动态广告过滤
     */
    private List<JSONObject> filterDynamicAds(String posId, List<JSONObject> adList, boolean forceFilterNativeDynamicAd, int filterType) {

        logger.log("RewardADFetcher checkAndFilterDynamicAd: originCount=" + (adList != null ? adList.size() : 0)
                + ", forceFilterAllDynamicAd=" + forceFilterNativeDynamicAd);
        // The list comes back unchanged when dynamic filtering is off for the position or when the
        // list is empty.
        if (!RewardPosHelper.isDynamicFilterEnabled(posId)) {
            return adList;
        }
        if (ListUtil.isEmpty(adList)) {
            return adList;
        }
        List<JSONObject> filtered = null;

        int originArraySize = adList.size();

        // Without forcing, a single ad or a list whose first ad is not dynamic passes through
        // untouched; otherwise the first ad's dynamic type replaces the filterType argument.
        // Forced mode keeps the caller's filterType, which handleResponse takes from
        // params.dynamicFilterType.
        if (!forceFilterNativeDynamicAd) {

            if (adList.size() == 1) {
                return adList;
            }

            GDTLogger.i("RewardADFetcher filter dynamic|| original array size is " + adList.size());
            JSONObject firstAdJsonObject = adList.get(0);
            RewardAdData firstAd = new RewardAdData(firstAdJsonObject);

            // 不是动态广告的话, 直接走原流程
            if (!firstAd.isDynamicAd()) {
                GDTLogger.i("RewardADFetcher firstAd is not dynamic");
                return adList;
            }
            // 第一个是动态广告,说明当前请求回来的就是动态广告
            // 以动态广告数据里面标记的为准, 剔除另外一种动态广告
            filterType = firstAd.getDynamicType();

        } else {
            GDTLogger.i("RewardADFetcher force filter all dynamic ad");
        }
        filtered = new ArrayList<>();
        try {



            // Null or empty entries are dropped, and each remaining ad is judged by shouldKeepAd.
            for (JSONObject ad : adList) {
                if (JsonUtil.isEmpty(ad)) {
                    continue;
                }
                RewardAdData adData = new RewardAdData(ad);
                if (shouldKeepAd(adData, filterType)) {
                    filtered.add(ad);
                }
            }

            int finalArraySize = filtered.size();


            // The event carries the mode and the counts. For example, 5 ads in with 3 kept reports
            // originCount 5, filteredOutCount 2 and finalCount 3.
            RewardReporter.reportEvent(posId, PluginCodes.rewardAdsFiltered, 1.0, new StatParam[]{StatParam.of("type", forceFilterNativeDynamicAd ? "frontend" : "native")
                    , StatParam.of("originCount", String.valueOf(originArraySize)),
                    StatParam.of("filteredOutCount", String.valueOf(originArraySize - finalArraySize)),
                    StatParam.of("finalCount", String.valueOf(finalArraySize))});

        } catch (Throwable t) {
            // Any failure while parsing or filtering falls back to the unfiltered list.
            logger.logError("RewardADFetcher checkAndFilterDynamicAd exception", t);
            return adList;
        }


        // Forced mode returns the filtered list even when it is empty, which handleResponse turns
        // into failure 50009. The other mode falls back to the full list when no ad survives.
        if (forceFilterNativeDynamicAd) {
            return filtered;
        }
        if (!ListUtil.isEmpty(filtered)) {
            GDTLogger.i("RewardADFetcher filter dynamic ad array size is " + filtered.size());
            return filtered;
        } else {
            return adList;
        }
    }

    /**
     * 判断广告是否保留
     */
    private boolean shouldKeepAd(RewardAdData adData, int filterType) {
        // Keeps native dynamic ads when filterType is 0 or 2, and frontend dynamic ads when it is
        // 1; an ad that is neither is always dropped. For example, with filterType 1, a list of
        // one frontend, one native and one plain ad keeps only the frontend ad.
        if (adData == null) {
            return false;
        }
        if (adData.isNativeDynamicAd() && (filterType == 2 || filterType == 0)) {
            return true;
        }
        return adData.isFrontendDynamicAd() && filterType == 1;
    }

}
