/*
 * Gives the SDK's SplashOrder a type in this package, passing both constructor arguments through
 * unchanged.
 */
package com.norratra.ad.integration.operationsplash

import android.content.Context
import com.qq.e.tg.splash.SplashOrder
import com.norratra.ad.infra.annotation.KeepAnnotation

@KeepAnnotation
class TMEADSplashOrder(context: Context?, appId: String?) : SplashOrder(context, appId) {

}
