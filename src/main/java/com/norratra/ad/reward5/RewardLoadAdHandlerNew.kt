/*
 * Handles the result of an online ad request made when an ad is about to be shown, using the
 * owner's cache strategy, entry, event reporter and ad callback. A successful response is first
 * checked with checkAdValid. An unusable one is logged and reported, then turned into a show
 * failure with code 4001108. A usable one is reported, added to the cache for VIP requests and
 * passed to onGetAdToShowSuccess. A load failure is reported as "b_noad" and ends in the same
 * failure code.
 */
package com.norratra.ad.reward5

import android.content.Context
import com.norratra.ad.cache4.StringLogUtils
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.loader3.LoadCallback
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.RspBody

/**
 *
 * 展示广告时在线拉取广告的回调
 *
 */
internal class RewardLoadAdHandlerNew(private val owner: RewardLoadHandler, private val position: Int, private val vipRequest: Boolean, private val context: Context): LoadCallback {
    override fun onLoadSuccess(response: RspBody) {
        // checkAdValid returns null when the ad can be shown and otherwise returns a reason code.
        val result = owner.cacheStrategy.checkAdValid(owner.entry.posId, response)

        if (result != null) {
            // Turns the code into a log text and an event suffix. For example, 1003 gives "过期" and
            // the event "b_new_online_req_ad_exp". Any other code puts the raw number into both
            // parts.
            val pair = result.let {
                if (it == 1001) {
                    "空包" to "req_noad"
                } else if (it == 1003) {
                    "过期" to "req_ad_exp"
                } else if (it == 1002) {
                    "素材校验未通过" to "req_ad_res_invalid"
                } else {
                    "unknown:$it" to "unknown:$it"
                }
            }
            StringLogUtils.logConcat("getAdToShowByOlgLogic, onLoadSuccess, 广告加载成功但是无法展示:", pair.first, "RewardMADLoadAdHandlerNewImpl")
            //广告不可用
            owner.reportAdEvent("cache_show", "b_new_online_" + pair.second, position, response)
            owner.adLoadCallback.onGetAdToShowFail(AdLoadException(4001108, pair.first), null)
        } else {
            CoreLog.error("RewardMADLoadAdHandlerNewImpl", "getAdToShowByOlgLogic, 在线广告拉取成功")
            owner.reportAdEvent("cache_show", "b_new_online", position, response)
            //vip用户将拉取到的广告加入缓存
            if (vipRequest) {
                CoreLog.info("RewardMADLoadAdHandlerNewImpl", "vip逐条请求 缓存广告")
                // A false result from addBody is only reported as a "cache"/"no_cache" event, and
                // the ad is still shown.
                if (!owner.cacheStrategy.addBody(owner.entry.posId, response)) {
                    owner.reportAdEvent("cache", "no_cache", body = response)
                }
            }
            //确认无误，展示广告
            owner.adLoadCallback.onGetAdToShowSuccess(context, response)
        }
    }

    override fun onLoadFail(exception: AdLoadException, body: RspBody?) {
        CoreLog.error("RewardMADLoadAdHandlerNewImpl", "getAdToShowByOlgLogic, 在线广告拉取失败， $exception")
        owner.reportAdEvent("cache_show", "b_noad", position)
        //广告加载失败
        owner.adLoadCallback.onGetAdToShowFail(AdLoadException(4001108, "旧逻辑在线拉取广告失败"), null)
    }
}
