/*
 * Builds a "monitor_img" performance record for one finished load when PerformanceReporter invokes
 * it. The record holds URL, elapsed time, byte count, error code and message, result 1 for success
 * or 0 for failure, and load type "1" for a cache hit or "2" otherwise.
 */
package com.norratra.ad.image;

import com.norratra.ad.base.performance.PerformanceInfo;
import kotlin.jvm.functions.Function0;

public final class LoadReportTask implements Function0<PerformanceInfo> {
    public final long costTime;
    public final long downBytes;
    public final int errorCode;
    public final String errorMsg;
    public final ImageLoadingStats owner;
    public final String resLink;
    public final boolean success;

    public LoadReportTask(ImageLoadingStats owner, String resLink, long costTime, long downBytes, int errorCode, String errorMsg, boolean success) {
        this.owner = owner;
        this.resLink = resLink;
        this.costTime = costTime;
        this.downBytes = downBytes;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.success = success;
    }

    @Override
    public PerformanceInfo invoke() {
        // owner.cacheHit is read at invoke time rather than at construction, so a status update
        // that arrives before the reporter runs is still included.
        return new PerformanceInfo("monitor_img").setResLink(this.resLink).setCostTime(this.costTime).setDownBytes(this.downBytes).setErrorCode(this.errorCode).setErrorMsg(this.errorMsg).setResult(this.success ? 1 : 0).setImgLoadType(this.owner.cacheHit ? "1" : "2").setResourceType(1L);
    }
}
