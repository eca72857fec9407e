package com.lordaren.push.info;

/**
 * SimInfo of one report run: its trace name and id, whether it is a retry (sampled), its session
 * and token.
 */
public interface TraceInfo extends SimInfo {
    default String getTraceName() {
        return "";
    }

    default String getTraceId() {
        return "";
    }

    default boolean isTraceSampled() {
        return false;
    }
}
