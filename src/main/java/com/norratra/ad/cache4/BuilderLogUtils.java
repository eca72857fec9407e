package com.norratra.ad.cache4;

import kotlin.jvm.internal.Intrinsics;

public final class BuilderLogUtils {
    public static StringBuilder logAndCreateBuilder(String value, String label) {
        // Passes value and label to Intrinsics.checkNotNullParameter; the returned builder is always new and empty.
        Intrinsics.checkNotNullParameter(value, label);
        return new StringBuilder();
    }
}
