/*
 * Forwards native ad jump-action callbacks to a web-side data callback. When the ad SDK reports a
 * jump with info, the listener packs the jump type, status, stay time and token, plus the
 * placement id and landing-page type, into a JSON object and sends it as "TMEAdJumpAction".
 * Nothing is sent when the info is null or no sink was given.
 */
package com.norratra.ad.apptask2

import com.norratra.ad.apptask.AdDataCallback
import com.norratra.ad.integration.nativead.TMENativeAdEventListenerAdapter
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.webad.WebViewCallbackOne
import org.json.JSONObject

internal class AppDownloadJumpListener constructor(
    private val posId: String,
    private val extParams: String?,
    eventSink: WebViewCallbackOne?
) :
    TMENativeAdEventListenerAdapter() {

    /**
     * The WebViewCallbackOne argument is stored under the AdDataCallback type, so the init
     * assignment compiles only because WebViewCallbackOne is an AdDataCallback.
     */
    private val eventSink: AdDataCallback?

    init {
        this.eventSink = eventSink
    }

    override fun onAdJumpActionCall(jumpActionInfo: AdJumpActionInfo?) {
        super.onAdJumpActionCall(jumpActionInfo)
        CoreLog.i(TAG, "performClick, onAdJumpActionCall, status:" + jumpActionInfo?.status)

        if (jumpActionInfo != null) {
            val jo = JSONObject()
            jo.put("type", jumpActionInfo.jumpType)
            jo.put("status", jumpActionInfo.status)
            jo.put("duration", jumpActionInfo.stayTime)
            jo.put("token", jumpActionInfo.token)
            jo.put("posId", posId)
            // The event's own extParam wins, and the constructor value is used only when it is
            // null or empty. For example, "" falls back to extParams. If both are null, put drops
            // the key.
            jo.put(
                "extParams",
                if (jumpActionInfo.extParam.isNullOrEmpty()) extParams else jumpActionInfo.extParam
            )
            jo.put("landingPageType", LandingPageRecordUtil.amsLandingPageType)
            eventSink?.onDataResult("TMEAdJumpAction", jo)
        }
    }

    companion object {
        private const val TAG = "AppDownloadTaskWebAdapter"
    }

}
