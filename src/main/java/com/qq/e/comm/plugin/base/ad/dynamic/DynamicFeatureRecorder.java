package com.qq.e.comm.plugin.base.ad.dynamic;

import com.qq.e.comm.plugin.codes.PluginCodes;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.tangramrewardvideo.util.RewardReporter;

/**
 * Records that a dynamic page came to a feature guarded by a dynamic switch: one report per call,
 * with the feature's key and whether its switch is on.
 */
public class DynamicFeatureRecorder {

    public static void record(String feature) {
        RewardReporter.report(PluginCodes.dynamicFeatureUsed,
                StatParam.of("feature", feature),
                StatParam.of("enabled", DynamicConfig.isEnabled(feature) ? "1" : "0"));
    }
}
