package com.qq.e.comm.plugin.base.ad.dynamic;

import com.qq.e.comm.util.GDTLogger;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK features this process has used (e.g. "rewardIsUseCustomDynamicVideo"), each marked once.
 */
public class NotifyType {

    private static final Set<String> FEATURES = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static void markFeature(String feature) {
        if (feature != null && FEATURES.add(feature)) {
            GDTLogger.d("feature used: " + feature);
        }
    }

    public static boolean isFeatureMarked(String feature) {
        return feature != null && FEATURES.contains(feature);
    }
}
