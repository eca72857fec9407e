/*
 * Forwards a custom landing-page listener and a TGDeviceInfo to the SDK's GlobalSetting through a
 * kept singleton, one call per setting.
 */
package com.norratra.ad.integration.operationsplash

import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.comm.managers.status.TGDeviceInfo
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
object TMEGlobalSetting {
    fun setCustomLandingPageListener(listener: TmeCustomLandingPageListener) {
        GlobalSetting.setCustomLandingPageListener(listener)
    }

    fun setTGDeviceInfo(deviceInfo: TGDeviceInfo) {
        GlobalSetting.setTGDeviceInfo(deviceInfo)
    }
}
