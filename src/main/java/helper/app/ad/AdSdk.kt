package helper.app.ad

import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import cn.valnodex.control.TmeAdUtils
import helper.app.AppHost

/**
 * Starts the ad SDK for the demo screens with the demo's app id; the signed-in user's uin goes into
 * every ad request.
 */
object AdSdk {
    /** App key of the demo in TmeAdUtils' table. */
    const val APP_KEY = 1

    @JvmField
    var userUin: String = ""

    @Volatile
    private var started = false

    /** Starts the SDK once, on the current screen's application; params may be null. */
    @JvmStatic
    fun init(params: InitParams?) {
        val context = AppHost.currentActivity?.applicationContext ?: return
        if (started) {
            return
        }
        started = true
        TMEAds.init(context, TmeAdUtils.getAppIdForKey(APP_KEY), params)
    }
}
