/*
 * Runs Kotlin's not-null parameter checks on two strings under the given names, then returns
 * AppUtils2.isDebugMode's result regardless of the strings.
 */
package com.norratra.ad.player;

import com.norratra.ad.appcontext.AppUtils2;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerSupportChecker {
    public static boolean isFeatureEnabled(String first, String firstName, String second, String secondName) {
        Intrinsics.checkNotNullParameter(first, firstName);
        Intrinsics.checkNotNullParameter(second, secondName);
        return AppUtils2.isDebugMode();
    }
}
