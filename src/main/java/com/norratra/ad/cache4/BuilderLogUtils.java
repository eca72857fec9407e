package com.norratra.ad.cache4;

import com.lordaren.push.tr.Intrinsics;

public final class BuilderLogUtils {
    public static StringBuilder logAndCreateBuilder(String value, String label) {
        // Passes value and label to Intrinsics.g; the returned builder is always new and empty.
        Intrinsics.g(value, label);
        return new StringBuilder();
    }
}
