package com.qq.e.comm.plugin.stat;

import android.util.Pair;

import com.qq.e.comm.plugin.factory.BasePOFactoryImpl;

/**
 * Counts a metric of the SDK (id, value) tagged with the module or position it is about, through
 * the factory's metric reports; cost, when given, goes along as a tag.
 */
public class StatReporter {
    @SuppressWarnings("unchecked")
    public static void report(long id, String tag, long value, long cost) {
        Pair<String, String>[] tags = cost > 0
                ? new Pair[]{new Pair<>("tag", tag == null ? "" : tag), new Pair<>("cost", String.valueOf(cost))}
                : new Pair[]{new Pair<>("tag", tag == null ? "" : tag)};
        BasePOFactoryImpl.getInstance().metricReport(id, value, tags);
    }
}
