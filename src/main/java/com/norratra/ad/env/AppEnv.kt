package com.norratra.ad.env

import android.content.res.Resources
import com.norratra.ad.ams2.AmsDeviceUtil
import java.util.UUID

/**
 * Runtime values of the ad requests: the AMS session id and muid type, the id of this app run,
 * a trace id per request, the screen size and the AMS device info.
 */
object AppEnv {

    private val runId: String by lazy { UUID.randomUUID().toString() }

    /** The AMS session id (device info, time and a random number, encrypted). */
    @JvmStatic
    fun generateSessionId(): String = AmsDeviceUtil.generateSessionId()

    @JvmStatic
    fun getMuidType(): Int = AmsDeviceUtil.muidType

    /** Same id for every request of this app run. */
    @JvmStatic
    fun getSessionId(): String = runId

    /** A new id for each request. */
    @JvmStatic
    fun getTraceId(): String = UUID.randomUUID().toString()

    /** Screen width and height in pixels. */
    @JvmStatic
    fun getDeviceState(): Pair<Int, Int> {
        val metrics = Resources.getSystem().displayMetrics
        return Pair(metrics.widthPixels, metrics.heightPixels)
    }

    /** The AMS device info JSON (the request's ad user info). */
    @JvmStatic
    fun getSource(): String = AmsDeviceUtil.getDeviceInfoJson()
}
