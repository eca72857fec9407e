/*
 * Reports banner interactions by sending a GET to each child's interactive URL, with the
 * __INTERACTIVE_TYPE__ placeholder replaced by a code for exposure, click, manual or automatic
 * slide, or video start. It receives the same callbacks as other banner listeners and keeps
 * per-index flags, so an exposure or video start goes out once per visible period. When a child
 * leaves the reported visible range, both of its flags are cleared and it can be reported again.
 * Outcomes are only logged through ReportCallback, and failures are not retried.
 */
package com.norratra.ad.gallerybanner

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.http.RequestClient
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerListener

/**
 * 负责轮播交互数据的上报
 */
class GalleryBannerInteractiveReporter(
    val bannerInfo: GalleryBannerInfo
) : GalleryBannerListener {

    /**
     * Index to whether the child was inside the last reported visible range; set to false when the
     * index falls outside a later range.
     */
    private val exposedPositions = HashMap<Int, Boolean>()

    /**
     * Index to whether a video start was already sent in the current visible period; reset
     * together with exposedPositions.
     */
    private val playedPositions = HashMap<Int, Boolean>()

    override fun onExposeWidget() {
    }

    /**
     * Example: with 5 children and range 1..2, indexes 1 and 2 are reported unless already
     * flagged, and 0, 3 and 4 are marked not exposed.
     */
    override fun onExposeBanner(firstPosition: Int, lastPosition: Int) {
        if (lastPosition < firstPosition) return

        CoreLog.i(TAG, "onExposeBanner, firstPosition:${firstPosition}, lastPosition:${lastPosition}")
        // 遍历计算本次曝光的位置
        for (i in 0 until bannerInfo.childInfo.size) {
            if (firstPosition <= i && i <= lastPosition) {
                // 上报过的不再上报
                if (exposedPositions[i] == true) {
                    CoreLog.i(TAG, "onExposeBanner, 位置${i}上次也是可见状态，本次不上报")
                    continue
                }
                exposedPositions[i] = true

                reportInteraction(i, INTERACTIVE_EXPOSE)

                CoreLog.i(TAG, "onExposeBanner, 位置${i}上报曝光")
            } else {
                // For a 0..0 range the loop returns at index 1, after index 0 may have been
                // reported, so flags for indexes 1 and up are left as they were.
                if (firstPosition == lastPosition && firstPosition == 0){
                    CoreLog.i(TAG, "onExposeBanner，首位位置都是0，该次可能有异常，不该曝光记录")
                    return
                }
                // 不包含的位置，设置为false
                exposedPositions[i] = false
                playedPositions[i] = false
            }
        }
    }

    /**
     * Looks up the child's interactiveUrl, replaces the type placeholder ignoring case, and hands
     * a GET request with a logging callback to RequestClient; a missing child or URL sends
     * nothing.
     */
    private fun reportInteraction(position: Int, interactiveType: Int) {
        // Negative positions pass this check, but getOrNull below returns null for them, so
        // nothing is sent.
        if (position >= bannerInfo.childInfo.size){
            return
        }

        CoreLog.i(TAG, "reportAMS, position:${position}, interactiveType:${interactiveType}(${getInteractiveTypeDes(interactiveType)})")

        // Any error while building or issuing the request is logged and swallowed, so the calling
        // callback is never interrupted.
        try {
            bannerInfo.childInfo.getOrNull(position)?.interactiveUrl?.apply {
                val url = this.replace("__INTERACTIVE_TYPE__", interactiveType.toString(), true)
                url.let { reportUrl ->
                    Request.Builder().apply {
                        setUrl(reportUrl)
                        method = "GET"
                    }.build().run {
                        RequestClient.instance.execute(
                            this,
                            ReportCallback(position, this@GalleryBannerInteractiveReporter, interactiveType)
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            CoreLog.e(TAG, "reportAMS, position:${position}, type:(${getInteractiveTypeDes(interactiveType)}) error", e)
        }
    }

    override fun onClickWidget() {
    }

    override fun onClickClose() {
        // nothing
    }

    /**
     * When dispatched from the adapter, position is already the banner index, because the header
     * slot has been subtracted.
     */
    override fun onClickBanner(position: Int) {
        reportInteraction(position, INTERACTIVE_CLICK)
    }


    override fun onOverScroll() {
        // nothing
    }

    /**
     * A video start is sent at most once until onExposeBanner sees the index leave the visible
     * range and clears its flag.
     */
    override fun onPlayedBanner(position: Int) {
        if (position < 0 || position >= bannerInfo.childInfo.size){
            return
        }

        // 上报过的不再被二次上报
        if (playedPositions[position] == true) {
            CoreLog.i(TAG, "onPlayedBanner, position:$position, 本次展示周期内已经上报过了，不再上报")
            return
        }

        playedPositions[position] = true

        CoreLog.i(TAG, "onPlayedBanner, position:$position, 上报视频起播")

        reportInteraction(position, INTERACTIVE_VIDEO_START)
    }

    override fun onItemScroll(
        scrollFromFling: Boolean,
        directionRight: Boolean,
        beforeScrollFirstPosition: Int,
        beforeScrollLastPosition: Int,
        afterScrollFirstPosition: Int,
        afterScrollLastPosition: Int
    ) {
        // An inverted or negative after-scroll range sends nothing. Only the before-scroll range
        // picks the reported index.
        if (afterScrollFirstPosition > afterScrollLastPosition || afterScrollFirstPosition < 0){
            return
        }

        // Reports the first visible index before the scroll when directionRight is true, otherwise
        // the last; before range 2..3 with directionRight reports 2.
        val actualPosition = if (directionRight) beforeScrollFirstPosition else beforeScrollLastPosition
        // A fling-driven scroll counts as manual sliding, and any other scroll is recorded as
        // automatic.
        val interactionPositionFix = if (scrollFromFling) {
            INTERACTIVE_MANUAL_SLIDER
        } else {
            INTERACTIVE_AUTO_SLIDER
        }
        reportInteraction(actualPosition, interactionPositionFix)
    }

    /**
     * Only logs the outcome; the reporter reference is kept to label the type in log lines.
     */
    class ReportCallback(
        private val position: Int,
        private val reporter: GalleryBannerInteractiveReporter,
        private val type: Int
    ) : RequestTypeCallback<String> {
        override fun onFailure(request: Request, error: HttpErrorException) {
            CoreLog.i(TAG, "reportAMS, position:$position, type:(${reporter.getInteractiveTypeDes(type)}) fail, error:$error")
        }

        override fun onRequestStart() {
        }

        override fun onResponse(request: Request, response: String) {
            CoreLog.i(TAG, "reportAMS, position:$position, type:(${reporter.getInteractiveTypeDes(type)}) success, response:$response")
        }
    }

    /**
     * Gives the log label for a type code; an unknown code is shown with its number.
     */
    private fun getInteractiveTypeDes(interactiveType: Int): String {
        return when (interactiveType) {
            INTERACTIVE_EXPOSE -> "曝光"            // 曝光
            INTERACTIVE_CLICK -> "点击"            // 点击
            INTERACTIVE_MANUAL_SLIDER -> "手动轮播"   // 手动轮播
            INTERACTIVE_AUTO_SLIDER -> "自动轮播"    // 自动轮播
            INTERACTIVE_VIDEO_START -> "视频起播"    // 视频起播
            else -> "未知:$interactiveType"
        }
    }


    /**
     * The numeric codes below are the values substituted into each child's URL placeholder.
     */
    companion object {
        private const val TAG = "GalleryBannerInteractiveReporter"
        private const val INTERACTIVE_EXPOSE = 1      // 曝光
        private const val INTERACTIVE_CLICK = 2       // 点击
        private const val INTERACTIVE_MANUAL_SLIDER = 3 // 手动轮播
        private const val INTERACTIVE_AUTO_SLIDER = 4 // 自动轮播
        private const val INTERACTIVE_VIDEO_START = 5 // 视频起播
    }
}
