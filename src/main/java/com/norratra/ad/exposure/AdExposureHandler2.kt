/*
 * Adapts progress callbacks to exposure handling: a progress change stops the checker's tracking
 * and forwards the result to the strict or loose exposure callback, while onProgress reports some
 * causes as a performance event.
 */
package com.norratra.ad.exposure

import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.exposure2.ProgressListener

class AdExposureHandler2(val exposure: AdExposureHandler.MadExposureChecker, val tracker: AdExposureHandler.CheckCallback) :
    ProgressListener {

    override fun onProgressChanged(progress: Int, total: Int, strict: Boolean) {
        // Tracking is cleared before the callback runs, so any value the callback sets is not
        // overwritten afterwards.
        exposure.isTracking = false
        CoreLog.d("AdExposureHandler", "startTrackExposure strict : $strict")
        if (strict) {
            tracker.onStrictExpo()
        } else {
            tracker.onLooseExpo()
        }
    }

    override fun onProgress(cause: Int) {
        CoreLog.d("AdExposureHandler", "onReport, cause = $cause")
        if (cause != 0 && cause != 2) {
            // cause 不为 0 或 2 时，上报曝光检测结束事件
            PerformanceReporter.reportAsync(exposure.adInfo.playSeq) {
                PerformanceInfo("expose_check_end")
                    .setPosId(exposure.adInfo.posId)
                    .setErrorCode(cause)
            }
        }
    }
}
