/*
 * Drives one slider card item: it plays the card's video through a media view from
 * SliderCardMediaManager and turns player callbacks into play-tracking and video-progress reports.
 * start() gets the media view, attaches and loads it when the manager reports needReAdd, and
 * builds a VideoAdReporter from the sub-order JSON. loadVideo plays a local file directly, or
 * resolves a cache or proxy URL on a background executor. Player events arrive through the
 * ExpressControllerListener callbacks, which update playProgress, endType, videoStarted and the
 * reporter fields, then report through madPlayTrackHandler and reportVideoProgress. reportState,
 * jumpedToLanding and endType are shared by the click, close and focus entry points and the pause
 * callback, so the pause after a landing-page jump skips its own progress report.
 */
package com.norratra.ad.slidercard

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norratra.ad.base.widget.CircleImageView
import com.norratra.ad.cache.proxy.CacheTask
import com.norratra.ad.cache.proxy.VideoCacheProxyWrapper
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.loader3.AdStringLogger
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.AdDebugLogger
import com.norratra.ad.logging.CardLogger
import com.norratra.ad.report.VideoAdReporter
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.tmead.nativead.template.slidercard.SafeDrawImageView
import com.norratra.ad.tmead.nativead.template.slidercard.SliderCardInfo
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView
import com.norratra.ad.tmead.nativead.widget.MediaView
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.ViewUtils2
import com.norratra.adsdk.R
import kotlin.jvm.internal.Ref

import java.lang.ref.SoftReference
import java.util.UUID

import org.json.JSONObject

/**
 * Slider Card 内部的 ViewHolder
 */
class SliderCardViewHolder(
    private val sliderCardInfo: SliderCardInfo,
    private val templateParams: TMETemplateParams,
    itemView: View
) :
    RecyclerView.ViewHolder(itemView), ExpressMediaControllerView.ExpressControllerListener {

    var advertiserIconImageView: CircleImageView? = null

    // 图片 View
    val imageView: ImageView =
        itemView.findViewById<ImageView>(R.id.tme_ad_slider_card_image)!!

    var voiceImageView: SafeDrawImageView? = null // 声音开关图
    var closeTextView: TextView? = null // 关闭按钮
    var closeIconView: SafeDrawImageView? = null // 关闭图标

    // 视频容器
    val videoContainer: FrameLayout =
        itemView.findViewById<FrameLayout>(R.id.tme_ad_slider_card_video_container)!!
    var adMarkText: TextView? = null
    var adMarkAndCloseContainer: LinearLayout? = null
    /**
     * Assigned in start() from SliderCardMediaManager and nulled by reset(); the playback and
     * report methods skip their work while it is null.
     */
    private var mediaView: MediaView? = null
    /**
     * Must be set before start(), which returns before fetching any media view when this is null.
     */
    var videoUrl: String? = null
    /**
     * Used as the card index for VideoAdReporter and SliderCardReportManager; it is not the player
     * position.
     */
    var currentPosition = 0

    /**
     * Set by realClicked and read as the end type by onVideoPause and onVideoRelease, which fall
     * back to OTHER when it is null; onVideoPause clears it after use.
     */
    @Volatile
    var endType: MadPlayTrackHandler.EndType? = null

    @Volatile
    var videoComplete = false
    /**
     * Last progress from onProgressUpdate, sent with the play-end and play-start reports;
     * onVideoComplete and reset() set it back to 0.
     */
    private var playProgress = 0
    private var cacheTask: CacheTask? = null

    val advertiserIconContainer: FrameLayout =
        itemView.findViewById<FrameLayout>(R.id.tme_ad_slider_card_logo_container)!!
    val titleTextView: TextView = itemView.findViewById<TextView>(R.id.tme_ad_slider_card_title)!!
    val subTitleTextView: TextView = itemView.findViewById<TextView>(R.id.tme_ad_slider_card_subtitle)!!

    // VideoAdReporter
    private var videoReporter: VideoAdReporter? = null
    /**
     * Set by onVideoStart and read by onVideoError to pick the reporter's playState.
     */
    private var videoStarted = false
    private var jumpedToLanding = false
    private var reportState = "0"

    fun loadVideo(mediaView: MediaView, videoUrl: String) {
        if (FileUtils.fileExists(videoUrl)) {
            mediaView.setDataSource(videoUrl)
        } else {
            mediaView.setOriginUrl(videoUrl)
            // The cache proxy is set up on the URGENT executor, so for a remote URL setDataSource
            // runs off the calling thread, after setOriginUrl has already been applied.
            ExecutorUtils.execute(ExecutorType.URGENT) {
                setCachedDataSource(videoUrl, mediaView)
            }
        }
    }

    fun start(autoPlay: Boolean = true) {
        CoreLog.info(TAG, "isPlaying ${isPlaying()} , ${mediaView?.let { System.identityHashCode(it.videoView) }}")
        // Returning here means repeated calls while playing neither fetch a new media view nor
        // rebuild the reporter.
        if (isPlaying()) return
        val mute = sliderCardInfo.videoMute
        CoreLog.debug(
            TAG,
            "posId = ${sliderCardInfo.posId}, adId = ${sliderCardInfo.adid}," +
                    "useThumbPlayer = 0, usePcdn= 0"
        )
        // A fresh sequence id for each start, passed to the manager and logged when playback
        // starts.
        val playSeq = UUID.randomUUID().toString()
        val videoUrl = videoUrl ?: return
        val mediaAndSign = SliderCardMediaManager.get(
            itemView as ViewGroup,
            null,
            playSeq,
            mute,
            false,
            false
        )
        mediaView = mediaAndSign.mediaView
        mediaView?.setMediaControllerListener(this)
        mediaView?.setMediaMute(mute)
        CoreLog.info(TAG, "start, needReAdd:${mediaAndSign.needReAdd}")
        // When needReAdd is false, the media view is neither re-attached, reloaded nor played
        // here; only its listener and mute state are refreshed.
        if (mediaAndSign.needReAdd) {
            // Detaching first is required because ViewGroup.addView in attachAndPlay rejects a
            // child that still has a parent.
            mediaView?.let { ViewUtils2.removeFromParent(it) }
            runIfNeeded { attachAndPlay(autoPlay, playSeq, videoUrl) }
        }

        // 初始化 VideoAdReporter（从 sub_order 的 video_report_url 获取）
        val amsAdInfo = sliderCardInfo.amsAdInfo
        // The reporter is rebuilt on every start that gets past the early returns; its state flags
        // are reset only when a report URL is found.
        if (amsAdInfo == null) {
            CoreLog.info(TAG, "initVideoAdReporter, amsAdInfo is null, skip")
            videoReporter = null
        } else {
            try {
                val orderJson = amsAdInfo.subOrderJson
                val json = JSONObject(orderJson)
                val videoReportUrl = json.optString("video_report_url", "")
                // A missing or blank video_report_url leaves videoReporter null, which makes every
                // reportVideoProgress call a no-op.
                if (videoReportUrl.isNullOrBlank()) {
                    CoreLog.info(TAG, "initVideoAdReporter, video_report_url is empty, skip")
                    videoReporter = null
                } else {
                    videoReporter = VideoAdReporter(videoReportUrl)
                    // 重置状态
                    videoStarted = false
                    jumpedToLanding = false
                    reportState = "0"
                    CoreLog.info(TAG, "initVideoAdReporter, reporter created, url:$videoReportUrl")
                }
            } catch (t: Throwable) {
                CoreLog.errorWithThrowable(TAG, "initVideoAdReporter error", t)
                videoReporter = null
            }
        }
    }

    fun pause() {
        mediaView?.pausePlay()
    }

    fun isPlaying(): Boolean {
        return mediaView?.isPlaying() ?: false
    }

    fun mute(mute: Boolean) {
        voiceImageView?.let {
            SliderCardMediaManager.setVoiceImage(it, templateParams, mute)
        }
    }

    /**
     * 上报视频播放进度
     */
    fun reportVideoProgress() {
        // The player position is read fresh on each call. For example, if onVideoStart recorded bt
        // "0" and the card is closed at position 4300, the report carries et "4300", pt "4300" and
        // ft "4".
        val reporter = videoReporter ?: return
        val videoView = mediaView ?: return
        val currentPos = videoView.videoView.currentPosition
        val reportPos = currentPos.toString()
        reporter.endTime = reportPos
        reporter.progressType = reportPos
        reporter.firstTime = reportState
        AdStringLogger.appendAndLog(
            StringBuilder(
                "videoProgressReport, position:${currentPosition}, " +
                        "bt:${reporter.beginTime}, et:${reporter.endTime}, " +
                        "ft:${reporter.firstTime}, ef:${reporter.endFlag}, " +
                        "ps:${reporter.playState}, pt:"
            ),
            reporter.progressType,
            TAG
        )
        // cardIndex comes from the currentPosition field, not from the player position read above.
        reporter.report(cardIndex = currentPosition)
    }

    /**
     * 上报点击关闭按钮
     */
    fun reportOnClose() {
        // The state code is stored before reporting because reportVideoProgress copies reportState
        // into firstTime. It stays set until start(), reset() or a pause that follows a landing
        // jump sets it back to "0".
        reportState = "4"
        reportVideoProgress()
    }

    /**
     * 上报跳转落地页
     */
    fun reportOnJumpLandingPage() {
        reportState = "2"
        // onVideoPause reads this flag, so the pause that follows the jump skips a second progress
        // report.
        jumpedToLanding = true
        reportVideoProgress()
    }

    /**
     * 上报失焦
     */
    fun reportOnLooseFocus() {
        reportState = "5"
        reportVideoProgress()
    }

    fun realClicked(clickType: Int) {
        // Click type 0 is ignored. Any other type marks CLICK_AD as the end type only while the
        // video is playing, so the next pause or release reports that end type.
        if (clickType != 0) {
            if (mediaView?.isPlaying() == true) {
                endType = MadPlayTrackHandler.EndType.CLICK_AD
            }
            reportOnJumpLandingPage()
        }
    }

    fun release() {
        CoreLog.info(TAG, "release")
        // Views are cleared through runIfNeeded, while the player and cache task are released
        // directly; dropping the reporter turns later reportVideoProgress calls into no-ops.
        runIfNeeded { clearViews() }
        mediaView?.release()
        cacheTask?.release()
        cacheTask = null
        videoReporter = null
    }

    fun reset() {
        CoreLog.info(TAG, "reset")
        // Only references and counters are dropped here; the media view and cache task are not
        // released, which is what release() does.
        mediaView = null
        videoUrl = null
        endType = null
        videoComplete = false
        playProgress = 0
        videoReporter = null
        videoStarted = false
        jumpedToLanding = false
        reportState = "0"
    }

    private fun clearViews() {
        (itemView as ViewGroup).removeAllViews()
        voiceImageView?.setImageBitmap(null)
        closeIconView?.setImageBitmap(null)
    }

    private fun attachAndPlay(autoPlay: Boolean, playSeq: String, videoUrl: String) {
        val option = SliderCardMediaManager.mediaOption
        // When autoFitAdSize is set, the layout width and height come from videoWidth and
        // videoHeight instead of MATCH_PARENT; both values go straight into
        // FrameLayout.LayoutParams.
        val w = if (option.autoFitAdSize) option.videoWidth else FrameLayout.LayoutParams.MATCH_PARENT
        val h = if (option.autoFitAdSize) option.videoHeight else FrameLayout.LayoutParams.MATCH_PARENT
        // With a null mediaView nothing is attached or loaded, and the play() below does nothing
        // through the safe call.
        mediaView?.let { videoView ->
            videoContainer.addView(videoView, FrameLayout.LayoutParams(w, h))
            loadVideo(videoView, videoUrl)
        }
        if (autoPlay) {
            CoreLog.info(TAG, "startPlay url: ${this.videoUrl}  seq:${playSeq}")
            mediaView?.play()
        }
    }

    private fun setCachedDataSource(videoUrl: String, mediaView: MediaView) {
        // The BooleanRef and the listener go to SliderCardListener. The proxy gets only a
        // SoftReference to the listener, and this class keeps no strong reference to it after
        // returning.
        val expired = Ref.BooleanRef()
        val videoProxyListener = SliderCardListener(mediaView, expired, videoUrl)
        val task = VideoCacheProxyWrapper.initProxy(
            videoUrl,
            SoftReference(videoProxyListener),
            "",
            mediaView.getPlaySeq(),
            false,
            null
        )
        // Kept so that release() can release the task.
        cacheTask = task
        val videoUrl =
            when (val localCachePath = task.getCacheFileOrProxyUrl(videoUrl)) {
                // With no cache file or proxy URL, the original remote URL is played as given.
                null -> videoUrl
                else -> localCachePath
            }
        CoreLog.info(
            TAG,
            "边下边播是否本地素材：${videoUrl.contains("TMEAds")}, 播放链接：$videoUrl"
        )
        mediaView.setDataSource(videoUrl)
    }

    override fun onVideoViewAttached() {
    }

    override fun onVideoViewDetached() {
    }

    override fun onADButtonClicked() {
    }

    override fun onUpdateVolumeOnOff(isVolumeOn: Boolean) {
        // Forwards the user's volume toggle to the card-level listener.
        sliderCardInfo.sliderCardListener?.reportCardMute(isVolumeOn)
    }

    override fun onVideoComplete(duration: Int, fromError: Boolean) {
        CardLogger.concatAndLog("onVideoComplete, duration:", duration, TAG)
        // Marks the video complete and zeroes the progress before reporting the end with the
        // manager's expose and card indices.
        videoComplete = true
        playProgress = 0
        sliderCardInfo.madPlayTrackHandler?.reportPlayEnd(
            duration,
            playEndType = 29,
            exposeSeq = SliderCardReportManager.exposeIndex,
            cntSeq = SliderCardReportManager.cardIndex
        )
        // endFlag is set before the final progress report so that this report carries it.
        videoReporter?.endFlag = "1"
        reportVideoProgress()
    }

    override fun onVideoError(errorCode: Int, extra: Int) {
        sliderCardInfo.madPlayTrackHandler?.reportPlayEnd(playProgress, isVideoError = true)
        // Only the reporter's playState changes here; it goes out with the next
        // reportVideoProgress call.
        videoReporter?.playState = if (videoStarted) "3" else "2"
    }

    override fun onCoverLongClicked(videoView: View?) {
    }

    override fun onCoverClicked(videoView: View?) {
    }

    override fun onEnterFSButtonClicked() {
    }

    override fun onVideoBufferingEnd() {
    }

    override fun onVideoReady() {
        CoreLog.debug(TAG, "onVideoReady")
    }

    override fun onVideoStart() {
        CoreLog.info(TAG, "onVideoStart")
        videoStarted = true
        // 记录 begin_time
        videoReporter?.beginTime = mediaView?.videoView?.currentPosition?.toString() ?: "0"
    }

    override fun onVideoRelease() {
        CoreLog.debug(TAG, "[onVideoRelease]")
        // The play end is reported only while the player is still playing, using the stored
        // endType or OTHER.
        if (mediaView?.isPlaying() == true) {
            sliderCardInfo.madPlayTrackHandler?.reportPlayEndWithType(
                playProgress, endType ?: MadPlayTrackHandler.EndType.OTHER,
                29,
                exposeSeq = SliderCardReportManager.exposeIndex,
                cntSeq = SliderCardReportManager.cardIndex
            )
        }
    }

    override fun onInfoChanged(playerInfo: PlayerInfo?) {
    }

    override fun updateDownloadPlayProgress(playProgress: Int) {
    }

    override fun onVideoPlayJank() {
    }

    override fun onProgressUpdate(playProgress: Int, currentPosition: Int, duration: Int) {
        this.playProgress = playProgress
        AdDebugLogger.appendAndLog(
            StringBuilder("onProgressUpdate: $playProgress, $currentPosition, "),
            duration,
            TAG
        )
        // Alpha becomes 1 once progress reaches 20: a value of 19 leaves it unchanged, and the
        // alpha check keeps it from being set again on later updates.
        if (playProgress >= 20 && mediaView != null && mediaView?.alpha != 1.0f) {
            mediaView?.alpha = 1.0f
        }
        sliderCardInfo.madPlayTrackHandler?.trackProgress(playProgress, duration, currentPosition)
    }

    override fun onCloseButtonClicked() {
    }

    override fun onVideoPause() {
        CoreLog.debug(TAG, "onVideoPause ${mediaView?.let { System.identityHashCode(it.videoView) }}")
        sliderCardInfo.madPlayTrackHandler?.reportPlayEndWithType(
            playProgress,
            endType ?: MadPlayTrackHandler.EndType.OTHER
        )
        // Clearing the end type after use stops a later pause or release from reusing CLICK_AD.
        endType = null
        // 如果已经跳转到落地页，只重置跳转标记和上报状态，不再上报进度
        if (jumpedToLanding) {
            jumpedToLanding = false
            reportState = "0"
        } else {
            reportVideoProgress()
        }
    }

    override fun onVideoStop() {
        CoreLog.debug(TAG, "onVideoStop")
        sliderCardInfo.madPlayTrackHandler?.reportPlayEnd(playProgress)
    }

    override fun onVideoResume() {
        CoreLog.debug(TAG, "onVideoResume")
        // A resume reports a play start tagged "resume", using the last recorded progress.
        sliderCardInfo.madPlayTrackHandler?.run {
            val p = this@SliderCardViewHolder.playProgress
            useThumbPlayer(adInfo)
            updatePlayStatus(false, p)
            reportPlayStart("resume")
        }
    }

    override fun onReplayButtonClicked() {
    }

    override fun onVideoRenderingStart() {
        CoreLog.debug(TAG, "onVideoRenderingStart ${mediaView?.let { System.identityHashCode(it.videoView) }}")
        // Rendering start first notifies SliderCardReportManager with this card's index, then
        // reports a play start tagged "start".
        SliderCardReportManager.reportCardVideoStart(currentPosition)
        sliderCardInfo.madPlayTrackHandler?.run {
            val p = this@SliderCardViewHolder.playProgress
            useThumbPlayer(adInfo)
            updatePlayStatus(false, p)
            reportPlayStart("start")
        }
    }

    override fun onVideoBufferingStart() {
    }

    companion object {
        private const val TAG = "SliderCardViewHolder"
    }
}
