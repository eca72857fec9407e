/*
 * Decorates a RewardAdListener. Every callback is forwarded to the wrapped listener. Both preload
 * outcomes first delete the repeat-request record kept for the params and the entry's posId, so a
 * later request for that posId is not held back by it.
 */
package com.norratra.ad.cache4

import android.content.Context
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.repeatrequest.RepeatRequestManager
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.core.madmodel.RspBody

internal class RewardLoadCallbackProxy(
    private val adLoadCallback: RewardAdListener,
    private val entry: AdNetworkEntry,
    private val params: Params
) :
    RewardAdListener {
    override fun onGetAdToShowSuccess(context: Context, rspBody: RspBody) {
        adLoadCallback.onGetAdToShowSuccess(context, rspBody)
    }

    override fun onGetAdToShowFail(adLoadException: AdLoadException, rspBody: RspBody?) {
        // The incoming rspBody is not forwarded; the wrapped listener always receives null here.
        adLoadCallback.onGetAdToShowFail(adLoadException, null)
    }

    override fun onPreloadFail(errCode: Int, errMsg: String) {
        // 此处拦截重复请求过滤逻辑 start
        RepeatRequestManager.deleteRequestRecord(params, entry.posId)
        // 此处拦截重复请求过滤逻辑 end
        adLoadCallback.onPreloadFail(errCode, errMsg)
    }

    override fun onPreloadSuccess(rspBody: RspBody) {
        // 此处拦截重复请求过滤逻辑 start
        RepeatRequestManager.deleteRequestRecord(params, entry.posId)
        // 此处拦截重复请求过滤逻辑 end
        adLoadCallback.onPreloadSuccess(rspBody)
    }
}
