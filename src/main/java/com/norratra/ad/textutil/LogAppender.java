/*
 * Builds a key from the builder's current text, the config's key prefix and a suffix, then returns
 * what SplashOperationConfig.getInt gives for that key and base.
 */
package com.norratra.ad.textutil;

import com.norratra.ad.operationsplash2.OperationSplashConfig;
import com.norratra.ad.splash5.SplashOperationConfig;

public final class LogAppender {

    public static int appendAndResolve(OperationSplashConfig config, StringBuilder builder, String suffix, SplashOperationConfig instance, int base) {
        return instance.getInt(builder.append(config.getKeyPrefix()).append(suffix).toString(), base);
    }
}
