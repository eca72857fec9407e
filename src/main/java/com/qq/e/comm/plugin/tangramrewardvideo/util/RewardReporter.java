/*
 * All public methods lead to reportEvent(posId, event, ratio, params), which builds the parameter
 * list and sends it to StatReporter.report. The wrappers differ only in which named params they
 * build, which posId they pass, and which ratio they use. Methods without a posId send "unknown".
 * reportEngineError and reportErrorWithTime send the same params twice: once under the legacy
 * event with ratio 1, and once under actionType with timeMs as the ratio. The on/off check happens
 * inside reportEvent, so every path respects reportEnabled.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.util;

import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.report.StatReporter;
import com.qq.e.comm.plugin.config.SwitchConfig;

import java.util.ArrayList;

/**
 * Reports reward stats through {@link StatReporter}. Each report starts with a
 * posId param, gets the non-null caller supplied {@link StatParam}s appended,
 * and is only sent while the enableRewardReport switch is on.
 */
public class RewardReporter
{
    /**
     * Read once when the class initializes, so later switch changes take effect only if this
     * public field is reassigned.
     */
    public static boolean reportEnabled = SwitchConfig.isEnabled("enableRewardReport", 0, 1);

    public static void reportAdPlay(long curAdActionType, String posId, boolean isHippyAd, boolean isDownloading, int engineType)
    {
        reportEvent(posId, curAdActionType,
                StatParam.create("adType", isHippyAd ? "hippy" : "normal"),
                StatParam.create("isDownloadingWithPlay", String.valueOf(isDownloading)),
                StatParam.create("engineType", String.valueOf(engineType)));
    }

    public static void reportAdPlayError(long curAdActionType, String posId, boolean isHippyAd, boolean isDownloading, int engineType, String error)
    {
        reportEvent(posId, curAdActionType,
                StatParam.create("adType", isHippyAd ? "hippy" : "normal"),
                StatParam.create("isDownloadingWithPlay", String.valueOf(isDownloading)),
                StatParam.create("engineType", String.valueOf(engineType)),
                StatParam.create("error", error));
    }

    /**
     * The second send passes timeMs as the double ratio, so a cost of 250 ms goes out with ratio
     * 250.0, while the legacy send uses ratio 1.
     */
    public static void reportEngineError(long legacyEvent, long actionType, long timeMs, int engineType, String error, String errMsg)
    {
        StatParam[] params = {StatParam.create("engineType", String.valueOf(engineType)), StatParam.create("error", error), StatParam.create("errMsg", errMsg), StatReporter.buildTimeParam(timeMs)};
        reportUnknownEvent(legacyEvent, params);
        reportEvent("unknown", actionType, timeMs, params);

    }

    public static void reportEngineType(String posId, long event, int engineType)
    {
        reportEvent(posId, event, StatParam.create("engineType", String.valueOf(engineType)));
    }

    public static void reportEngineTypeError(String posId, long event, int engineType, String error)
    {
        reportEvent(posId, event, StatParam.create("engineType", String.valueOf(engineType)), StatParam.create("error", error));
    }

    public static void reportError(long legacyEvent, String error)
    {
        reportUnknownEvent(legacyEvent, StatParam.create("error", error));
    }

    public static void reportErrorMessage(long legacyEvent, String error, String errMsg)
    {
        reportUnknownEvent(legacyEvent, StatParam.create("error", error), StatParam.create("errMsg", errMsg));
    }

    public static void reportErrorWithTime(long legacyEvent, long actionType, long timeMs, String error)
    {
        StatParam[] params = {StatParam.create("error", error), StatReporter.buildTimeParam(timeMs)};
        reportUnknownEvent(legacyEvent, params);
        reportEvent("unknown", actionType, timeMs, params);
    }

    public static void reportEvent(String posId, long event, StatParam... optionalParams)
    {
        // The ratio defaults to 1.0 when none is given.
        reportEvent(posId, event, 1D, optionalParams);
    }

    public static void reportEvent(String posId, long event, double ratio, StatParam... optionalParams)
    {
        // When reporting is off, the method returns before any params are built.
        if (!reportEnabled)
        {
            return;
        }

        // posId always comes first, ahead of the caller's params, in the order they were given.
        ArrayList<StatParam> statParams = buildPosIdParams(posId);
        if (optionalParams != null)
        {
            for (StatParam param : optionalParams)
            {
                // Null entries are skipped, so passing (a, null, b) sends posId, a and b.
                if (param != null)
                {
                    statParams.add(param);
                }
            }
        }
        StatReporter.report(event, ratio, statParams);
    }

    public static void reportEventSimple(String posId, long event)
    {
        // No optional params are passed, so the report carries only posId.
        reportEventWithWeight(posId, event, 1D);
    }

    public static void reportEventWithWeight(String posId, long event, double ratio)
    {
        // Calling with no extra args gives an empty varargs array, not null, so the loop simply
        // adds nothing.
        reportEvent(posId, event, ratio);
    }

    public static void reportUnknownEvent(long event, StatParam... optionalParams)
    {
        // 1L widens to a ratio of 1.0, and "unknown" stands in for the missing posId.
        reportEvent("unknown", event, 1L, optionalParams);
    }

    private static ArrayList<StatParam> buildPosIdParams(String posId)
    {
        ArrayList<StatParam> params = new ArrayList<>();
        params.add(StatParam.create("posId", posId));
        return params;
    }

    public static void reportLoadFailure(String posId, int engineType, String error) {

        // Sends a fixed event code rather than one supplied by the caller.
        reportEvent(posId, 204019L, StatParam.create("engineType", String.valueOf(engineType)), StatParam.create("error",error));
    }

    // Forms the callers use.

    public static void report(String posId, long event, StatParam... optionalParams)
    {
        // Same as reportEvent with a ratio of 1.0.
        reportEvent(posId, event, optionalParams);
    }

    public static void report(long event, StatParam... optionalParams)
    {
        // Sent with posId "unknown" and a ratio of 1.0.
        reportUnknownEvent(event, optionalParams);
    }

    /**
     * Sends only posId, with a ratio of 1.0.
     */
    public static void reportCode(String posId, long event)
    {
        reportEventSimple(posId, event);
    }

    /**
     * Sends twice, through reportEngineError, under both the legacy event and actionType.
     */
    public static void reportCost(long legacyEvent, long actionType, long timeMs, int engineType, String error, String errMsg)
    {
        reportEngineError(legacyEvent, actionType, timeMs, engineType, error, errMsg);
    }

    /**
     * adType goes through String.valueOf, so a null adType is sent as the text "null".
     */
    public static void reportVideoEvent(long event, String posId, Object adType, boolean isDownloading, boolean isDynamic)
    {
        reportEvent(posId, event,
                StatParam.create("adType", String.valueOf(adType)),
                StatParam.create("isDownloadingWithPlay", String.valueOf(isDownloading)),
                StatParam.create("isDynamic", String.valueOf(isDynamic)));
    }

    /**
     * Same as the five-argument form, with an "error" param added at the end.
     */
    public static void reportVideoEvent(long event, String posId, Object adType, boolean isDownloading, boolean isDynamic, String error)
    {
        reportEvent(posId, event,
                StatParam.create("adType", String.valueOf(adType)),
                StatParam.create("isDownloadingWithPlay", String.valueOf(isDownloading)),
                StatParam.create("isDynamic", String.valueOf(isDynamic)),
                StatParam.create("error", error));
    }
}
