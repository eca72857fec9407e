/*
 * Decides whether an ad is inside its active window by comparing its effective and expiry times
 * with the current clock divided by 1000, rejecting null ads and a zero or missing bound.
 */
package com.norratra.ad.advalidity

import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo

//检查广告有效的correctEffectTime和expTime
object AdValidityChecker {

    @JvmStatic
    fun isValidAd(info: AdInfo?):Boolean {
        if(info == null){
            return false
        }
        val curEffectTime = info?.base?.effectiveTime ?: 0L
        val curExpTime = info?.base?.expiresTime ?: 0L
        val currentTime = AdTimeUtils.getCurrentTime() / 1000
        if (curEffectTime != 0L && curExpTime != 0L) {
            // Example: effect 100, exp 200 and now 150 pass; now 250, now 50, or effect 300 with
            // exp 200 fail.
            if (curEffectTime > currentTime || currentTime > curExpTime
                    || curEffectTime > curExpTime) {
                CoreLog.d("CheckUtil", "isValidAd check :time inValidAd cur:$currentTime + effect:$curEffectTime" +
                        " + exp:$curExpTime")
                return false
            }
            return true
        }
        CoreLog.d("CheckUtil", "isValidAd check :time inValidAd")
        return false
    }
}
