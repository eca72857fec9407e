/*
 * Kotlin Function0 that creates a new PerformanceInfo labelled restore_player_from_null on each
 * invoke.
 */
package com.norratra.ad.player;

import com.norratra.ad.base.performance.PerformanceInfo;

public final class RestorePlayerPerfSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return new PerformanceInfo("restore_player_from_null");
    }
}
