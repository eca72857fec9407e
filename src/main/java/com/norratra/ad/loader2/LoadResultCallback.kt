/*
 * Final listener of a load chain. It turns success or failure into AdLoadListener calls, clears
 * the repeat-request record for the request's params and slot, and resets the loader's state to 1.
 * In sync mode only onLoadFinished is called; otherwise onLoadSucceeded or onLoadFailed is.
 */
package com.norratra.ad.loader2

import com.norratra.ad.error.AdException
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.repeatrequest.RepeatRequestManager
import com.norratra.ad.runtime.ResourceLoader

internal class LoadResultCallback(val request: AdRequest, val isSync: Boolean, val listener: AdLoader.AdLoadListener, val loader: AdLoader<*>) : ResourceLoader.LoaderListener {
    override fun onSuccess(context: RequestContext) {
        // A success without a response is routed to onFailure with code -2, so the listener sees a
        // failure while the record and state are still reset there.
        if (context.response == null) {
            onFailure(context, AdException(-2, "response is null.", null))
            return
        }
        RepeatRequestManager.deleteRequestRecord(request.params, request.slotId)
        val adResponse = context.response!!
        CoreLog.info("AdLoader", "请求广告成功 code: ${adResponse.code}, msg: ${adResponse.msg}")
        if (isSync) {
            listener.onLoadFinished(true, null)
        } else {
            listener.onLoadSucceeded(request, adResponse)
        }
        loader.state.set(1)
    }

    override fun onFailure(context: RequestContext, adException: AdException) {
        CoreLog.warn("AdLoader", "请求广告失败 throw adException:$adException")
        RepeatRequestManager.deleteRequestRecord(request.params, request.slotId)
        if (isSync) {
            listener.onLoadFinished(false, adException)
        } else {
            listener.onLoadFailed(request, adException)
        }
        loader.state.set(1)
    }
}
