/*
 * Sends GET beacons that describe video playback. Callers set the string fields and call report,
 * which throttles, copies the fields into a snapshot and posts sendReport to an IO thread.
 * sendReport puts the snapshot into JSON, URL-encodes it as a video query parameter and skips a
 * URL equal to the last one sent. lastEndTime, lastFirstTime and lastUrl carry state between
 * calls.
 */
package com.norratra.ad.report

import android.net.Uri
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.RequestClient
import com.norratra.ad.log2.CoreLog
import org.json.JSONObject

/**
 * 视频广告的播放上报
 */
class VideoAdReporter(url: String) {

    var url: String = url
    var firstReport = true
    var beginTime: String = "0" // 播放区间的开始时间
    var endTime: String = "0" // 播放区间的结束时间
    var beginFlag: String = "0" // 是否开始上报
    var endFlag: String = "0" // 是否结束上报
    var playPosition: String = "0" // 播放位置
    var playAction: String = "11" // 播放方式
    var firstTime: String = "0" // 视频第一次开始播放的时间
    var playState: String = "0" // 播放状态
    var progressType: String = "0" // 进度类型

    var lastEndTime: String = "0"
    var lastFirstTime: String = "0"

    var lastUrl: String? = null

    fun report(cardIndex: Int?) {
        // Non-numeric times count as 0. Example: with lastEndTime "10", endTime "13" and the same
        // firstTime, the gap is 3, under 5, so nothing is sent; an endTime of "15" gives 5 and is
        // sent.
        val now = endTime.toIntOrNull() ?: 0
        val last = lastEndTime.toIntOrNull() ?: 0
        // A blank url returns before any state changes, so firstReport stays set.
        if (url.isBlank()) {
            CoreLog.d(
                TAG,
                "et:$endTime, lastEt:$lastEndTime, ft:$firstTime, lastFt:$lastFirstTime"
            )
            return
        }
        // 结束时间间隔小于5且首次播放时间未变时不上报
        if (now - last < 5 && lastFirstTime == firstTime) {
            CoreLog.d(
                TAG,
                "et:$endTime, lastEt:$lastEndTime, ft:$firstTime, lastFt:$lastFirstTime"
            )
            return
        }
        // 镜像一份this，为了避免被修改
        val snapshot = VideoAdReporter(url).also {
            it.beginTime = beginTime
            it.endTime = endTime
            it.beginFlag = beginFlag
            it.endFlag = endFlag
            it.playPosition = playPosition
            it.playAction = playAction
            it.firstTime = firstTime
            it.playState = playState
            it.progressType = progressType

            // Only the copy's url has __INDEX__ replaced, ignoring case, so this.url keeps the
            // placeholder for later calls.
            cardIndex?.run {
                it.url = it.url.replace("__INDEX__", this.toString(), true)
            }
        }

        CoreLog.d(TAG, "report, cardIndex:$cardIndex, url:${snapshot.url}")

        // 第一次上报需要特殊处理一下
        if (firstReport) {
            // Only the snapshot gets these values, and firstReport clears only after the checks
            // above pass.
            snapshot.beginFlag = "1" // 开始
            snapshot.beginTime = "0" // 0秒
            firstReport = false
        }

        // The baseline moves as soon as a report is queued, before any request is sent.
        lastEndTime = snapshot.endTime
        lastFirstTime = snapshot.firstTime

        postToIo {
            sendReport(snapshot, this, cardIndex)
        }
    }

    private fun sendReport(
        snapshot: VideoAdReporter,
        reporter: VideoAdReporter,
        cardIndex: Int?
    ) {
        try {
            val obj = JSONObject()
            obj.put("bt", snapshot.beginTime)
            obj.put("et", snapshot.endTime)
            obj.put("bf", snapshot.beginFlag)
            obj.put("ef", snapshot.endFlag)
            obj.put("pp", snapshot.playPosition)
            obj.put("pa", snapshot.playAction)
            obj.put("ft", snapshot.firstTime)
            obj.put("ps", snapshot.playState)
            obj.put("pt", snapshot.progressType)
            CoreLog.d(TAG, "video:$obj")

            val enCodeData = Uri.encode(obj.toString(), "UTF-8")
            // A url of "?a=1" becomes "?a=1&video=" plus the encoded JSON, while one already
            // ending in "&" is not given a second.
            if (!snapshot.url.endsWith("&")) {
                snapshot.url = snapshot.url.plus("&")
            }
            snapshot.url = "${snapshot.url}video=$enCodeData"
            val reportUrl = snapshot.url

            // lastUrl lives on the original reporter, so a URL equal to the previous one sent is
            // dropped.
            if (reporter.lastUrl == reportUrl) {
                CoreLog.d(TAG, "两个一样的链接过滤掉")
            } else {
                val builder = Request.Builder().setUrl(reportUrl)
                builder.method = "GET"
                RequestClient.instance.send(
                    builder.build(),
                    ReportCallback(cardIndex)
                )
                reporter.lastUrl = reportUrl
            }
        } catch (t: Throwable) {
            CoreLog.e(TAG, "report error", t)
        }
    }

    /**
     * Only logs the outcome together with the card index.
     */
    class ReportCallback(private val cardIndex: Int?) : RequestTypeCallback<String> {

        override fun onRequestStart() {
        }

        override fun onResponse(request: Request, response: String) {
            CoreLog.i(TAG, "(cardIndex:$cardIndex) success, response:${response as String}")
        }

        override fun onFailure(request: Request, error: HttpErrorException) {
            CoreLog.i(TAG, "(cardIndex:$cardIndex) fail, error:$error")
        }
    }

    companion object {
        private const val TAG = "AmsVideoAdReporter"
    }

}
