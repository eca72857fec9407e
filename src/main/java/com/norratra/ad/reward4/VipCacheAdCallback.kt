/*
 * Receives cached ad responses through ValueCallback and, via runIfNeeded, stores each RspBody in
 * the shared list, then appends its first ad to the controller's adList.
 */
package com.norratra.ad.reward4

import android.webkit.ValueCallback
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 * 处理vip广告缓存逻辑
 */
class VipCacheAdCallback(
    val rspList: ArrayList<RspBody>,
    val controller: RewardModeManager
) :  ValueCallback<Any> {
    override fun onReceiveValue(value: Any?) {
        runIfNeeded { addVipCacheAds(value, rspList, controller) }
    }

    private fun addVipCacheAds(value: Any?, vipCacheAdList: ArrayList<RspBody>, controller: RewardModeManager) {
        if (value is RspBody) {
            vipCacheAdList.add(value)
            // Only the first ad of the first position is used; a response without one is still
            // kept, and values that are not RspBody are ignored.
            val adInfo = value.rptMsgPosAdInfo?.getOrNull(0)?.rptMsgAdInfo?.getOrNull(0)
            if (adInfo != null) {
                CoreLog.i("RewardModeManager", "loadNextMode add ad cl:${adInfo.base?.cl}")
                controller.adList?.add(adInfo)
            }
        }
    }
}
