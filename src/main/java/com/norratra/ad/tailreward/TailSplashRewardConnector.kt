/*
 * Links a splash position to a reward video ad configured for it. The constructor reads the
 * position's config, and when its ext map names a non-empty reward position and a context is
 * given, it builds a reward ad with the user's login parameters and itself as listener.
 * getInstance keeps one shared connector. scheduleRewardAd (or start) shows the ad after a delay,
 * and release drops both the ad and the shared reference. Callbacks only log, except a video
 * error, which also shows a toast.
 */
package com.norratra.ad.tailreward

import android.content.Context
import android.widget.Toast
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.rewardvideo.RewardADListener
import com.norratra.ad.integration.rewardvideo.TMERewardVideoAD
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.DeviceUtils2

class TailSplashRewardConnector(context: Context?, posId: String?):
    RewardADListener {

    /**
     * Null when the config has no usable reward position, no context was given, or release has
     * run; every use goes through a safe call.
     */
    var rewardAd: TMERewardVideoAD? = null

    init {
        val bean = PosConfigManager.getPosConfig(posId)
        val extMap = bean?.extMap
        // A missing ext map or key logs a warning; a value that is not a non-empty String, or a
        // null context, leaves rewardAd null without any log.
        if(extMap != null && extMap.containsKey("tailSplashRewardVideoAdr")){
            val any = extMap["tailSplashRewardVideoAdr"]
            val rewardPosId = if(any is String) any else null
            if(rewardPosId != null && rewardPosId.isNotEmpty()){
                if(context != null) {
                    CoreLog.i("TailSplashAndRewardConnector", "splashPosId:$posId, rewardPosId:$rewardPosId")
                    rewardAd = TMERewardVideoAD(context, rewardPosId, this).apply {
                        setLoadAdParams(LoadAdParams.newBuilder()
                            .customParam("source_id", 0)
                            .uin(TmeAdSdk.getUserId())
                            .levelType(TmeAdSdk.getMemberLevel())
                            .loginOpenId(TmeAdSdk.getLoginOpenid())
                            .loginAppId(TmeAdSdk.getLoginAppId())
                            .loginType(TmeAdSdk.getLoginType())
                            .deviceUuid(DeviceUtils2.getDeviceIdentifier())
                            .build())
                    }
                }
            }
        }else{
            CoreLog.w("TailSplashAndRewardConnector", "rewardPosId is null," +
                    " not contains key: tailSplashRewardVideoAdr")
        }
    }

    override fun onADClick() {
        CoreLog.d("TailSplashAndRewardConnector", "onADClick")
    }

    override fun onADClose() {
        CoreLog.d("TailSplashAndRewardConnector", "onADClose")
    }

    override fun onADExpose() {
        CoreLog.d("TailSplashAndRewardConnector", "onADExpose")
    }

    override fun onADLoad() {
        CoreLog.d("TailSplashAndRewardConnector", "onADLoad")
    }

    override fun onADShow() {
        CoreLog.d("TailSplashAndRewardConnector", "onADShow")
    }

    override fun onADSkip() {
        CoreLog.d("TailSplashAndRewardConnector", "onADSkip")
    }

    override fun onError(error: AdError) {
        CoreLog.e("TailSplashAndRewardConnector", "onError: $error")
    }

    override fun onReward() {
        CoreLog.d("TailSplashAndRewardConnector", "onReward")
    }

    override fun onVideoCached(b: Boolean) {
        CoreLog.d("TailSplashAndRewardConnector", "onVideoCached")
    }

    override fun onVideoComplete() {
        CoreLog.d("TailSplashAndRewardConnector", "onVideoComplete")
    }

    override fun onVideoError() {
        CoreLog.d("TailSplashAndRewardConnector", "onVideoError")
        // The only callback with a visible effect: a toast on the application context.
        Toast.makeText(TmeAdSdk.getAppContext(), "内容加载失败，请确认网络环境并退出重试", Toast.LENGTH_SHORT).show()
    }

    override fun onVideoVolumeChanged(muted: Boolean) {
        CoreLog.d("TailSplashAndRewardConnector", "onVideoVolumeChanged")
    }

    override fun onExtraReward() {
        CoreLog.d("TailSplashAndRewardConnector", "onExtraReward")
    }

    fun scheduleRewardAd(){
        // Context and rewardAd are read when the delayed task runs, so a release before then shows
        // nothing, and a null application context also skips the show.
        ExecutorUtils.postDelayed({
            val context = TmeAdSdk.getAppContext()
            if (context != null) rewardAd?.showAD(context)
        }, 200)
        // Logged when the show is scheduled, not when the ad appears.
        CoreLog.i("TailSplashAndRewardConnector", "showRewardAd")
    }

    /** Shows the tail reward ad (see scheduleRewardAd). */
    fun start() = scheduleRewardAd()

    /** Drops the reward ad and the shared connector, so the next splash builds a new one. */
    fun release() {
        rewardAd = null
        synchronized(Companion) {
            // Only the connector that is currently shared clears it, so releasing an older one
            // cannot drop a newer instance; this locks the same Companion object that getInstance
            // locks.
            if (instance === this) instance = null
        }
    }

    companion object{

        /**
         * Volatile so a connector published from one thread is seen by others; set by
         * getInstance and cleared by release.
         */
        @Volatile
        @JvmField
        var instance: TailSplashRewardConnector? = null

        /** The shared connector, built for [context] and [posId] when there is none yet. */
        @JvmStatic
        fun getInstance(context: Context?, posId: String?): TailSplashRewardConnector {
            // Lock-free fast path on the volatile field; the second check inside the lock stops
            // two threads from each building a connector. Once one exists, later context and posId
            // arguments are ignored.
            instance?.let { return it }
            synchronized(this) {
                return instance ?: TailSplashRewardConnector(context, posId).also { instance = it }
            }
        }
    }
}
