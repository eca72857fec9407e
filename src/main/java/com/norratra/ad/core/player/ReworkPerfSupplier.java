package com.norratra.ad.core.player;

import com.norratra.ad.base.performance.PerformanceInfo;

/**
 * Builds the performance record of one player rework: the url played after the rework, the
 * error (what/extra) that caused it, how many reworks there were and the error history.
 */
public final class ReworkPerfSupplier implements kotlin.jvm.functions.Function0 {
    public final VideoViewReworkController.VideoErrorInfo info;
    public final String url;

    public ReworkPerfSupplier(VideoViewReworkController.VideoErrorInfo info, String url) {
        this.info = info;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        return new PerformanceInfo("player_rework")
                .setUrl(this.url)
                .setErrorCode(this.info.getWhat())
                .setSubAction(String.valueOf(this.info.getExtra()))
                .setResult(this.info.getReworkCount())
                .setErrorMsg(this.info.getLastErrorMsg());
    }
}
