/*
 * Passes the hybrid ad response from a result event to a value callback, and only logs every other
 * event code.
 */
package com.norratra.ad.memberprice

import android.webkit.ValueCallback
import com.norratra.ad.model.AdEvent
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.ResultCallback
import com.norratra.ad.tmead.core.madmodel.RspBody

internal class MemberPriceAdListener(
    val callback: ValueCallback<Any?>
) : ResultCallback{

    override fun onResult(event: AdEvent) {
        CoreLog.i("MemberPriceCompareAd", "onAdEvent ${event.event} ")
        when (event.event) {
            10001 -> {
                // If the extra is missing or is not an RspBody, this is null, and null is still
                // passed to the callback.
                val response = event.extra.get<Any>("hybrid_ad_resp") as? RspBody
                CoreLog.i("MemberPriceCompareAd", "AD_RSP_SUCCESS ${response != null} ")
                callback.onReceiveValue(response)
            }
        }
    }
}
