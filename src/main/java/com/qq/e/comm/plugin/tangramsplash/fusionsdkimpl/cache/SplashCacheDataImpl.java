/*
 * Serves splash ad orders from local cache. loadSync refreshes the selector state from the
 * request, then runs a PreloadDeserializeTask to read the preloaded data for today's date. It
 * copies the brand and effect lists it gets into SplashSelector's static lists. It builds the
 * returned SplashPreloadResult from those static lists, not from the task response, so a failed or
 * skipped read still returns whatever SplashSelector already holds. Each outcome is reported
 * through SplashMetricReporter and SplashReporter with the time taken since the read began. The
 * generic request, abort and put methods route to the typed handlers here.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.cache;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.model.AdRequestModel2;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.SplashOrderUtil;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model.SplashPreloadInfo2;
import com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model.SplashPreloadResult;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashMetricReporter;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.selector.SplashSelector;
import com.qq.e.comm.plugin.tangramsplash.selector.SplashSelectorState;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.util.SplashDateUtil;
import com.qq.e.comm.plugin.util.AdSignatureUtil;
import com.qq.e.comm.plugin.util.AppUtil;
import com.qq.e.comm.plugin.util.BlackListUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.service.data.DataRequest;
import com.tencent.ams.fusion.service.data.DataRequestHandler;
import com.tencent.ams.fusion.service.data.DataResponse;
import com.tencent.ams.fusion.service.splash.data.SplashNetDataResponse;
import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataRequest;
import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataResponse;
import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataService;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.preload.PreloadDeserializeTaskRequest;
import com.tencent.ams.fusion.service.splash.preload.PreloadDeserializeTaskResponse;
import com.tencent.ams.fusion.service.splash.preload.task.PreloadDeserializeTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SplashCacheDataImpl implements SplashCacheDataService {

    /**
     * Shared per-instance state that every loadSync call overwrites, then passes to each
     * SplashReporter.reportEventWithCost call; concurrent calls on one instance write to the same
     * object.
     */
    private final SplashSelectorState selectorState = new SplashSelectorState();

    /**
     * Does nothing for a null request. Otherwise it derives the signature from the app id, the
     * placement id and the device id from the DeviceInfoApi module, and it builds a splash
     * AdRequestModel2 for the placement.
     */
    private void updateSelectorState(SplashCacheDataRequest request) {
        if (request == null) {
            return;
        }
        selectorState.signature = AdSignatureUtil.generate(request.getAppId(), request.getPlacementId(), PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getDeviceId());
        selectorState.appId = request.getAppId();
        selectorState.placementId = request.getPlacementId();
        selectorState.requestModel = new AdRequestModel2(selectorState.placementId, AdType.SPLASH, null);
    }

    public void handleAsync(SplashCacheDataRequest request, DataRequestHandler<SplashCacheDataRequest, SplashCacheDataResponse> dataRequestHandler) {
    }

    public void abortAsync(SplashCacheDataRequest request, DataRequestHandler<SplashCacheDataRequest, SplashCacheDataResponse> dataRequestHandler, boolean interrupt) {

    }

    /**
     * Returns null only for a null request; every other path ends in fillSelectResult, so the
     * result always carries today's date and the current SplashSelector lists.
     */
    public SplashCacheDataResponse loadSync(SplashCacheDataRequest request) {
        if (request == null) {
            return null;
        }
        updateSelectorState(request);
        String date = SplashDateUtil.getTodayDate();

        final long deserializeStTime = System.currentTimeMillis();
        SplashPreloadResult preloadResult = new SplashPreloadResult();
        // If the app context is unavailable or preload deserialization is turned off, the task is
        // skipped and nothing is reported; the result comes from the lists already held in
        // SplashSelector.
        if (!AppUtil.isAvailable(GDTADManager.getInstance().getAppContext()) || !SplashAdUtil.isPreloadDeserializeEnabled()) {
            fillSelectResult(date, preloadResult);
            return preloadResult;
        }
        // Effectively final copy so the anonymous request below can read the caller's request.
        final SplashCacheDataRequest cacheRequest = request;
        PreloadDeserializeTask deserializeTask = new PreloadDeserializeTask();
        PreloadDeserializeTaskRequest deserializeTaskRequest = new PreloadDeserializeTaskRequest() {
            @Override
            public String getPlacementId() {
                return cacheRequest != null ? cacheRequest.getPlacementId() : "";
            }

            @Override
            public String getDate() {
                return date;
            }

            @Override
            public long getTimeout() {
                // Passes the largest int as the timeout instead of a bounded value.
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isHotLaunch() {
                return cacheRequest != null && cacheRequest.isHotLaunch();
            }
        };
        deserializeTask.setPreloadTaskRequest(deserializeTaskRequest);
        SplashMetricReporter.reportCacheRequest(cacheRequest);
        SplashReporter.reportEvent(1310790, cacheRequest != null ? cacheRequest.getPlacementId() : "", 0L);
        // Stays null if execute throws. The flow then also takes the null-response branch below,
        // so one exception produces two failure reports: one with -1 and one with -3.
        PreloadDeserializeTaskResponse deserializeTaskResponse = null;
        try {
            deserializeTaskResponse = deserializeTask.execute();
        } catch (Throwable th) {
            GDTLogger.e("deserializeTask.execute() error :", th);
            SplashMetricReporter.reportCacheResult(cacheRequest, false, (System.currentTimeMillis() - deserializeStTime), "Deserialize execute catch error");
            SplashReporter.reportEventWithCost(1310791, selectorState, null, (System.currentTimeMillis() - deserializeStTime), -1);
        }
        if (deserializeTaskResponse != null && deserializeTaskResponse.getPreloadInfo() != null) {
            try {
                // A response of another preload info type fails this cast, and the catch below
                // handles it, reporting -2.
                SplashPreloadInfo2 preloadInfo = (SplashPreloadInfo2) deserializeTaskResponse.getPreloadInfo();
                long cost = System.currentTimeMillis() - deserializeStTime;
                GDTLogger.i("get local preloaded data cost " + cost + " preload info :" + preloadInfo.toString());
                SplashMetricReporter.reportCacheResult(cacheRequest, true, cost, "none");
                SplashReporter.reportEventWithCost(1310791, selectorState, null, (System.currentTimeMillis() - deserializeStTime), 1);
                // An empty or missing brand list leaves SplashSelector's existing brand ads
                // untouched; the effect list below follows the same rule.
                if (ListUtil.isNotEmpty(preloadInfo.brandAdList)) {
                    SplashSelector.updateBrandAds(preloadInfo.brandAdList, date);
                }
                if (ListUtil.isNotEmpty(preloadInfo.effectAdList)) {
                    // The cap depends on hot versus cold launch. For example, with a cap of 5 and
                    // 8 cached effect orders, the list is cut through ListUtil.truncate, and -4 is
                    // reported in addition to the success report with 1 sent above.
                    int effectMaxNum = BlackListUtil.getMaxEffectCount(deserializeTaskRequest.isHotLaunch());
                    final int currentEffectSize = preloadInfo.effectAdList.size();
                    if (currentEffectSize > effectMaxNum) {
                        List<SplashOrder> effectLimit = ListUtil.truncate(preloadInfo.effectAdList, effectMaxNum);
                        GDTLogger.e("get local preloaded data effect list length invalid max is :" + effectMaxNum + " current :" + currentEffectSize + " final :" +  ListUtil.size(effectLimit));
                        // Replaces the static list with a new CopyOnWriteArrayList rather than
                        // changing the old one, so readers that already hold the previous list
                        // keep a stable view.
                        SplashSelector.effectAdList = new CopyOnWriteArrayList<SplashOrder>(effectLimit);
                        SplashReporter.reportEventWithCost(1310791, selectorState, null, (System.currentTimeMillis() - deserializeStTime), -4);

                    } else {
                        SplashSelector.effectAdList = new CopyOnWriteArrayList<SplashOrder>(preloadInfo.effectAdList);
                    }
                }
                fillSelectResult(date, preloadResult);
            } catch (Throwable th) {
                GDTLogger.e("build select ad list fail :", th);
                SplashMetricReporter.reportCacheResult(cacheRequest, false, (System.currentTimeMillis() - deserializeStTime), "Deserialize get result but process error");
                SplashReporter.reportEventWithCost(1310791, selectorState, null, (System.currentTimeMillis() - deserializeStTime), -2);

                // The brand list may already have been replaced before the failure, so the result
                // can mix newly read brand ads with older effect ads.
                fillSelectResult(date, preloadResult);
            }
        } else {
            String errorMsg;
            int errorCode;
            // The task's fail reason serves both as the message text and as the reported code; -3
            // marks a missing response.
            if (deserializeTaskResponse != null) {
                errorMsg = "" + deserializeTaskResponse.getFailReason();
                errorCode = deserializeTaskResponse.getFailReason();
            } else {
                errorMsg = "Deserialize result is null";
                errorCode = -3;
            }
            SplashMetricReporter.reportCacheResult(cacheRequest, false, (System.currentTimeMillis() - deserializeStTime), errorMsg);
            SplashReporter.reportEventWithCost(1310791, selectorState, null, (System.currentTimeMillis() - deserializeStTime), errorCode);
            fillSelectResult(date, preloadResult);
        }
        return preloadResult;
    }

    /**
     * Casts to SplashCacheDataRequest, so any other DataRequest type fails with
     * ClassCastException; requestSync and abort below cast the same way.
     */
    @Override
    public void requestAsync(DataRequest request, DataRequestHandler handler) {
        handleAsync((SplashCacheDataRequest) request, handler);
    }

    @Override
    public DataResponse requestSync(DataRequest request) {
        return loadSync((SplashCacheDataRequest) request);
    }

    @Override
    public void abort(DataRequest request, DataRequestHandler handler, boolean interrupt) {
        abortAsync((SplashCacheDataRequest) request, handler, interrupt);
    }

    @Override
    public void put(SplashNetDataResponse response) {

    }

    /**
     * A null order counts as not ready.
     */
    @Override
    public boolean isResourceReady(SplashOrder order) {
        return order != null && order.isResourceReady();
    }

    @Override
    public String getCacheDir(String appId, boolean isDark) {
        return "";
    }

    @Override
    public String getResCacheDir(String appId, boolean isDark, int adStyle) {
        return "";
    }

    @Override
    public String getFileStorageName(String url) {
        return DynamicImageFileUtil.getFileName(url);
    }

    /**
     * Snapshots the static SplashSelector lists into a new SplashPreloadInfo2 stamped with the
     * given date and sets it on the result, replacing any info set earlier.
     */
    private void fillSelectResult(String date, SplashPreloadResult preloadResult) {
        SplashPreloadInfo2 todayPreloadInfo = new SplashPreloadInfo2();
        todayPreloadInfo.date = date;
        List<SplashOrder> brandAdList = SplashSelector.brandAdList;
        List<SplashOrder> effectAdList = SplashSelector.effectAdList;
        SplashOrderUtil.fillOrderLists(brandAdList, effectAdList, todayPreloadInfo, false);
        GDTLogger.i("initPreloadedDataWithSplitAdQueue got today brand ad :" + ListUtil.size(brandAdList) + " effect ad :" + ListUtil.size(effectAdList));
        preloadResult.setPreloadInfo(todayPreloadInfo);
    }
}
