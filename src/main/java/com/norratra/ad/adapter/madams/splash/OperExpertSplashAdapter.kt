package com.norratra.ad.adapter.madams.splash

import android.content.Context
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adapter.ams.AMSSplashAdapter
import com.norratra.ad.adapter.mad.splash.MADExpoSplashAdapter
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.loader3.SplashSelectType
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.model.AdEvent
import com.norratra.ad.runtime.Params
import com.norratra.ad.runtime.ResultCallback
import com.qq.e.comm.util.AdError
import com.qq.e.tg.splash.SplashOrder
import com.qq.e.tg.splash.TGSplashAdListener

/**
 * The operation splash adapter the splash screen runs (TMEOperationSplashAD). It owns the two
 * child adapters of [OperBaseSplashAdapter]: the MAD one (the slot's own operation splash,
 * entry "MAD" on the TME slot) and the AMS one (entry "AMS" on the AMS placement). A fetch asks
 * the MAD adapter's local choice first; MAD_P0/MAD_OTHER go to the listener as event 6, a
 * choice of AMS (NO_SELECT_MAD) fetches the AMS splash, whose "no ad" falls back to the MAD
 * default material. Without a choice within the fetch delay, event 8 ("timeout") ends the fetch.
 * showAd hands the container to the chosen child.
 */
class OperExpertSplashAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
    OperBaseSplashAdapter(context, entry, params) {

    override fun init() {
        super.init()
        madSplashAdapter = MADExpoSplashAdapter(
            context, AdNetworkEntry("MAD", adnEntry.appId, adnEntry.tmePosId, true, 0, 0L), params
        ).apply {
            init()
            // Every MAD event (present, tick, click, skip, dismiss ...) goes on unchanged.
            setAdListener(ResultCallback { event -> this@OperExpertSplashAdapter.mAdListener?.onResult(event) })
        }
        amsSplashAdapter = AMSSplashAdapter(
            context, AdNetworkEntry("AMS", adnEntry.appId, adnEntry.placementId, true, 0, 0L), params
        ).apply {
            init()
            setTgSplashAdListener(AmsSplashListener())
        }
    }

    override fun fetchAdOnly() {
        super.fetchAdOnly()
        timeout.set(false)
        splashShowType = SplashShowType.NO_AD
        recordTime = System.currentTimeMillis()
        ExecutorUtils.postDelayed(timeoutRunnable, (if (mFetchDelay > 0) mFetchDelay else 5000).toLong())
        val mad = madSplashAdapter ?: return
        mad.fetchAdOnly(recordTime, ValueCallback<SplashSelectType> { select ->
            if (timeout.get()) {
                CoreLog.d(TAG, "fetchAdOnly MAD answer after timeout")
                return@ValueCallback
            }
            CoreLog.d(TAG, "fetchAdOnly MAD select ${select.splashShowType}")
            when (select.splashShowType) {
                SplashShowType.NO_SELECT_MAD -> amsSplashAdapter?.fetchAdOnly()
                SplashShowType.MAD_P0, SplashShowType.MAD_OTHER -> selected(select.splashShowType)
                else -> noAd()
            }
        })
    }

    override fun showAd(container: ViewGroup, extraParams: HashMap<String, Any>?) {
        super.showAd(container, extraParams)
        when (splashShowType) {
            SplashShowType.AMS -> amsSplashAdapter?.triggerShowAd(container, extraParams)
            SplashShowType.MAD_P0, SplashShowType.MAD_OTHER -> madSplashAdapter?.triggerShowAd(container, extraParams)
            else -> CoreLog.d(TAG, "showAd without a fetched splash")
        }
    }

    private fun selected(type: SplashShowType) {
        ExecutorUtils.removeCallbacks(timeoutRunnable)
        splashShowType = type
        val fetched = AdEvent.Builder(6).putExtra(type.name, "param")
        // The MAD splash's badge text and custom param are the fetched asset's tagText and customParam.
        madSplashAdapter?.takeIf { type != SplashShowType.AMS }?.let { mad ->
            mad.getAdLogoText()?.let { fetched.putExtra(it, "adLogoText") }
            mad.getCustomParam()?.let { fetched.putExtra(it, "splashCustomParam") }
        }
        mAdListener?.onResult(AdEvent(fetched))
    }

    private fun noAd() {
        ExecutorUtils.removeCallbacks(timeoutRunnable)
        splashShowType = SplashShowType.NO_AD
        mAdListener?.onResult(AdEvent(AdEvent.Builder(8).putExtra("no ad", "param")))
    }

    private val timeoutRunnable = Runnable {
        timeout.set(true)
        CoreLog.d(TAG, "fetchAdOnly timeout")
        mAdListener?.onResult(AdEvent(AdEvent.Builder(8).putExtra("timeout", "reason")))
    }

    /** AMS splash callbacks as the adapter's events. */
    private inner class AmsSplashListener : TGSplashAdListener {
        override fun onADFetch() {
            if (timeout.get()) return
            selected(SplashShowType.AMS)
        }

        /** No AMS splash: the MAD default material, if any, is shown instead. */
        override fun onNoAD(error: AdError?) {
            CoreLog.d(TAG, "ams onNoAD ${error?.errorMsg}")
            if (timeout.get()) return
            val ad = madSplashAdapter?.fetchDefaultAd()
            if (ad == null) {
                noAd()
            } else {
                selected(if (ad.base?.priority == 0) SplashShowType.MAD_P0 else SplashShowType.MAD_OTHER)
            }
        }

        override fun onADPresent() = event(2)
        override fun onADExposure() = event(5)
        override fun onADTick(millisUntilFinished: Long) {
            mAdListener?.onResult(AdEvent(AdEvent.Builder(3).putExtra(millisUntilFinished, "param")))
        }
        override fun onADClicked() = event(7)
        override fun onADSkip() = event(4)
        override fun onADDismissed() = event(1)

        private fun event(code: Int) {
            mAdListener?.onResult(AdEvent(AdEvent.Builder(code)))
        }
    }

    /** The AMS order of the splash that was shown; null when no AMS splash was shown. */
    fun getCacheSplashOrder(): SplashOrder? =
        if (splashShowType == SplashShowType.AMS) amsSplashAdapter?.splashOrder else null

    /**
     * True when an AMS splash was shown and the slot's config turns on dynamic floor price
     * protection (a positive "dynamicFloorEcpmProtectionUserExpX"), so its exposure is recorded.
     */
    fun getNeedRecordDynamicExpo(): Boolean {
        if (getCacheSplashOrder() == null) return false
        val extMap = PosConfigManager.configStore.getConfig(adnEntry.tmePosId, false)?.extMap
        val expireSeconds = (extMap?.get("dynamicFloorEcpmProtectionUserExpX") as? String)?.toLongOrNull() ?: 0L
        return expireSeconds > 0L
    }

    private companion object {
        const val TAG = "OperationSplashAdapter"
    }
}
