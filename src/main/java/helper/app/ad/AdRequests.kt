package helper.app.ad

import android.util.Log
import cn.valnodex.control.TmeAdUtils
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperationSplashAD
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener
import com.norratra.ad.integration.operationsplash.preload.TMEOperSplashADPreloadListener
import com.norratra.ad.integration.operationsplash.preload.TMEOperationSplashPreloader
import com.qq.e.tg.splash.SplashOrder
import helper.app.AppHost

/**
 * The demo's operation-splash ad requests for one ad type (the placement comes from TmeAdUtils):
 * [preload] caches ads ahead, [request] fetches one. The outcome is kept in [lastResult].
 */
class AdRequests private constructor(val type: Int) {

    @Volatile
    var lastResult: String = ""
        private set

    private fun posId(): String = TmeAdUtils.getPosIdForType(type)

    private fun params(timeoutMs: Int): LoadAdParams =
        LoadAdParams.newBuilder().uin(AdSdk.userUin).timeout(timeoutMs).build()

    /** Preloads operation-splash ads, giving up after [timeoutMs]. */
    fun preload(timeoutMs: Int) {
        val context = AppHost.currentActivity?.applicationContext ?: return
        TMEOperationSplashPreloader(context, TmeAdUtils.getAppIdForKey(AdSdk.APP_KEY), posId(), posId(),
            params(timeoutMs), object : TMEOperSplashADPreloadListener {
                override fun onLoadSuccess(adType: String) {
                    result("preloaded $adType")
                }

                override fun onError(error: AdError) {
                    result("preload error $error")
                }
            }).execute()
    }

    /** Fetches one operation-splash ad without showing it. */
    fun request() {
        val context = AppHost.currentActivity?.applicationContext ?: return
        TMEOperationSplashAD(context, TmeAdUtils.getAppIdForKey(AdSdk.APP_KEY), posId(), posId(),
            object : TMEOperSplashAdListener {
                override fun onADFetchWithResult(it: SplashOrder?) {}
                override fun onADFetch(tmeSplashAdAsset: TMEOperSplashAdAsset) = result("fetched")
                override fun onNoAD(error: AdError) = result("no ad $error")
                override fun onADPresent() {}
                override fun onADDismissed() {}
                override fun onADSkip() {}
                override fun onADClicked() {}
                override fun onADClicked(type: Int) {}
                override fun onADTick(tick: Long) {}
                override fun onADExposure() {}
            }, FETCH_DELAY_MS, params(FETCH_DELAY_MS)).fetchAdOnly()
    }

    private fun result(text: String) {
        lastResult = text
        Log.i("AdRequests", "type $type: $text")
    }

    companion object {
        const val FETCH_DELAY_MS = 3000
        private val REQUESTS = HashMap<Int, AdRequests>()

        @JvmStatic
        @Synchronized
        fun forType(type: Int): AdRequests = REQUESTS.getOrPut(type) { AdRequests(type) }
    }
}
