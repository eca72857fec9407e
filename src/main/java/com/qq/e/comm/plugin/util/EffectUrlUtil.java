package com.qq.e.comm.plugin.util;

/**
 * Effect (conversion) report urls: the ad's effect url for one action, as
 * SchemaChecker.buildReportUrl makes them (acttype and traceid parameters).
 */
public class EffectUrlUtil {
    public static String buildUrl(String effectUrl, int actionType, String traceId) {
        return SchemaChecker.buildReportUrl(effectUrl, actionType, traceId);
    }
}
