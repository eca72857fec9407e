package com.norratra.ad.ieg

import com.norratra.ad.base.net.Request
import com.norratra.ad.http.RequestClient
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getTrackingNoJudge
import com.norratra.ad.tmead.core.madmodel.isIEGAd

/**
 * Action reports of IEG (game) ads: the ad's tracking link for the action, with the action's
 * details appended as query parameters, is requested once. Other ads are not reported here.
 */
object IegAdReporter {

    private const val TAG = "IegAdReporter"

    /** Where the reported view was shown: its size in px. */
    class AdReportSource {
        var width: Int = 0
        var height: Int = 0
    }

    /** Scene of an exposure. */
    class ExposeParams {
        var sceneId: String? = null
        var sceneType: Int? = null
    }

    @JvmStatic
    @JvmOverloads
    fun report(
        ad: AdInfo,
        action: String? = null,
        autoRPT: Int? = null,
        adActionCause: String? = null,
        playTime: Int? = null,
        feedbackInfo: Any? = null,
        adReportSource: AdReportSource? = null
    ) {
        if (!ad.isIEGAd) return
        val event = action ?: feedbackInfo?.toString() ?: return
        val link = ad.getTrackingNoJudge(event)
        if (link.isNullOrEmpty()) {
            CoreLog.d(TAG, "no tracking link for $event")
            return
        }
        val url = StringBuilder(link)
        fun add(key: String, value: Any?) {
            if (value == null) return
            url.append(if (url.contains('?')) '&' else '?').append(key).append('=')
                .append(java.net.URLEncoder.encode(value.toString(), "UTF-8"))
        }
        add("auto_rpt", autoRPT)
        add("cause", adActionCause)
        add("play_time", playTime)
        adReportSource?.let {
            add("width", it.width)
            add("height", it.height)
        }
        CoreLog.d(TAG, "report $event: $url")
        RequestClient.getInstance().send(Request.Builder().url(url.toString()).build())
    }
}
