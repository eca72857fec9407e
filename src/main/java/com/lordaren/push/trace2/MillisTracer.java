/*
 * Debug-only wall-clock timer keyed by name, which logs each elapsed time through PushLog. When
 * debug mode is off, both calls do nothing, and stop returns -1.
 */
package com.lordaren.push.trace2;

import androidx.collection.ArrayMap;

import com.lordaren.push.config.PushConfig;
import com.lordaren.push.report.PushLog;

import java.util.Map;

/**
 * 简单的耗时统计
 * <p>
 * 注意：不要在耗时高频的业务中调用耗时统计！！
 */
public class MillisTracer {

    /**
     * Shared, unsynchronized map. Calling start again with the same name overwrites the earlier
     * start time.
     */
    public static final Map<String, Long> startTimes = new ArrayMap<>();

    public static void start(String name) {
        if (!PushConfig.getInstance().isDebug()) {
            return;
        }
        startTimes.put(name, System.currentTimeMillis());
    }

    /**
     * 结束计时并打印耗时
     *
     * @param name 计时名称
     * @return 耗时毫秒数，未开启或未开始计时时返回 -1
     */
    public static long stop(String name) {
        if (!PushConfig.getInstance().isDebug()) {
            return -1;
        }
        // Removing the entry pairs each start with exactly one stop, so a second stop returns -1.
        // For example, start at 1000 and stop at 1250 logs and returns 250.
        Long startTime = startTimes.remove(name);
        if (startTime == null) {
            return -1;
        }
        long cost = System.currentTimeMillis() - startTime;
        PushLog.d( "SimpleTracer", name + " cost " + cost + " ms.");
        return cost;
    }
}
