package com.norratra.ad.player;

import com.norratra.ad.appcontext.AppUtils2;
import com.lordaren.push.tr.n;

public final class PlayerSupportChecker {
    /**
     * Passes both arguments and their names to n.g, then returns the debug-mode flag; the
     * arguments do not affect the result.
     */
    public static boolean isFeatureEnabled(String first, String firstName, String second, String secondName) {
        n.g(first, firstName);
        n.g(second, secondName);
        return AppUtils2.isDebugMode();
    }
}
