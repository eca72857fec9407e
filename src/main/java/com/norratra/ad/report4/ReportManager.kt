/*
 * Sends ad tracking requests for exposures, clicks, negative feedback and empty results, all
 * through sendReport, which fires one request per URL and only logs the outcome. When
 * report.useCommonUrl is 1, the URL comes from getTrackingNoJudge with an event name and is sent
 * unchanged. Otherwise a URL taken from the report object gets appendParams' time and foreground
 * parameters. Exposures and clicks also go to every URL in the matching c2s list, with no added
 * parameters.
 */
package com.norratra.ad.report4

import android.text.TextUtils
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.RequestClient
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getTrackingNoJudge
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.ad.util.ActivityStateTracker

object ReportManager {
    fun trackExposure(adInfo: AdInfo, isClose: Boolean) {
        CoreLog.d("TMEReportManager", "触发调用曝光监控")
        if (!adInfo.isTmeAd()) {
            CoreLog.d("TMEReportManager", "触发调用曝光监控 不是TME广告 不触发")
            return
        }

        // tmeExposeTracked stops a repeated exposure from being reported twice; a call with
        // isClose set skips this check and reports again.
        if (!isClose && adInfo.tmeExposeTracked.get()) {
            CoreLog.d("TMEReportManager", "trackExpoUrl, strict expose already tracked")
            return
        }
        adInfo.tmeExposeTracked.set(true)
        if (adInfo.report?.useCommonUrl == 1) {
            sendReport(adInfo.getTrackingNoJudge("expo"), "TME严口径曝光")
        } else {
            // A null report or apurl becomes an empty string, which appendParams keeps empty and
            // sendReport drops with a warning.
            sendReport(appendParams(adInfo.report?.apurl ?: ""), "TME严口径曝光")
        }
        adInfo.report?.c2sExposureUrl?.forEach {
            if (AppUtils.isDebuggable()) {
                CoreLog.d(
                    "TMEReportManager",
                    "tracking thirdPartyTracking click url: $it"
                )
            }
            sendReport(it, "第三方点击")
        }
    }

    fun reportEmptyUrl(emptyUrl: String?) {
        if (emptyUrl.isNullOrEmpty()) {
            CoreLog.d("TMEReportManager", "report empty url is emptyUrl")
            return
        }
        CoreLog.d("TMEReportManager", "report empty url is $emptyUrl")

        sendReport(appendParams(emptyUrl), "空包")
    }

    /**
     * 上报点击信息
     */
    fun trackClick(adInfo: AdInfo) {
        CoreLog.d("TMEReportManager", "[trackClickUrl]")
        if (!adInfo.isTmeAd()) {
            CoreLog.d("TMEReportManager", "触发点击上报 不是TME广告 不触发")
            return
        }
        if (adInfo.report?.useCommonUrl == 1) {
            sendReport(adInfo.getTrackingNoJudge("click"), "tme点击")
        } else {
            // A missing rl follows the same empty-string path as apurl above, so nothing is sent
            // for it.
            sendReport(appendParams(adInfo.report?.rl ?: ""), "tme点击")
        }
        adInfo.report?.c2sClickUrl?.forEach {
            if (AppUtils.isDebuggable()) {
                CoreLog.d(
                    "TMEReportManager",
                    "tracking thirdPartyTracking click url: $it"
                )
            }
            sendReport(it, "第三方点击")
        }
    }

    /**
     * 上报负反馈信息
     */
    fun trackFeedback(info: AdInfo, action: String) {
        // AMS广告不接入
        if (info.isAMSAd()) {
            // Unlike exposures and clicks, this method does not require isTmeAd; only ads matching
            // isAMSAd are left out.
            return
        }
        // TME-新协议埋点
        if (info.report?.useCommonUrl == 1) {
            sendReport(info.getTrackingNoJudge("feedback"), "tme负反馈")
            return
        }
        val nfbUrl = info.report?.nfbUrl
        if (TextUtils.isEmpty(nfbUrl)) return
        // The action comes last, after the time and foreground parameters; for example, action
        // "close" ends the URL with "&onForeground=true&action=close".
        sendReport(appendParams(nfbUrl!!) + "&action=" + action, "tme负反馈")
    }

    /**
     * Parameters are joined with '&', so the URL is expected to carry a query string already.
     * eventsTime is whole seconds: 12,345,678 ms becomes 12345. An empty URL stays empty so that
     * sendReport drops it.
     */
    private fun appendParams(url: String): String {
        if (url.isEmpty()) {
            return ""
        }
        val isForeground = ActivityStateTracker.isForeground()
        return "$url&eventsTime=${System.currentTimeMillis() / 1000}&onForeground=$isForeground"
    }

    fun sendReport(url: String?, tag: String) {
        if (url.isNullOrEmpty()) {
            CoreLog.w("TMEReportManager", "$tag url is empty")
            return
        }
        CoreLog.d("TMEReportManager", "TME[$tag]上报链接 $url")
        // Nothing is returned or retried; both callbacks only log, tagged with the caller's label.
        RequestClient.getInstance().sendRequest(
            Request.Builder()
                .url(url).build(),
            object : RequestTypeCallback<String> {
                override fun onResponse(request: Request, response: String) {
                    CoreLog.d("TMEReportManager", "TME[$tag]上报成功 $response")
                }

                override fun onFailure(request: Request, error: HttpErrorException) {
                    CoreLog.d("TMEReportManager", "TME[$tag]上报失败,error:$error")
                }

                override fun onRequestStart() {
                }
            })
    }
}
