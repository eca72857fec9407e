package com.qq.e.comm.plugin.metric.core;

import android.util.Pair;

import com.qq.e.comm.plugin.factory.BasePOFactoryImpl;

import java.util.List;

/**
 * Sends metrics (an id, a value and tags) to the SDK's metric report: an event counts 1, a
 * duration its milliseconds.
 */
public class MetricReporter {
    public static void reportEvent(long id, List<?> tags) {
        BasePOFactoryImpl.getInstance().metricReport(id, 1.0, toPairs(tags));
    }

    public static void reportDuration(long id, long durationMs, List<?> tags) {
        BasePOFactoryImpl.getInstance().metricReport(id, durationMs, toPairs(tags));
    }

    /** The cost tag of a duration, bucketed as the SDK buckets costs. */
    public static MetricTag createCostItem(long durationMs) {
        Pair<String, String> p = BasePOFactoryImpl.getInstance().getCostTimeTagSet(durationMs);
        return MetricTag.create(p.first, p.second);
    }

    @SuppressWarnings("unchecked")
    private static Pair<String, String>[] toPairs(List<?> tags) {
        int n = tags == null ? 0 : tags.size();
        Pair<String, String>[] out = new Pair[n];
        for (int i = 0; i < n; i++) {
            Object t = tags.get(i);
            out[i] = t instanceof MetricTag ? new Pair<>(((MetricTag) t).key, ((MetricTag) t).value)
                    : new Pair<>(String.valueOf(t), "");
        }
        return out;
    }
}
