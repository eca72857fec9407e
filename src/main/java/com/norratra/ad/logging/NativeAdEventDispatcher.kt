/*
 * Relays native-ad callbacks, acting itself as an extension callback and as interaction, video and
 * load listener. Each event goes to one of four optional listeners or to the optional extCallBack.
 * Interaction and card events go to adEventListener, playback events to videoListener, download
 * events to downloadListener and load results to preloadListener. Frame, click-bundle, click-type
 * and playback-data hooks go to extCallBack. A receiver that is still null when an event arrives
 * misses that event, because nothing is buffered or replayed. Download callbacks also record the
 * latest status and progress in volatile fields so other threads can poll them.
 */
package com.norratra.ad.logging

import android.graphics.Bitmap
import android.os.Bundle
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.feed.NativeAdInteractionListener
import com.norratra.ad.feed.NativeAdLoadListener
import com.norratra.ad.feed.VideoAdListener
import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.nativead2.NativeAdAsset2
import com.norratra.ad.runtime.Params
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import org.json.JSONObject

public class NativeAdEventDispatcher(params: Params, entry: AdNetworkEntry, val ad: NativeAdAsset2) : TMEADExtCallBack(), NativeAdInteractionListener,
    VideoAdListener, NativeAdLoadListener {
    // 1 initial, 2 downloading, 3 paused, 4 failed, 5 finished
    @Volatile
    public var downloadStatus: Int = 1
    /**
     * These receivers are optional and can be assigned or replaced at any time; while one is null,
     * the callbacks routed to it do nothing.
     */
    var downloadListener: TMEDownloadListener? = null
    var adEventListener: TMENativeAdEventListener? = null
    var videoListener: TMEVideoListener? = null
    var preloadListener: TMEVideoPreloadListener? = null
    var extCallBack: TMEADExtCallBack? = null
    /**
     * Holds the last value passed to onDownloadActive, which is its only writer. After a pause,
     * failure or finish it keeps that value, so a pause at 40 leaves progress 40 with status 3. It
     * is written separately from downloadStatus, so another thread can briefly see the new
     * progress paired with the old status.
     */
    @Volatile
    var downloadProgress = 0

    override fun onAdLandingPage(event: String) {}

    override fun onAdLoaded() {
        // A successful load is reported to the preload listener as a finished video cache.
        preloadListener?.onVideoCache()
    }

    override fun onAdLoadFailed(code: Int, msg: String) {
        // Load failures reach the preload listener as cache failures, with the code and message
        // unchanged.
        preloadListener?.onVideoCacheFailed(code, msg)
    }

    override fun onADClick(x: Int, y: Int) {
        adEventListener?.onADClick(x, y)
    }

    override fun onAdError(code: Int, msg: String) {
        val error = AdError(code, msg)
        adEventListener?.onADError(error)
    }

    override fun getVideoLastFrame(videoPath: String?, bitmap: Bitmap?) {
        extCallBack?.getVideoLastFrame(videoPath, bitmap)
    }

    override fun onADLongClick() {
        adEventListener?.onADLongClick()
    }

    override fun onADShow() {
        adEventListener?.onADShow()
    }

    override fun onAdCustomAction(action: JSONObject) {
        adEventListener?.onAdCustomAction(action)
    }

    override fun onAdJumpActionCall(info: AdJumpActionInfo?) {
        adEventListener?.onAdJumpActionCall(info)
    }

    override fun onClickAd(bundle: Bundle) {
        extCallBack?.onClickAd(bundle)
    }

    override fun onClickShowRewardAd() {
        extCallBack?.onClickShowRewardAd()
    }

    override fun onCloseClick() {
        adEventListener?.onCloseClick()
    }

    override fun onCloseDialogCancelClick() {
        adEventListener?.onCloseDialogCancelClick()
    }

    override fun onCloseDialogConfirmClick() {
        adEventListener?.onCloseDialogConfirmClick()
    }

    /**
     * The listener is notified before progress and status are stored. Code inside that callback
     * that reads downloadStatus therefore still sees the previous state, for example 1 on the
     * first progress event.
     */
    override fun onDownloadActive(progress: Int) {
        downloadListener?.onDownloadActive(progress)
        downloadProgress = progress
        downloadStatus = 2
    }

    override fun onDownloadFailed() {
        downloadListener?.onDownloadFailed()
        downloadStatus = 4
    }

    override fun onDownloadFinished() {
        downloadListener?.onDownloadFinished()
        downloadStatus = 5
    }

    override fun onDownloadPaused() {
        downloadListener?.onDownloadPaused()
        downloadStatus = 3
    }

    override fun onEndcardComplete() {
        adEventListener?.onEndcardComplete()
    }

    override fun onEndcardExpose() {
        adEventListener?.onEndcardExpose()
    }

    override fun onMediaVolumeChanged(isMute: Boolean) {
        videoListener?.onMediaVolumeChanged(isMute)
    }

    override fun onMidcardExpose() {
        adEventListener?.onMidcardExpose()
    }

    override fun onMidcardHide() {
        adEventListener?.onMidcardHide()
    }

    /**
     * The callback is passed on unchanged; if no event listener is set, nothing here ever invokes
     * it.
     */
    override fun onPreAdClick(timing: Int, callback: () -> Unit) {
        adEventListener?.onPreAdClick(timing, callback)
    }

    override fun onReward() {
        adEventListener?.onReward()
    }

    override fun onVideoAdComplete() {
        videoListener?.onVideoAdComplete()
    }

    override fun onVideoAdPaused() {
        videoListener?.onVideoAdPaused()
    }

    override fun onVideoAdStartPlay() {
        videoListener?.onVideoAdStartPlay()
    }

    override fun onVideoError(errorCode: Int, errorMsg: String) {
        videoListener?.onVideoError(errorCode, errorMsg)
    }

    override fun onVideoLoad() {
        videoListener?.onVideoLoad()
    }

    override fun onVideoPlayJank() {
        videoListener?.onVideoPlayJank()
    }

    override fun onVideoResume() {
        videoListener?.onVideoResume()
    }

    override fun onVideoSize(width: Int, height: Int, landingPageWidth: Int, landingPageHeight: Int) {
        videoListener?.onVideoSize(width, height, landingPageWidth, landingPageHeight)
    }

    override fun postAdClickType(clickType: Int) {
        extCallBack?.postAdClickType(clickType)
    }

    override fun videoPlayCallBack(action: String?, data: Map<String, Any>) {
        extCallBack?.videoPlayCallBack(action, data)
    }

    /**
     * currentTime is dropped and the other two values are widened to Long, so (12, 9, 30) reaches
     * the listener as (9, 30).
     */
    override fun onVideoProgress(currentTime: Int, playTime: Int, duration: Int) {
        videoListener?.onProgressUpdate(playTime.toLong(), duration.toLong())
    }

    /**
     * Every state change is reported to the event listener as a click without coordinates. The raw
     * state value is then forwarded to extCallBack as a click type, exactly as postAdClickType
     * does.
     */
    override fun onAdStateChanged(state: Int) {
        adEventListener?.onADClick()
        extCallBack?.postAdClickType(state)
    }
}
