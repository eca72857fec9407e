/*
 * Receives the outcome of an ad click handled by the Tangram action and passes it on to the
 * dynamic ad view and the Hippy callback held by the AdStyleHelper.
 */
package com.norratra.ad.reward4

import com.qq.e.tg.tangram.action.TangramAdActionParams
import com.qq.e.tg.tangram.action.TangramClickResult
import com.tencent.ams.fusion.utils.JSONUtil
import com.norratra.ad.log2.CoreLog
import org.json.JSONObject

class AmsClickCallback(private val hostAd: AdStyleHelper) : TangramAdActionParams.ClickCallback {
    override fun onSuccess(result: TangramClickResult?) {
        CoreLog.i(TAG, "jump onSuccess ${result?.finishActionNodeValue}")
        // Only a click that ended by launching the app directly fires onAppDirectOpen; an error
        // while sending it is logged and does not stop the Hippy result below.
        if (result?.finishActionNodeValue == TangramClickResult.NodeValue.DIRECT_LAUNCHER_NODE) {
            try {
                hostAd.dynamicAd ?. let {
                    val jsonObject = JSONObject()
                    jsonObject.put("isOpenSuccess", true)
                    it.sendEvent("onAppDirectOpen", jsonObject)
                }
            } catch (th: Throwable) {
                CoreLog.e(TAG, "clickCallback, onSuccess error", th)
            }
        }

        // The chain result goes to the Hippy callback only while the host's lock is set;
        // clickSuccess is true only for result code 1, and a null result gives false and a null
        // node.
        if (hostAd.lock) {
            val callbackData = JSONUtil.newJSONObject().apply {
                val chainJsonObject = JSONUtil.newJSONObject().apply {
                    JSONUtil.put(this, "clickSuccess", result?.code == 1)
                    JSONUtil.put(this, "clickChainNode", result?.finishActionNodeValue)
                }
                JSONUtil.put(this, "onClickChainResult", chainJsonObject)
            }
            if (com.norratra.ad.appcontext.AppUtils.isDebuggable()) {
                CoreLog.i(TAG, "callbackData:$callbackData, hippyClickCallback = ${hostAd.hippyCallback}")
            }
            hostAd.hippyCallback?.onResult(callbackData)
        }
    }

    override fun onFail(result: TangramClickResult?) {
        CoreLog.e(TAG, "clickCallback onFail, result:$result")
        // On failure the Hippy callback gets null instead of a result object, whether or not the
        // lock is set.
        hostAd.hippyCallback?.onResult(null)
    }

    companion object {
        private const val TAG = "RewardAd_AmsHippyMode"
    }
}
