package com.norratra.ad

import android.content.Context
import android.webkit.ValueCallback
import com.google.gson.JsonObject
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.interactiveprivacy.InteractiveAdPrivacyConfigHelper
import com.norratra.ad.privacyconfig.InteractiveAdPrivacyConfig
import com.norratra.ad.core.ITmeAdImageLoadProxy

/**
 * Public entry of the ad SDK for the host app; each call hands on to [TmeAdSdk].
 */
object TMEAds {

    /** The parameters the host gave last (init or updateUserInfo); the privacy calls need them. */
    @Volatile
    private var params: InitParams? = null

    @JvmStatic
    fun init(context: Context, appId: String, initParams: InitParams?) {
        params = initParams
        TmeAdSdk.init(context, appId, initParams)
    }

    @JvmStatic
    fun isInitialized(): Boolean = TmeAdSdk.waitForInitialized()

    /** Fetches the slot config again, ignoring the cached copy. */
    @JvmStatic
    fun forceUpdatePosConfig() {
        PosConfigManager.requestWithStandby(TmeAdSdk.appId, params, true, false)
    }

    @JvmStatic
    fun registerAdImageLoadProxy(proxy: ITmeAdImageLoadProxy?) {
        TmeAdSdk.imageLoadProxy = proxy
    }

    /** The raw JSON config of one slot, or null when none was fetched yet. */
    @JvmStatic
    fun getPosConfig(posId: String): JsonObject? = PosConfigManager.configStore.getJsonConfig(posId)

    /**
     * Takes the new user of the host: login, member level and ids. Listeners hear whether the
     * account (user id) or the member level changed.
     */
    @JvmStatic
    fun updateUserInfo(initParams: InitParams) {
        val newAccount = TmeAdSdk.userId != initParams.userId
        val newLevel = TmeAdSdk.memberLevel != initParams.memberLevel
        params = initParams
        TmeAdSdk.loginType = initParams.loginType
        TmeAdSdk.loginAppId = initParams.loginAppId
        TmeAdSdk.loginOpenid = initParams.loginOpenid
        TmeAdSdk.memberLevel = initParams.memberLevel
        TmeAdSdk.userId = initParams.userId
        TmeAdSdk.amsMediaSource = initParams.amsMediaSource
        for (listener in TmeAdSdk.userChangedListeners) {
            listener.onUserChanged(initParams, newAccount, newLevel)
        }
    }

    @JvmStatic
    fun getInteractiveAdPrivacyConfig(callback: ValueCallback<InteractiveAdPrivacyConfig>?) {
        InteractiveAdPrivacyConfigHelper.getInteractiveAdPrivacyConfig(currentParams(), callback)
    }

    @JvmStatic
    fun setInteractiveAdPrivacyConfig(allowShow: Boolean, callback: ValueCallback<InteractiveAdPrivacyConfig>?) {
        InteractiveAdPrivacyConfigHelper.setInteractiveAdPrivacyConfig(callback, currentParams(), allowShow)
    }

    private fun currentParams(): InitParams = params ?: InitParams.newBuilder()
        .loginType(TmeAdSdk.loginType)
        .loginAppId(TmeAdSdk.loginAppId)
        .loginOpenid(TmeAdSdk.loginOpenid)
        .amsMediaSource(TmeAdSdk.amsMediaSource)
        .build()
}
