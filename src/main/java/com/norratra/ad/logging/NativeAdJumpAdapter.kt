/*
 * Handles the launch-app dialog result by logging it (0 when absent), tagging the same JSONObject
 * in place with a from value, and passing it to the owner's ad event listener.
 */
package com.norratra.ad.logging

import com.norratra.ad.landingpage.RewardToastHandler
import com.norratra.ad.log2.CoreLog
import org.json.JSONObject

public final class NativeAdJumpAdapter(val owner: MarsNativeAdAssetAdapter) : RewardToastHandler() {
    override fun applyParams(params: JSONObject) {
        CoreLog.i("MarsNativeAdAssetAdapter", "callAdJumpAction, launch app dialog result = ${params.optInt("launchAppDialogResult", 0)}")
        params.put("from", "ad_launch_app_click")
        owner.listenerAdapter.adEventListener?.onAdCustomAction(params)
    }
}
