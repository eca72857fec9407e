/*
 * Formats ad lifecycle log lines as subclass tag, event, placement id and outcome, all under the
 * CoreLog tag "CoreLogger". For example, with tag "[Splash]", logRequest("p1") logs
 * "[Splash]Request-p1-Success". Success and start events go to info, and failures go to error with
 * the description after "-Fail-". Many methods only forward to a shared form, so several names
 * produce the same line. Subclasses supply only getTag.
 */
package com.norratra.ad.log2

/**
 * 封装CoreLog输出日志，提供格式化的广告相关log
 */
abstract class AdLogger {
    fun logExpose(placementId: String) {
        CoreLog.info(
            "CoreLogger",
            "${getTag()}Expose-$placementId-Success"
        )
    }

    fun logRequest(placementId: String) {
        CoreLog.info(
            "CoreLogger",
            "${getTag()}Request-$placementId-Success"
        )
    }

    fun logRequestFail(placementId: String, des: String) {
        CoreLog.error(
            "CoreLogger",
            "${getTag()}Request-$placementId-Fail-$des"
        )
    }

    /**
     * Unlike the other events, this line ends with the request id instead of an outcome, e.g.
     * "[Splash]Click-p1-Back-7".
     */
    fun logClickBack(mSdkRequestsId: Int, placementId: String) {
        CoreLog.info(
            "CoreLogger","${getTag()}Click-$placementId-Back-$mSdkRequestsId"
        )
    }

    fun logClickSuccess(placementId: String) {
        CoreLog.info(
            "CoreLogger",
            "${getTag()}Click-$placementId-Success"
        )
    }


    fun logPreload(placementId: String) {
        CoreLog.info(
            "CoreLogger",
            "${getTag()}Preload-$placementId-Success"
        )
    }

    fun logPreloadFail(placementId: String, des: String) {
        CoreLog.error(
            "CoreLogger",
            "${getTag()}Preload-$placementId-Fail-$des"
        )
    }

    fun logShowFail(placementId: String, des: String) {
        CoreLog.error(
            "CoreLogger",
            "${getTag()}Show-$placementId-Fail-$des"
        )
    }


    /**
     * With the default empty des the line ends in a dash, e.g. "[Splash]Close-p1-Start-".
     */
    fun logCloseStart(placementId: String, des: String = "") {
        CoreLog.info(
            "CoreLogger",
            "${getTag()}Close-$placementId-Start-$des"
        )
    }

    fun logClick(placementId: String) = info("Click-$placementId-Success")

    fun logLoad(placementId: String) = info("Load-$placementId-Success")

    /**
     * loadSuccess, logLoaded and logAdLoaded all reach logLoad, so they log the same
     * Load-...-Success line.
     */
    fun loadSuccess(placementId: String) = logLoad(placementId)

    fun logLoaded(placementId: String) = logLoad(placementId)

    /**
     * error, logLoadError and logAdError forward here, giving e.g. "[Native]Load-p1-Fail-timeout"
     * at error level.
     */
    fun logError(placementId: String, des: String) = err("Load-$placementId-Fail-$des")

    fun error(placementId: String, des: String) = logError(placementId, des)

    fun logLoadError(placementId: String, des: String) = logError(placementId, des)

    fun logAdClosed(placementId: String) = info("Close-$placementId-Success")

    fun logAdStarted(placementId: String) = info("Start-$placementId-Success")

    fun logAdError(placementId: String, des: String) = logError(placementId, des)

    fun logAdLoaded(placementId: String) = logLoad(placementId)

    fun logPreloaded(placementId: String) = logPreload(placementId)

    fun logPreloadError(placementId: String, des: String) = logPreloadFail(placementId, des)

    fun logResponseSuccess(placementId: String) = info("Response-$placementId-Success")

    fun logResponseFail(placementId: String, des: String) = err("Response-$placementId-Fail-$des")

    /** A free-form debug line for [placementId]. */
    fun d(placementId: String, msg: String) {
        // No event word is added here, so the line reads e.g. "[Splash]p1-msg" at debug level.
        CoreLog.debug("CoreLogger", "${getTag()}$placementId-$msg")
    }

    private fun info(msg: String) {
        CoreLog.info("CoreLogger", "${getTag()}$msg")
    }

    private fun err(msg: String) {
        CoreLog.error("CoreLogger", "${getTag()}$msg")
    }

    abstract fun getTag(): String

}
