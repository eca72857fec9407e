/*
 * Top-level ad request body: an id, optional app, device and user parts, and adcnt, with
 * everything else defaulted. Defaults are evaluated on each construction, so version, debug and
 * currentTime reflect the moment the object is built. toString leaves out preloadList, context,
 * experimentId and customParams.
 */
package com.norratra.ad.tmead.core.model

import com.norratra.ad.common.annotation.KeepAnnotation
import com.norratra.ad.common.util.AppContextHolder

@KeepAnnotation
public class AdRequestData(
    var id: String,
    var app: App?,
    var device: Device?,
    var user: User?,
    var adcnt: Int,
    var version: String = AppContextHolder.getSdkVersion(),
    var debug: Int = 1.takeIf { AppContextHolder.isDebug() } ?: 0,
    var currentTime: Long = System.currentTimeMillis(),
    var preloadList: List<Preload>? = null,
    var context: RequestAudioContext? = null,
    var lastPullTime: Long = 0,
    var cookie: String = "",
    var adReqInfo: AdReqInfo? = AdReqInfo(),
    var adUserInfo: String = "",
    var experimentId: List<String>? = null,
    var customParams: String = "")
     {

    override fun toString(): String {
        return """
            AdRequestData(id='$id', app=$app, device=$device, user=$user, adcnt=$adcnt, 
            version='$version', debug=$debug, currentTime=$currentTime,lastPullTime=$lastPullTime, 
            cookie=$cookie, adReqInfo=$adReqInfo, adUserInfo=$adUserInfo)
        """.trimIndent()
    }
}
