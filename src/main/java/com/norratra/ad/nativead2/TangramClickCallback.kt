/*
 * Click callback for Tangram ad actions that only logs the result. Success is logged at info and
 * failure at error, and a null result prints as "null".
 */
package com.norratra.ad.nativead2

import com.qq.e.tg.tangram.action.TangramAdActionParams
import com.qq.e.tg.tangram.action.TangramClickResult
import com.norratra.ad.log2.CoreLog

class TangramClickCallback : TangramAdActionParams.ClickCallback {

    override fun onSuccess(result: TangramClickResult?) {
        CoreLog.info("TMEBaseNativeAdAsset", "onSuccess, result:$result")
    }

    override fun onFail(result: TangramClickResult?) {
        CoreLog.error("TMEBaseNativeAdAsset", "onFail, result:$result")
    }
}
