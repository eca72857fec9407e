/*
 * Starts the Tangram ad manager with an AMS app id so that an OAID can later reach the caller
 * through InitListener. The app id is cached in AmsDeviceUtil.amsId and is read from the
 * "tmesdk.ams.appid" config only while that cache is empty.
 */
package com.norratra.ad.adapter.ams

import android.text.TextUtils
import com.qq.e.tg.tangram.TangramAdManager
import com.norratra.ad.base.proxy.OAIDManagerProxy
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.common.util.AppContextHolder

/**
 * AMS平台OAID工厂类
 */
class AMSOAIDManager : OAIDManagerProxy {
    companion object {
        const val TAG = "AMSOAIDFactory"
    }

    override fun initOAID(callback: ((String) -> Unit)?) {
        if (TextUtils.isEmpty(AmsDeviceUtil.amsId)) {
            AmsDeviceUtil.amsId = AppContextHolder.getConfig("tmesdk.ams.appid") ?: ""
        }
        val appId = AmsDeviceUtil.amsId
        // When no app id can be found, the SDK is not initialised and the callback is never
        // invoked.
        if (TextUtils.isEmpty(appId)) {
            Logger.log(AMSOAIDManager.TAG, "ams appid is empty, cannot init oaid.")
        } else {
            TangramAdManager.getInstance().init(AppContextHolder.getContext(), appId, InitListener(callback))
        }
    }

}
