/*
 * Builds a key from the operation config's prefix and a suffix, then stores the extra string under
 * that key in the splash config.
 */
package com.norratra.ad.operationsplash2;

import com.norratra.ad.splash5.SplashOperationConfig;

public final class ReportHelper {
    /**
     * The builder is appended to and never cleared, so any text it already holds becomes the start
     * of the key.
     */
    public static void appendAndReport(OperationSplashConfig operationSplashConfig, StringBuilder builder, String suffix, SplashOperationConfig splashOperationConfig, String extra) {
        builder.append(operationSplashConfig.getKeyPrefix());
        builder.append(suffix);
        splashOperationConfig.putString(builder.toString(), extra);
    }
}
