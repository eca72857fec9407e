/*
 * Turns splash-ad lifecycle events into metric reports through StatReporter, using static methods
 * only and no instance state. Most methods get a fresh tag list from buildCommonTags (position id,
 * start mode and several cache and request settings read at call time), add tags for their own
 * event, then call reportCount, reportValue or both with a fixed numeric metric id. Timed events
 * add a cost tag and pass the duration as the value. Events from the fusion SDK take a separate
 * path through reportFusionEvent and buildFusionTags, where the count id is the value id shifted
 * by fusionEventCodeGap. Some methods catch and log their own exceptions through GDTLogger, while
 * the rest pass any exception from StatReporter on to their caller.
 */
package com.qq.ads.comm.plugin.tangramsplash.report;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.AppSplashInfo;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.report.StatReporter;
import com.qq.e.comm.plugin.tangramsplash.helper.SplashHelper;
import com.qq.e.comm.plugin.tangramsplash.selector.SplashSelector.SplashSelectorCount;
import com.qq.e.comm.plugin.tangramsplash.selector.SplashSelector.SplashSelectorState;
import com.qq.e.comm.plugin.util.BlackListUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.service.event.impl.ReportEvent;
import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataRequest;

import java.util.ArrayList;
import java.util.List;

public class SplashMetricReporter {

    /**
     * Offset between a fusion event's value metric id and its count metric id, read from
     * SwitchConfig once when the class loads, with a default of 1,000,000. With that default,
     * reportFusionEvent(3001, e) reports the value to 3001 and the count to 1003001.
     */
    private static final int fusionEventCodeGap = com.qq.e.comm.plugin.config.SwitchConfig.getInt("fusionEventCodeGap", 1000 * 1000);

    /**
     * Reports one JS bundle load with its cost. The value metric and the count metric get the same
     * list, so both carry the version and cost tags.
     */
    public static void reportJsBundleCost(String posId, long cost, boolean isHotLaunch, String localJsBundleVersion) {
        try {
            // buildCommonTags builds a new list on each call, so tags appended here show up only
            // in this report.
            ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
            commonParams.add(StatParam.of("jsBundleVersion", localJsBundleVersion));
            StatParam statParam = StatReporter.createCostParam(cost);
            commonParams.add(statParam);
            StatReporter.reportValue(20007, cost, commonParams);
            StatReporter.reportCount(20011, commonParams);
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace, and the report is
            // dropped.
            GDTLogger.e("metric reporter happens exception: " + e.getMessage());
        }
    }

    /**
     * Counts one JS bundle that is ready, tagged with the local bundle version.
     */
    public static void reportJsBundleReady(String posId, boolean isHotLaunch, String localJsBundleVersion) {
        try {
            ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
            commonParams.add(StatParam.of("jsBundleVersion", localJsBundleVersion));
            StatReporter.reportCount(20005, commonParams);
        } catch (Exception e) {
            GDTLogger.e("metric reporter happens exception: " + e.getMessage());
        }
    }

    /**
     * There is no try block here. buildCommonTags handles its own failures, but an exception from
     * reportCount reaches the caller.
     */
    public static void reportDisplayCode(String displayCode, String posId, boolean isHotLaunch) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("displayCode", displayCode));
        StatReporter.reportCount(90007, commonParams);
    }

    /**
     * Uses the values "hot" and "cold" for startMode, while buildCommonTags writes "hotStart" and
     * "coldStart", so the two kinds of metric can't be filtered with the same value.
     */
    public static void reportPosStartError(String posId, String error, boolean isHotLaunch) {
        StatReporter.reportCount(90112, new StatParam[]{StatParam.of("posId", posId), StatParam.of("startMode", isHotLaunch ? "hot" : "cold"), StatParam.of("error", error)});
    }

    /**
     * Same tags as reportDisplayCode, sent to a different count metric.
     */
    public static void reportDisplayCodeResult(String displayCode, String posId, boolean isHotLaunch) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("displayCode", displayCode));
        StatReporter.reportCount(90015, commonParams);
    }

    /**
     * Carries only the common tags, with nothing added.
     */
    public static void reportSplashRequest(String posId, boolean isHotLaunch) {
        StatReporter.reportCount(90012, buildCommonTags(posId, isHotLaunch));
    }

    /**
     * Builds the shared tag list: posId, startMode, and five settings read from SplashHelper and
     * BlackListUtil when the call runs. All the adds share one try block, so if a lookup throws,
     * the tags already added stay, the rest are skipped, the error is logged, and the partial list
     * is returned. The result is a new, mutable list and is never null, so callers append to it
     * without checks.
     */
    private static ArrayList<StatParam> buildCommonTags(String posId, boolean isHotLaunch) {
        // "hotStart" and "coldStart" are the values every common-tag report uses for startMode.
        String startMode = isHotLaunch ? "hotStart" : "coldStart";
        ArrayList<StatParam> params = new ArrayList<>();
        try {
            params.add(StatParam.of("posId", posId));
            params.add(StatParam.of("startMode", startMode));

            // 客户端是POST 还是 get
            params.add(StatParam.of("reqWithPost", String.valueOf(SplashHelper.isRequestWithPost(posId) ? 1 : 0)));
            // 缓存启动返回值。
            params.add(StatParam.of("saveCacheResState", SplashHelper.getSaveCacheResState() + ""));
            // 读取启动返回值。
            params.add(StatParam.of("readCacheResState", SplashHelper.getReadCacheResState() + ""));
            // 序列化任务开关 .
            params.add(StatParam.of("serializeTaskSwitchValue", SplashHelper.getSerializeTaskSwitchValue() + ""));
            // The effect-ad cache limit depends on the launch mode, so a hot and a cold report for
            // the same position can carry different values.
            params.add(StatParam.of("maxCacheEffectAdCount", BlackListUtil.getMaxCacheEffectAdCount(isHotLaunch) + ""));
        } catch (Throwable e) {
            GDTLogger.e("metric reporter getCommonTagSets exception: ", e);
        }
        return params;
    }

    /**
     * The show-start, show-end, display-start and pos-* reports below carry only a posId tag, with
     * no start mode or settings.
     */
    public static void reportSplashShowStart(String posId) {
        StatReporter.reportCount(90027, new StatParam[]{StatParam.of("posId", posId)});
    }

    public static void reportSplashShowEnd(String posId) {
        StatReporter.reportCount(90028, new StatParam[]{StatParam.of("posId", posId)});
    }

    /**
     * Counts a splash failure, with the caller's message as the error tag.
     */
    public static void reportSplashFail(String errorMsg, String posId, boolean isHotLaunch) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("error", errorMsg));
        StatReporter.reportCount(92001, commonParams);
    }

    /**
     * Counts the launch mode for a position, using "hot" and "cold" like reportPosStartError.
     */
    public static void reportStartMode(String posId, boolean isHotLaunch) {
        StatReporter.reportCount(90111, new StatParam[]{StatParam.of("startMode", isHotLaunch ? "hot" : "cold"), StatParam.of("posId", posId)});
    }

    /**
     * Carries only the common tags, like reportSplashRequest and reportSplashLoadEnd, but goes to
     * its own count metric.
     */
    public static void reportSplashLoadStart(String posId, boolean isHotLaunch) {
        StatReporter.reportCount(90011, buildCommonTags(posId, isHotLaunch));
    }

    /**
     * Skips buildCommonTags and sends only posId, cost, error and version. The error tag is "none"
     * when rendering did not fail, so these two metrics count successes as well as failures.
     */
    public static void reportRenderViewFail(String posId, long cost, boolean renderViewFail, String jsBundleVersion) {
        try {
            List<StatParam> commonParams = new ArrayList<>();
            commonParams.add(StatParam.of("posId", posId));
            commonParams.add(StatReporter.createCostParam(cost));
            commonParams.add(StatParam.of("error", renderViewFail ? "renderViewFail" : "none"));
            commonParams.add(StatParam.of("jsBundleVersion", jsBundleVersion));
            // Both metrics get the same list, so the count also carries the cost tag.
            StatReporter.reportCount(20021, commonParams);
            StatReporter.reportValue(20022, cost, commonParams);
        } catch (Exception e) {
            GDTLogger.e("metric reporter happens exception: " + e.getMessage());
        }
    }

    public static void reportSplashLoadEnd(String posId, boolean isHotLaunch) {
        StatReporter.reportCount(90010, buildCommonTags(posId, isHotLaunch));
    }

    public static void reportSplashDisplayStart(String posId) {
        StatReporter.reportCount(90032, new StatParam[]{StatParam.of("posId", posId)});
    }

    public static void reportSplashPosEvent(String posId) {
        StatReporter.reportCount(90023, new StatParam[]{StatParam.of("posId", posId)});
    }

    /**
     * Counts a splash that has loaded its JS bundle, tagged with the local bundle version.
     */
    public static void reportSplashLoadedJsBundle(String posId, boolean isHotLaunch, String localJsBundleVersion) {
        try {
            ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
            commonParams.add(StatParam.of("jsBundleVersion", localJsBundleVersion));
            StatReporter.reportCount(20001, commonParams);
        } catch (Exception e) {
            GDTLogger.e("metric reporter happens exception: " + e.getMessage());
        }
    }

    /**
     * Encodes the empty flag as "1" or "0" next to posId and startMode, without the common
     * settings tags.
     */
    public static void reportSplashEmptyState(String posId, boolean isEmpty, boolean isHotLaunch) {
        StatReporter.reportCount(90113, new StatParam[]{StatParam.of("posId", posId), StatParam.of("startMode", isHotLaunch ? "hot" : "cold"), StatParam.of("isEmpty", isEmpty ? "1" : "0")});
    }

    public static void reportSplashPosEnd(String posId) {
        StatReporter.reportCount(90029, new StatParam[]{StatParam.of("posId", posId)});
    }

    /**
     * Here the error tag holds the empty flag as 1 or 0, not a message.
     */
    public static void reportSplashResultError(String posId, boolean isHotLaunch, boolean isEmpty) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("error", String.valueOf(isEmpty ? 1 : 0)));
        StatReporter.reportCount(90040, commonParams);
    }

    /**
     * loadSuccess is "1" or "0" depending on loadResult.
     */
    public static void reportSplashLoadSuccess(String posId, boolean isHotLaunch, boolean loadResult) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("loadSuccess", loadResult ? "1" : "0"));
        StatReporter.reportCount(90080, commonParams);
    }

    /**
     * Reports a JS bundle failure with its cost, sending a count to 20008 and a value to 20003
     * from the same tag list.
     */
    public static void reportJsBundleError(String posId, long cost, boolean isHotLaunch, String errorMsg, String jsBundleVersion) {
        try {
            ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
            commonParams.add(StatParam.of("error", errorMsg));
            commonParams.add(StatParam.of("jsBundleVersion", jsBundleVersion));
            commonParams.add(StatReporter.createCostParam(cost));
            StatReporter.reportCount(20008, commonParams);
            StatReporter.reportValue(20003, cost, commonParams);
        } catch (Exception e) {
            GDTLogger.e("metric reporter happens exception: " + e.getMessage());
        }
    }

    /**
     * Same tags as reportDisplayCode, sent to another count metric.
     */
    public static void reportDisplayCodeLoaded(String displayCode, String posId, boolean isHotLaunch) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("displayCode", displayCode));
        StatReporter.reportCount(90006, commonParams);
    }

    public static void reportSplashPosStage(String posId) {
        StatReporter.reportCount(90013, new StatParam[]{StatParam.of("posId", posId)});
    }

    /**
     * Counts only the display code, with no posId or start mode.
     */
    public static void reportDisplayCodeOnly(String displayCode) {
        StatReporter.reportCount(90014, new StatParam[]{StatParam.of("displayCode", displayCode)});
    }

    /**
     * Returns the number of canvas ids on the ad. It returns 0 when the ad is null, when it has no
     * canvas info, or when ListUtil finds the id list empty. For example, an ad whose canvas info
     * lists three ids gives 3. reportSplashLoadStatus sends this number as the error tag.
     */
    public static int countOrderList(AdData adData) {
        if (adData == null) {
            return 0;
        }
        if (adData.getCanvasInfo() == null) {
            return 0;
        }
        List<String> canvasIds = adData.getCanvasInfo().getCanvasIds();
        if (ListUtil.isEmpty(canvasIds)) {
            return 0;
        }
        return canvasIds.size();
    }

    public static void reportSplashPosShown(String posId) {
        StatReporter.reportCount(90024, new StatParam[]{StatParam.of("posId", posId)});
    }

    /**
     * splashType is "video" when isVideoAd is true and "img" otherwise. The cost goes to a value
     * metric, and the same list goes to a count metric.
     */
    public static void reportSplashType(String posId, long cost, boolean isHotLaunch, boolean isVideoAd, String jsBundleVersion) {
        try {
            ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
            commonParams.add(StatParam.of("splashType", isVideoAd ? "video" : "img"));
            commonParams.add(StatParam.of("jsBundleVersion", jsBundleVersion));
            commonParams.add(StatReporter.createCostParam(cost));
            StatReporter.reportCount(20009, commonParams);
            StatReporter.reportValue(20002, cost, commonParams);
        } catch (Exception e) {
            GDTLogger.e("metric reporter happens exception: " + e.getMessage());
        }
    }

    /**
     * Returns "unknown" for a null ad or a display code that is null or empty, so tag values are
     * never empty. An ad with a null display code reports as "unknown".
     */
    public static String getDisplayCode(AdData adData) {
        if (adData == null) {
            return "unknown";
        }
        String displayCode = adData.getDisplayCode();
        return TextUtils.isEmpty(displayCode) ? "unknown" : displayCode;
    }

    /**
     * Counts the start of a splash selection with the common tags only.
     */
    public static void reportSplashSelect(String posId, boolean isHotLaunch) {
        StatReporter.reportCount(90101, buildCommonTags(posId, isHotLaunch));
    }

    /**
     * The selector state supplies both the position, taken from testPointUrl, and the start mode,
     * taken from its listener. The method returns without reporting if either the state or the
     * listener is null. A null adData is still reported, with displayCode "unknown".
     */
    public static void reportSelectResult(SplashSelectorState selectorState, AdData adData, long duration, int selectFrom) {
        if (selectorState == null || selectorState.listener == null) {
            return;
        }

        ArrayList<StatParam> commonParam = buildCommonTags(selectorState.testPointUrl,
                selectorState.listener.isHotStart());
        commonParam.add(StatParam.of("displayCode", getDisplayCode(adData)));
        commonParam.add(StatParam.of("selectFrom", String.valueOf(selectFrom)));
        commonParam.add(StatReporter.createCostParam(duration));
        // Value and count are sent in this order from the same list, so both carry the cost tag.
        StatReporter.reportValue(90104, duration, commonParam);
        StatReporter.reportCount(90105, commonParam);
    }

    /**
     * The int mode is turned into a name before tagging, so raw codes never appear in this metric.
     */
    public static void reportDowngradeMode(String posId, boolean isHotLaunch, int downgradeMode, String localJsBundleVersion) {
        try {
            ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
            commonParams.add(StatParam.of("downgradeMode", downgradeModeName(downgradeMode)));
            commonParams.add(StatParam.of("jsBundleVersion", localJsBundleVersion));
            StatReporter.reportCount(20010, commonParams);
        } catch (Exception e) {
            GDTLogger.e("metric reporter happens exception: " + e.getMessage());
        }
    }

    /**
     * Maps 1 to "slide" and 2 to "shake". Every other value, such as 0 or 3, gives "unknown".
     */
    private static String downgradeModeName(int mode) {
        if (mode == 1) {
            return "slide";
        } else if (mode == 2) {
            return "shake";
        }
        return "unknown";
    }

    /**
     * openFetchLocalOrder is "1" or "0", sent alongside posId and a "hot" or "cold" startMode.
     */
    public static void reportFetchLocalOrder(String posId, boolean fetchLocalOrder, boolean isHotLaunch) {
        StatReporter.reportCount(90110, new StatParam[]{StatParam.of("posId", posId), StatParam.of("startMode", isHotLaunch ? "hot" : "cold"), StatParam.of("openFetchLocalOrder", fetchLocalOrder ? "1" : "0")});
    }

    /**
     * The caller picks the metric id. Each call reports a value of 1, so summing the metric counts
     * skips. countTime travels in the error tag as a number string.
     */
    public static void reportAdSkip(int metricId, String posId, boolean isHotLaunch, boolean userSkip, String jsBundleVersion, int countTime) {
        try {
            ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
            commonParams.add(StatParam.of("adSkipType", userSkip ? "userSkip" : "notUserSkip"));
            commonParams.add(StatParam.of("jsBundleVersion", jsBundleVersion));
            commonParams.add(StatParam.of("error", String.valueOf(countTime)));
            StatReporter.reportValue(metricId, 1D, commonParams);
        } catch (Exception e) {
            GDTLogger.e("metric reporter happens exception: " + e.getMessage());
        }
    }

    /**
     * The load time is the value for 90060, and the same list, with the cost tag, is counted under
     * 90059.
     */
    public static void reportSplashLoadTime(String posId, boolean isHotLaunch, long loadTime) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatReporter.createCostParam(loadTime));
        StatReporter.reportValue(90060, loadTime, commonParams);
        StatReporter.reportCount(90059, commonParams);
    }

    /**
     * The value metric and the cost tag are added only when cost is positive. With cost 0, only
     * the count 70001 is sent, with three tags. With cost 120, the value 120 goes to 70002, and
     * then 70001 is counted with four tags, including the cost.
     */
    public static void reportUnzipResult(String posId, String displayCode, boolean result, long cost) {
        String success = result ? "yes" : "no";
        List<StatParam> params = new ArrayList<>();
        params.add(StatParam.of("posId", posId));
        params.add(StatParam.of("displayCode", displayCode));
        params.add(StatParam.of("unzipResult", success));
        if (cost > 0) {
            StatParam statParam = StatReporter.createCostParam(cost);
            params.add(statParam);
            StatReporter.reportValue(70002, cost, params);
        }
        StatReporter.reportCount(70001, params);
    }

    /**
     * Counts a splash shown from a local order ahead of time, with the display code and the
     * in-advance flag as "1" or "0".
     */
    public static void reportSplashDisplayInAdvance(String displayCode, boolean splashShowFromLocalOrderInAdvance, boolean isHotLaunch, String posId) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("displayCode", displayCode));
        commonParams.add(StatParam.of("startMode", isHotLaunch ? "hot" : "cold"));
        commonParams.add(StatParam.of("splashShowFromLocalOrderInAdvance", splashShowFromLocalOrderInAdvance ? "1" : "0"));
        StatReporter.reportCount(90001, commonParams);
    }

    /**
     * Counts a failed load with both the display code and the error message.
     */
    public static void reportSplashLoadFail(String displayCode, String errorMsg, String posId, boolean isHotLaunch) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("displayCode", displayCode));
        commonParams.add(StatParam.of("error", errorMsg));
        StatReporter.reportCount(90002, commonParams);
    }

    /**
     * Same tags as reportDisplayCode, sent to the selection count metric.
     */
    public static void reportDisplayCodeSelect(String displayCode, String posId, boolean isHotLaunch) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("displayCode", displayCode));
        StatReporter.reportCount(90003, commonParams);
    }

    /**
     * Encodes visibility as "visible" or "inVisible", while reportSplashContainerState uses 1 or 0
     * for the same tag name.
     */
    public static void reportSplashContainerCheck(String posId, boolean isHotLaunch, boolean openContainerCheck, boolean containerVisible) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("hitContainerCheckOpt", openContainerCheck ? "1" : "0"));
        commonParams.add(StatParam.of("splashContainerVisible", containerVisible ? "visible" : "inVisible"));
        StatReporter.reportCount(90008, commonParams);
    }

    /**
     * The int error code is sent as its decimal string, so 5 becomes "5".
     */
    public static void reportSplashErrorCode(String posId, boolean isHotLaunch, int errorCode) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("error", String.valueOf(errorCode)));
        StatReporter.reportCount(90018, commonParams);
    }

    /**
     * Counts only whether the container-check option is on, without the visibility tag.
     */
    public static void reportHitContainerCheck(String posId, boolean isHotLaunch, boolean openContainerCheck) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("hitContainerCheckOpt", openContainerCheck ? "1" : "0"));
        StatReporter.reportCount(90009, commonParams);
    }

    /**
     * Counts only the display code, with no posId or start mode.
     */
    public static void reportSplashDisplayCode(String displayCode) {
        StatReporter.reportCount(90004, new StatParam[]{StatParam.of("displayCode", displayCode)});
    }

    /**
     * Each ad-type flag becomes "1" or "0". The queue type is "isSplitQueue" for a split position
     * and "merge" otherwise.
     */
    public static void reportSelectOrderQueue(String displayCode, String posId, boolean isHotLaunch, boolean isSplitPos, boolean isCPDAd, boolean isCPMAd, boolean isEffectAd, boolean isEmptyAd, boolean splashShowFromLocalOrderInAdvance) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("displayCode", displayCode));
        commonParams.add(StatParam.of("selectOrderQueueType", isSplitPos ? "isSplitQueue" : "merge"));
        commonParams.add(StatParam.of("isCPD", String.valueOf(isCPDAd ? 1 : 0)));
        commonParams.add(StatParam.of("isCPM", String.valueOf(isCPMAd ? 1 : 0)));
        commonParams.add(StatParam.of("isEffect", String.valueOf(isEffectAd ? 1 : 0)));
        commonParams.add(StatParam.of("isEmpty", String.valueOf(isEmptyAd ? 1 : 0)));
        commonParams.add(StatParam.of("splashShowFromLocalOrderInAdvance", splashShowFromLocalOrderInAdvance ? "1" : "0"));
        StatReporter.reportCount(90005, commonParams);
    }

    /**
     * The media type is sent as the int it arrived as. The video render time is the value for
     * 90034, and the same list is counted under 90033.
     */
    public static void reportSplashMediaType(AdData adData, String posId, boolean isHotLaunch, long videoRenderTime, int splashMediaType) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatParam.of("displayCode", getDisplayCode(adData)));
        commonParams.add(StatParam.of("splashMediaType", String.valueOf(splashMediaType)));
        commonParams.add(StatReporter.createCostParam(videoRenderTime));
        StatReporter.reportValue(90034, videoRenderTime, commonParams);
        StatReporter.reportCount(90033, commonParams);
    }

    /**
     * Returns "unknown" for a null ad or a position id that is null or empty, like getDisplayCode.
     */
    public static String getAdPosId(AdData adData) {
        if (adData == null) {
            return "unknown";
        }
        String adPosId = adData.getPosId();
        return TextUtils.isEmpty(adPosId) ? "unknown" : adPosId;
    }

    /**
     * Counts a splash play with the common tags only.
     */
    public static void reportSplashPlay(String posId, boolean isHotLaunch) {
        StatReporter.reportCount(90100, buildCommonTags(posId, isHotLaunch));
    }

    /**
     * The render time is the value for 90102, and the same list is counted under 90120.
     */
    public static void reportSplashShowTime(String posId, boolean isHotLaunch, long renderTime) {
        ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
        commonParams.add(StatReporter.createCostParam(renderTime));
        StatReporter.reportValue(90102, renderTime, commonParams);
        StatReporter.reportCount(90120, commonParams);
    }

    /**
     * Unlike the four-argument overload further down, this one adds hasFirstAd ("has" or "none")
     * and counts under 90103. A null selectorCount skips the report, and any throwable while
     * building or sending it is caught and logged.
     */
    public static void reportSelectOrderCount(String posId, boolean isHotLaunch, boolean isSplitPos, SplashSelectorCount selectorCount, boolean hasFirstAd) {
        if (selectorCount == null) {
            return;
        }
        try {

            ArrayList<StatParam> commonParams = buildCommonTags(posId, isHotLaunch);
            commonParams.add(StatParam.of("selectOrderQueueType", isSplitPos ? "isSplitQueue" : "merge"));
            commonParams.add(StatParam.of("effectListCount", String.valueOf(selectorCount.effectListCount)));
            commonParams.add(StatParam.of("brandListCount", String.valueOf(selectorCount.brandListCount)));
            commonParams.add(StatParam.of("cpdCount", String.valueOf(selectorCount.cpdCount)));
            commonParams.add(StatParam.of("cpmCount", String.valueOf(selectorCount.cpmCount)));
            commonParams.add(StatParam.of("emptyCount", String.valueOf(selectorCount.emptyCount)));
            commonParams.add(StatParam.of("hasFirstAd", hasFirstAd ? "has" : "none"));
            StatReporter.reportCount(90103, commonParams);
        } catch (Throwable e) {
            GDTLogger.e("reportSelectOrderListInfo error :", e);
        }

    }

    /**
     * Needs a non-null ad as well as a state and listener, because the ad's own fields are read
     * directly below.
     */
    public static void reportSelectInfo(SplashSelectorState selectorState, AdData adData, long duration, int selectFrom) {

        if (selectorState == null || selectorState.listener == null || adData == null) {
            return;
        }

        ArrayList<StatParam> commonParam = buildCommonTags(selectorState.testPointUrl,
                selectorState.listener.isHotStart());
        commonParam.add(StatParam.of("displayCode", getDisplayCode(adData)));
        commonParam.add(StatParam.of("isEmpty", String.valueOf(adData.isEmpty() ? 1 : 0)));
        commonParam.add(StatParam.of("isEffect", String.valueOf(adData.isEffectAd() ? 1 : 0)));
        // CPD means price mode 1 and CPM means price mode 0, both only with order type 0. Any
        // other order type gives 0 for both. For example, price mode 1 with order type 2 reports
        // isCPD 0 and isCPM 0.
        boolean isCPDAd = adData.getPriceMode() == 1 && adData.getOrderType() == 0;
        commonParam.add(StatParam.of("isCPM", String.valueOf(adData.getPriceMode() == 0 && adData.getOrderType() == 0 ? 1 : 0)));
        commonParam.add(StatParam.of("isCPD", String.valueOf(isCPDAd ? 1 : 0)));
        commonParam.add(StatParam.of("selectFrom", String.valueOf(selectFrom)));
        // SplashHelper decides whether the ad is dynamic, and the result is encoded as 1 or 0.
        commonParam.add(StatParam.of("isDynamic", String.valueOf(SplashHelper.isDynamicAd(adData) ? 1 : 0)));
        commonParam.add(StatReporter.createCostParam(duration));
        StatReporter.reportValue(90118, duration, commonParam);
        StatReporter.reportCount(90119, commonParam);
    }

    /**
     * appSplashInfo is optional. When it is null, the report still goes out but has no
     * disableAppSplash or error tags.
     */
    public static void reportSelectAppSplash(SplashSelectorState selectorState, long duration, int selectFrom,
                                             AppSplashInfo appSplashInfo) {
        if (selectorState == null || selectorState.listener == null) {
            return;
        }

        ArrayList<StatParam> commonParam = buildCommonTags(selectorState.testPointUrl,
                selectorState.listener.isHotStart());
        commonParam.add(StatParam.of("selectFrom", String.valueOf(selectFrom)));
        commonParam.add(StatReporter.createCostParam(duration));
        if (appSplashInfo != null) {
            // disableAppSplash is 1 when app splash is disabled and 0 otherwise. The error tag
            // carries the info's own error code.
            commonParam.add(StatParam.of("disableAppSplash", String.valueOf(appSplashInfo.isDisableAppSplash() ? 1 : 0)));
            commonParam.add(StatParam.of("error", String.valueOf(appSplashInfo.getErrorCode())));
        }
        StatReporter.reportValue(90106, duration, commonParam);
        StatReporter.reportCount(90107, commonParam);
    }

    /**
     * String.valueOf turns a null errorMsg into the text "null", so the tag is always present.
     */
    public static void reportSelectError(SplashSelectorState selectorState, long duration, int errorCode,
                                         String errorMsg) {

        if (selectorState == null || selectorState.listener == null) {
            return;
        }

        ArrayList<StatParam> commonParam = buildCommonTags(selectorState.testPointUrl,
                selectorState.listener.isHotStart());
        commonParam.add(StatParam.of("error", String.valueOf(errorCode)));
        commonParam.add(StatParam.of("errorMsg", String.valueOf(errorMsg)));
        commonParam.add(StatReporter.createCostParam(duration));
        StatReporter.reportValue(90108, duration, commonParam);
        StatReporter.reportCount(90109, commonParam);
    }

    /**
     * Reports one fusion SDK event. The value is the event's costTime, or 1.0 when that is zero,
     * so zero-cost events still add to the value metric. The count goes to id +
     * fusionEventCodeGap. For example, id 3001 with cost 0 reports 1.0 to 3001 and one count to
     * 1003001, under the default gap.
     */
    public static void reportFusionEvent(int id, ReportEvent event) {
        if (event == null) {
            return;
        }
        ArrayList<StatParam> commonParam = buildFusionTags(event);
        long costTime = event.customizedInfo.costTime;
        StatParam statParam = StatReporter.createCostParam(costTime);
        commonParam.add(statParam);
        // The conditional promotes both branches to double, so a cost of 250 is passed as 250.0.
        StatReporter.reportValue(id, costTime != 0 ? costTime : 1.0,
                commonParam);
        StatReporter.reportCount(id + fusionEventCodeGap, commonParam);
    }

    /**
     * Works like buildCommonTags, but takes posId and launch mode from the event's sdkInfo and
     * adds the event's subCode and error code. A throw part way through returns the tags added so
     * far.
     */
    private static ArrayList<StatParam> buildFusionTags(ReportEvent event) {
        if (event == null) {
            return new ArrayList<>();
        }
        ArrayList<StatParam> params = new ArrayList<>();
        try {
            params.add(StatParam.of("posId", event.sdkInfo.placementId));
            boolean isHotStart = event.sdkInfo.isHotLaunch;
            String startMode = isHotStart ? "hotStart" : "coldStart";
            params.add(StatParam.of("startMode", startMode));
            params.add(StatParam.of("subCode", String.valueOf(event.customizedInfo.subCode)));
            params.add(StatParam.of("error", String.valueOf(event.errorCode)));
            // 客户端是POST 还是 get
            params.add(StatParam.of("reqWithPost", String.valueOf(SplashHelper.isRequestWithPost(event.sdkInfo.placementId) ? 1 : 0)));
            // 缓存启动返回值。
            params.add(StatParam.of("saveCacheResState", SplashHelper.getSaveCacheResState() + ""));
            // 读取启动返回值。
            params.add(StatParam.of("readCacheResState", SplashHelper.getReadCacheResState() + ""));
            // 序列化任务开关 .
            params.add(StatParam.of("serializeTaskSwitchValue", SplashHelper.getSerializeTaskSwitchValue() + ""));
            params.add(StatParam.of("maxCacheEffectAdCount", BlackListUtil.getMaxCacheEffectAdCount(isHotStart) + ""));
        } catch (Throwable e) {
            GDTLogger.e("metric reporter getFusionSDKEventTagSets exception: ", e);
        }
        return params;
    }

    /**
     * Both reports go through reportValue. The timed one is sent only for a positive duration. The
     * second always sends 1, so it works as a count of loads, whether they succeeded or failed.
     * Position and display code fall back to "unknown" for a null ad.
     */
    public static void reportBitmapLoad(AdData adData, long duration, boolean isSuccess) {
        if (duration > 0) {
            StatReporter.reportValue(90016, duration, new StatParam[]{StatReporter.createCostParam(duration),
                    StatParam.of("posId", getAdPosId(adData)),
                    StatParam.of("displayCode", getDisplayCode(adData)),
                    StatParam.of("error", isSuccess ? "none" : "bitmapLoadFail")});
        }
        StatReporter.reportValue(90017, 1D, new StatParam[]{StatParam.of("posId", getAdPosId(adData)),
                StatParam.of("displayCode", getDisplayCode(adData)),
                StatParam.of("error", isSuccess ? "none" : "bitmapLoadFail")});
    }

    /**
     * Counts a position error with the error number as a string, without the common tags.
     */
    public static void reportPosError(String posId, int error) {
        StatReporter.reportCount(90021, new StatParam[]{StatParam.of("posId", posId), StatParam.of("error", String.valueOf(error))});
    }

    /**
     * The start mode comes from the caller, not from the listener, so only the state itself must
     * be non-null. Each play index is taken modulo 10 before tagging: 23 becomes "3". A negative
     * index keeps its sign under Java's %, so -3 stays "-3".
     */
    public static void reportPlayRoundIndex(SplashSelectorState selectorState, boolean isHotStart, boolean isSplitQueue, int brandPositionIndex, int shopPositionIndex) {
        if (selectorState == null) {
            return;
        }
        try {
            ArrayList<StatParam> commonParam = buildCommonTags(selectorState.testPointUrl, isHotStart);
            commonParam.add(StatParam.of("selectOrderQueueType", isSplitQueue ? "isSplitQueue" : "merge"));
            commonParam.add(StatParam.of("brandPlayIndex", String.valueOf(brandPositionIndex % 10)));
            commonParam.add(StatParam.of("bidingAdPlayIndex", String.valueOf(shopPositionIndex % 10)));
            StatReporter.reportCount(90114, commonParam);
        } catch (Throwable e) {
            GDTLogger.e("reportPlayRoundIndex error :", e);
        }

    }

    /**
     * Like reportPlayRoundIndex, this method needs the state but not its listener, and takes the
     * launch mode from its argument. Every boolean flag becomes 1 or 0.
     */
    public static void reportSelectQueueFlags(SplashSelectorState selectorState, boolean isHotStart, boolean isSplitQueue, boolean isCPD, boolean isCPM, boolean isEffect, boolean isEmpty, int error, boolean isDynamic) {
        if (selectorState == null) {
            return;
        }
        ArrayList<StatParam> commonParam = buildCommonTags(selectorState.testPointUrl, isHotStart);
        commonParam.add(StatParam.of("selectOrderQueueType", isSplitQueue ? "isSplitQueue" : "merge"));
        commonParam.add(StatParam.of("isCPD", String.valueOf(isCPD ? 1 : 0)));
        commonParam.add(StatParam.of("isCPM", String.valueOf(isCPM ? 1 : 0)));
        commonParam.add(StatParam.of("isEffect", String.valueOf(isEffect ? 1 : 0)));
        commonParam.add(StatParam.of("isEmpty", String.valueOf(isEmpty ? 1 : 0)));
        commonParam.add(StatParam.of("error", String.valueOf(error)));
        commonParam.add(StatParam.of("isDynamic", String.valueOf(isDynamic ? 1 : 0)));
        StatReporter.reportCount(90115, commonParam);
    }

    /**
     * Same counts as the five-argument overload, but with no hasFirstAd tag and sent to 90116.
     */
    public static void reportSelectOrderCount(String posId, boolean isHotStart, boolean isSplitQueue, SplashSelectorCount selectorCount) {
        if (selectorCount == null) {
            return;
        }
        try {
            ArrayList<StatParam> commonParam = buildCommonTags(posId, isHotStart);
            commonParam.add(StatParam.of("selectOrderQueueType", isSplitQueue ? "isSplitQueue" : "merge"));
            commonParam.add(StatParam.of("effectListCount", String.valueOf(selectorCount.effectListCount)));
            commonParam.add(StatParam.of("brandListCount", String.valueOf(selectorCount.brandListCount)));
            commonParam.add(StatParam.of("cpdCount", String.valueOf(selectorCount.cpdCount)));
            commonParam.add(StatParam.of("cpmCount", String.valueOf(selectorCount.cpmCount)));
            commonParam.add(StatParam.of("emptyCount", String.valueOf(selectorCount.emptyCount)));
            StatReporter.reportCount(90116, commonParam);
        } catch (Throwable e) {
            GDTLogger.e("reportSelectOrderListInfo error :", e);
        }
    }

    /**
     * The in-advance flag is "1" or "0", and the int error is written as its decimal string.
     */
    public static void reportSelectLocalOrder(SplashSelectorState selectorState, int error, boolean splashShowFromLocalOrderInAdvance) {
        if (selectorState == null || selectorState.listener == null) {
            return;
        }
        ArrayList<StatParam> commonParam = buildCommonTags(selectorState.testPointUrl,
                selectorState.listener.isHotStart());
        commonParam.add(StatParam.of("error", String.valueOf(error)));
        commonParam.add(StatParam.of("splashShowFromLocalOrderInAdvance",
                splashShowFromLocalOrderInAdvance ? "1" : "0"));
        StatReporter.reportCount(90117, commonParam);
    }

    /**
     * Builds two separate tag arrays with the same contents: loadSuccess as 1 or 0, the error and
     * posId. It counts under 90030 and reports the duration to 90031. There are no common tags and
     * no cost tag.
     */
    public static void reportSplashLoadResult(String posId, boolean result, long duration, int error) {
        StatReporter.reportCount(90030, new StatParam[]{StatParam.of("loadSuccess", String.valueOf(result ? 1 : 0)),
                StatParam.of("error", String.valueOf(error)), StatParam.of("posId", posId)});
        StatReporter.reportValue(90031, duration, new StatParam[]{StatParam.of("loadSuccess",
                String.valueOf(result ? 1 : 0)),
                StatParam.of("error", String.valueOf(error)), StatParam.of("posId", posId)});
    }

    /**
     * Counts first and then reports the duration, and both calls carry the cost tag.
     */
    public static void reportSplashLoadDone(String posId, long duration) {
        List<StatParam> params = new ArrayList<>();
        params.add(StatParam.of("posId", posId));
        params.add(StatReporter.createCostParam(duration));
        StatReporter.reportCount(90025, params);
        StatReporter.reportValue(90026, duration, params);
    }

    /**
     * re goes into the error tag as 1 or 0, response into loadSuccess as 1 or 0, and message into
     * the displayCode tag.
     */
    public static void reportSplashAdLoad(String posId, boolean isHotStart, boolean re, boolean response, String message) {
        ArrayList<StatParam> commonParam = buildCommonTags(posId, isHotStart);
        commonParam.add(StatParam.of("error", String.valueOf(re ? 1 : 0)));
        commonParam.add(StatParam.of("loadSuccess", String.valueOf(response ? 1 : 0)));
        commonParam.add(StatParam.of("displayCode", message));
        StatReporter.reportCount(70003, commonParam);
    }

    public static void reportSplashLoadStatus(String posId, boolean isHotStart, AdData adData, boolean isLoadSuccess) {
        ArrayList<StatParam> commonParam = buildCommonTags(posId, isHotStart);
        commonParam.add(StatParam.of("displayCode", getDisplayCode(adData)));
        // The error tag holds the canvas id count from countOrderList, not an error code. An ad
        // with three canvas ids sends "3".
        commonParam.add(StatParam.of("error", String.valueOf(countOrderList(adData))));
        commonParam.add(StatParam.of("loadSuccess", String.valueOf(isLoadSuccess ? 1 : 0)));
        StatReporter.reportCount(90051, commonParam);
    }

    /**
     * errorType is passed through as the error tag without any conversion.
     */
    public static void reportSelectOrderListInfoError(SplashSelectorState selectorState, int selectFrom, long duration,
                                                      String errorType) {
        if (selectorState == null || selectorState.listener == null) {
            return;
        }

        ArrayList<StatParam> commonParam = buildCommonTags(selectorState.testPointUrl,
                selectorState.listener.isHotStart());
        commonParam.add(StatParam.of("error", errorType));
        commonParam.add(StatParam.of("selectFrom", String.valueOf(selectFrom)));
        commonParam.add(StatReporter.createCostParam(duration));
        StatReporter.reportValue(90062, duration, commonParam);
        StatReporter.reportCount(90061, commonParam);
    }

    /**
     * The outcome is sent as loadSuccess 1 or 0. The duration is the value for 90064, and the same
     * list is counted under 90063.
     */
    public static void reportSplashLoadOutcome(SplashSelectorState selectorState, boolean isSuc, long duration) {
        if (selectorState == null || selectorState.listener == null) {
            return;
        }

        ArrayList<StatParam> commonParam = buildCommonTags(selectorState.testPointUrl,
                selectorState.listener.isHotStart());
        commonParam.add(StatParam.of("loadSuccess", String.valueOf(isSuc ? 1 : 0)));
        commonParam.add(StatReporter.createCostParam(duration));
        StatReporter.reportValue(90064, duration, commonParam);
        StatReporter.reportCount(90063, commonParam);
    }

    /**
     * The request supplies the placement id and the launch mode, and a null request is ignored.
     */
    public static void reportCacheRequest(SplashCacheDataRequest request) {
        if (request == null) {
            return;
        }
        ArrayList<StatParam> commonParam = buildCommonTags(request.getPlacementId(),
                request.isHotLaunch());
        StatReporter.reportCount(90067, commonParam);
    }

    /**
     * errType is added as given. A success is still reported as loadSuccess 1 with that error
     * text.
     */
    public static void reportCacheResult(SplashCacheDataRequest request, boolean isSuccess, long duration, String errType) {
        if (request == null) {
            return;
        }
        ArrayList<StatParam> commonParam = buildCommonTags(request.getPlacementId(),
                request.isHotLaunch());
        commonParam.add(StatParam.of("loadSuccess", String.valueOf(isSuccess ? 1 : 0)));
        commonParam.add(StatParam.of("error", errType));
        commonParam.add(StatReporter.createCostParam(duration));
        StatReporter.reportValue(90065, duration, commonParam);
        StatReporter.reportCount(90066, commonParam);
    }

    /**
     * Uses the literal "null" as the position for a null ad. A non-null ad's position is passed as
     * is, with none of getAdPosId's "unknown" fallback.
     */
    public static void reportSplashBindError(AdData adData, boolean isHotStart, boolean isBindError) {
        String adPosId = "null";
        if (adData != null) {
            adPosId = adData.getPosId();
        }
        ArrayList<StatParam> commonParam = buildCommonTags(adPosId, isHotStart);
        commonParam.add(StatParam.of("error", String.valueOf(isBindError ? 1 : 0)));
        StatReporter.reportCount(92002, commonParam);
    }

    /**
     * Returns without reporting for a null ad. isVideo is sent as splashMediaType 1 or 0 and
     * visibility as 1 or 0, which differ from the encodings in reportSplashMediaType and
     * reportSplashContainerCheck.
     */
    public static void reportSplashContainerState(AdData adData,
                                                  boolean isHotStart,
                                                  boolean isVideo,
                                                  long duration,
                                                  boolean isVisible,
                                                  String errorCode,
                                                  boolean isLoadOk) {
        if (adData == null) {
            return;
        }
        ArrayList<StatParam> commonParam = buildCommonTags(adData.getPosId(),
                isHotStart);
        commonParam.add(StatParam.of("error", String.valueOf(errorCode)));
        commonParam.add(StatParam.of("loadSuccess", String.valueOf(isLoadOk ? 1 : 0)));
        commonParam.add(StatParam.of("splashMediaType", String.valueOf(isVideo ? 1 : 0)));
        commonParam.add(StatParam.of("splashContainerVisible", String.valueOf(isVisible ? 1 : 0)));
        commonParam.add(StatReporter.createCostParam(duration));
        StatReporter.reportValue(92003, duration, commonParam);
        StatReporter.reportCount(92004, commonParam);
    }

    /**
     * Returns unless the state, its listener and the ad are all present.
     */
    public static void reportSplashEffectSelect(SplashSelectorState selectorState, AdData adData, boolean isSuccess, String selectionMode) {
        if (selectorState == null || selectorState.listener == null || adData == null) {
            return;
        }
        ArrayList<StatParam> commonParam = buildCommonTags(selectorState.testPointUrl,
                selectorState.listener.isHotStart());
        commonParam.add(StatParam.of("loadSuccess", String.valueOf(isSuccess ? 1 : 0)));
        // Reports 1 for an effect ad and 0 otherwise, the same as the isEffect tag in
        // reportSelectInfo.
        commonParam.add(StatParam.of("isEffect", String.valueOf(adData.isEffectAd() ? 1 : 0)));
        // selectionMode is a free string here, while the other selectFrom tags are written from an
        // int.
        commonParam.add(StatParam.of("selectFrom", selectionMode));
        StatReporter.reportCount(90068, commonParam);
    }

    /**
     * Sends two value metrics and no count: the priority number to 90069 and the duration to
     * 90070, both with the same tags.
     */
    public static void reportSplashPriority(SplashSelectorState selectorState, long duration, boolean isSuccess, int priority) {
        if (selectorState == null || selectorState.listener == null) {
            return;
        }
        ArrayList<StatParam> commonParam = buildCommonTags(selectorState.testPointUrl,
                selectorState.listener.isHotStart());
        commonParam.add(StatParam.of("loadSuccess", String.valueOf(isSuccess ? 1 : 0)));
        commonParam.add(StatReporter.createCostParam(duration));
        StatReporter.reportValue(90069, priority, commonParam);
        StatReporter.reportValue(90070, duration, commonParam);
    }

    /**
     * Counts the end of a selection with the common tags only.
     */
    public static void reportSplashSelectEnd(SplashSelectorState selectorState) {
        if (selectorState == null || selectorState.listener == null) {
            return;
        }
        ArrayList<StatParam> commonParam = buildCommonTags(selectorState.testPointUrl,
                selectorState.listener.isHotStart());
        StatReporter.reportCount(90071, commonParam);
    }

    /**
     * Takes the position and launch mode from the ad itself, and does not report for a null ad.
     */
    public static void reportSplashShowResult(AdData adData, boolean isSuccess, long duration, String errorCode) {
        if (adData == null) {
            return;
        }
        ArrayList<StatParam> commonParam = buildCommonTags(adData.getPosId(), adData.isHotLaunch());
        commonParam.add(StatParam.of("loadSuccess", String.valueOf(isSuccess ? 1 : 0)));
        commonParam.add(StatParam.of("error", errorCode));
        commonParam.add(StatReporter.createCostParam(duration));
        StatReporter.reportValue(20014, duration, commonParam);
        StatReporter.reportCount(20013, commonParam);
    }

    /**
     * Carries no position or start mode, only loadSuccess, the error and the cost.
     */
    public static void reportSplashCheck(boolean isSuccess, long duration, String errorCode) {
        ArrayList<StatParam> commonParam = new ArrayList<>();
        commonParam.add(StatParam.of("loadSuccess", String.valueOf(isSuccess ? 1 : 0)));
        commonParam.add(StatParam.of("error", errorCode));
        commonParam.add(StatReporter.createCostParam(duration));
        StatReporter.reportValue(20016, duration, commonParam);
        StatReporter.reportCount(20015, commonParam);
    }

    /**
     * loadSuccess and isVisible arrive as ints and are written unchanged. The int cost is used for
     * both the cost tag and the value metric.
     */
    public static void reportSplashVisible(String posId, boolean isHotStart, long duration, int errorCode, int loadSuccess, int cost, int isVisible) {
        ArrayList<StatParam> commonParam = buildCommonTags(posId, isHotStart);
        commonParam.add(StatParam.of("error", String.valueOf(errorCode)));
        commonParam.add(StatParam.of("loadSuccess", String.valueOf(loadSuccess)));
        commonParam.add(StatParam.of("splashContainerVisible", String.valueOf(isVisible)));
        commonParam.add(StatReporter.createCostParam(cost));
        StatReporter.reportCount(20017, commonParam);
        StatReporter.reportValue(20018, cost, commonParam);
    }

    /**
     * The int loadSuccess is written unchanged. The duration is used for both the cost tag and the
     * value metric.
     */
    public static void reportSplashLoadCount(String posId, boolean isHotStart, long duration, int errorCode, int loadSuccess) {
        ArrayList<StatParam> commonParam = buildCommonTags(posId, isHotStart);
        commonParam.add(StatParam.of("error", String.valueOf(errorCode)));
        commonParam.add(StatParam.of("loadSuccess", String.valueOf(loadSuccess)));
        commonParam.add(StatReporter.createCostParam(duration));
        StatReporter.reportCount(20019, commonParam);
        StatReporter.reportValue(20020, duration, commonParam);
    }

    /**
     * Counts under 90081 and reports the duration to 90082, with loadSuccess as "1" or "0".
     */
    public static void reportQuicLoad(String posId, boolean isHotStart, boolean loadSuccess, long duration) {
        ArrayList<StatParam> commonParam = buildCommonTags(posId, isHotStart);
        commonParam.add(StatParam.of("loadSuccess", loadSuccess ? "1" : "0"));
        commonParam.add(StatReporter.createCostParam(duration));
        StatReporter.reportCount(90081, commonParam);
        StatReporter.reportValue(90082, duration, commonParam);
    }

    /**
     * Same as reportQuicLoad with an error-type tag added, sent to 90083 and 90084. Any throwable
     * is caught and logged, so a failure here never reaches the caller.
     */
    public static void reportQuicLoadFail(String posId, boolean isHotStart, boolean loadSuccess, long duration, int errorType) {
        try {
            ArrayList<StatParam> commonParam = buildCommonTags(posId, isHotStart);
            commonParam.add(StatParam.of("loadSuccess", loadSuccess ? "1" : "0"));
            commonParam.add(StatParam.of("error", String.valueOf(errorType)));
            commonParam.add(StatReporter.createCostParam(duration));
            StatReporter.reportCount(90083, commonParam);
            StatReporter.reportValue(90084, duration, commonParam);
        } catch (Throwable e) {
            GDTLogger.e("reportSplashReqByQuicFail error :", e);
        }
    }
}
