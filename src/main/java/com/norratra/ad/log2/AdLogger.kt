package com.norratra.ad.log2

/**
 * 封装CoreLog输出日志，提供格式化的广告相关log
 */
abstract class AdLogger {
    /**
     * Every message is written under the tag "CoreLogger" with getTag() as a prefix. For example,
     * the splash logger gives "[Splash]Expose-123-Success".
     */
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

    /**
     * Failure variants log at error level and append des after "Fail-".
     */
    fun logRequestFail(placementId: String, des: String) {
        CoreLog.error(
            "CoreLogger",
            "${getTag()}Request-$placementId-Fail-$des"
        )
    }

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
     * With the default empty des, the message ends in "Start-".
     */
    fun logCloseStart(placementId: String, des: String = "") {
        CoreLog.info(
            "CoreLogger",
            "${getTag()}Close-$placementId-Start-$des"
        )
    }

    abstract fun getTag(): String

}
