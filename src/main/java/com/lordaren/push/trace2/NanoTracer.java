/*
 * Accumulates nanosecond timings per point in a shared map. Each point keeps a call count and a
 * total cost, and startTime is -1 whenever no start is pending. Unlike MillisTracer, it runs
 * regardless of debug mode, and entries are never removed.
 */
package com.lordaren.push.trace2;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * 简单的耗时统计，精度为纳秒
 */
public class NanoTracer {

    public static Map<String, Timing> timings = new ArrayMap<>();

    public static void start(String point) {
        getTiming(point).startTime = System.nanoTime();
    }

    public static long stop(String point) {
        long now = System.nanoTime();
        Timing timing = getTiming(point);
        // A stop without a pending start returns -1 and leaves count and totalCost unchanged.
        if (timing.startTime == -1) {
            return -1;
        }
        timing.count++;
        long cost = now - timing.startTime;
        timing.totalCost += cost;
        // Resetting startTime makes a repeated stop return -1. For example, start at 100 and stop
        // at 400 give a cost of 300, raise count to 1 and add 300 to totalCost.
        timing.startTime = -1;
        return cost;
    }

    /**
     * Creates a zeroed Timing on first use, so both start and stop always have an entry to work
     * with.
     */
    public static Timing getTiming(String point) {
        Timing timing = timings.get(point);
        if (timing == null) {
            timing = new Timing();
            timings.put(point, timing);
        }
        return timing;
    }

    public static class Timing {

        public int count = 0;

        public long totalCost = 0;

        public long startTime = -1;
    }
}
