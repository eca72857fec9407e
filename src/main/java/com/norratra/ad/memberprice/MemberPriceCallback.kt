/*
 * Adapts reward-ad notifications to one value callback. Only a successful get-to-show delivers its
 * response, and preload results and failures are only logged.
 */
package com.norratra.ad.memberprice

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.cache4.RewardAdListener
import com.norratra.ad.loader.AdLoadException
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.RspBody

internal class MemberPriceCallback(
    val callback: ValueCallback<Any?>
) : RewardAdListener{

    /**
     * The callback is not called on failure, so a caller waiting on it gets no value.
     */
    override fun onGetAdToShowFail(exception: AdLoadException, rspBody: RspBody?) {
        CoreLog.i("MemberPriceCompareAd", "onGetAdToShowFail ")
        return Unit
    }

    override fun onGetAdToShowSuccess(context: Context, response: RspBody) {
        CoreLog.i("MemberPriceCompareAd", "onGetAdToShowSuccess ")
        callback.onReceiveValue(response)
    }

    override fun onPreloadFail(code: Int, errorMsg: String) {
        CoreLog.i("MemberPriceCompareAd", "onPreloadFail ")
        return Unit
    }

    /**
     * A preloaded response is logged but not passed on; delivery happens only in
     * onGetAdToShowSuccess.
     */
    override fun onPreloadSuccess(response: RspBody) {
        CoreLog.i("MemberPriceCompareAd", "onPreloadSuccess ")
        return Unit
    }
}
