/*
 * Shows an ad's landing page in a WebView under a muted, autoplaying video, both taken from the ad
 * passed in the launching intent. onCreate reads the ad through loadAdData, loads the landing URL,
 * and passes the video URL to a downloader on an IO thread. VideoCallback.startWhenReady then
 * starts playback on the main thread through playVideo. Player callbacks keep the play icon, time
 * labels, seek bar and exposure reports in step, and they store the play position in a cache keyed
 * by video URL plus ad id, so playback resumes there after a pause, a restart or a completed loop.
 * A main-thread handler hides the controls three seconds after they appear, and onDestroy logs a
 * close event and tears down the WebView and player.
 */
package com.norratra.ad.tmead.nativead.activity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import com.norratra.ad.base.player.VideoOption
import com.norratra.ad.base.ui.DensityUtil
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.concurrent.ExecutorUtils as TaskExecutor
import com.norratra.ad.concurrent.ExecutorType as ThreadType
import com.norratra.ad.common.util.AppContextHolder
import com.norratra.ad.core.stat.StatLogger
import com.norratra.ad.download.manager.DownloadCallback
import com.norratra.ad.download.DownloadConfig
import com.norratra.ad.download4.DownloadException as DownloadError
import com.norratra.ad.download.manager.ApkDownloader
import com.norratra.ad.runtime.Params as EventParams
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.store.VideoCache as VideoProgressCache
import com.norratra.ad.tme.core.report.ExposureTracker
import com.norratra.ad.tme.widget.video.MediaControllerView
import com.norratra.ad.tme.widget.video.VideoPlayerView
import com.norratra.ad.tmead.core.model.AdBean
import com.norratra.adsdk.R

import java.util.UUID

class TMEAdVideoTopActivity : Activity(), SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private var splashFrame: FrameLayout? = null
    private var videoPlayer: VideoPlayerView? = null
    private var backButton: View? = null

    private var webView: WebView? = null
    private var loadingBar: ProgressBar? = null

    private var playTimeText: TextView? = null
    private var totalTimeText: TextView? = null
    private var seekBar: SeekBar? = null
    private var titleText: TextView? = null
    private var playButton: ImageView? = null
    private var seekBarContainer: ViewGroup? = null
    private var adBean: AdBean? = null
    /**
     * Latest duration and position from onProgressUpdate; the seek-bar math, the pause and stop
     * reports, and the value saved in onPause all read these.
     */
    private var duration: Int = 0
    private var position: Int = 0
    /**
     * Whether the play button and seek bar are shown; both the tap handler and the hide timer flip
     * it before calling setControlsVisible.
     */
    private var controlsVisible: Boolean = false
    private var context: Context? = null

    private var videoController: ExposureTracker? = null

    /**
     * Updated by the player callbacks; onClick uses it to choose between play and pause.
     */
    private var playing: Boolean = true

    /**
     * An empty string means absent: onCreate skips the WebView setup or the video setup when the
     * matching URL is still empty after loadAdData.
     */
    private var landingUrl: String = ""
    private var videoUrl: String = ""
    private var coverUrl: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DensityUtil.setStatusBarColor(this, Color.WHITE)
        setContentView(R.layout.tme_ad_video_top)

        playTimeText = findViewById(R.id.tme_ad_text_play_time)
        totalTimeText = findViewById(R.id.tme_ad_text_total_time)
        seekBar = findViewById(R.id.tme_ad_seek_play_bar)
        titleText = findViewById(R.id.tme_ad_text_title)
        playButton = findViewById(R.id.tme_ad_btn_play)
        seekBarContainer = findViewById(R.id.tme_ad_container_seek_bar)

        splashFrame = findViewById(R.id.tme_ad_splash_video_frame)

        backButton = findViewById<View>(R.id.tme_ad_back)
        webView = findViewById(R.id.tme_ad_webview)
        loadingBar = findViewById(R.id.tme_ad_loading)

        // Must run after the views are found, because loadAdData writes the title into titleText
        // and may resize splashFrame.
        loadAdData()

        if (landingUrl.isNotEmpty()) {

            val webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    loadingBar?.let {
                        // At 100 the bar is hidden; any lower value shows it again if it was
                        // hidden, so a new page load brings it back.
                        if (newProgress == 100) {
                            it.visibility = View.GONE
                        } else {
                            if (it.visibility == View.GONE)
                                it.visibility = View.VISIBLE
                            it.progress = newProgress
                        }
                    }
                    super.onProgressChanged(view, newProgress)
                }
            }

            // Setting a client, even an empty one, makes links open inside this WebView instead of
            // another app.
            val webViewClient = object : WebViewClient() {}

            webView?.setWebViewClient(webViewClient)
            webView?.setWebChromeClient(webChromeClient)
            // Downloads requested by the page reach this listener and are ignored.
            webView?.setDownloadListener { _, _, _, _, _ -> }
            val settings = webView?.getSettings()
            settings?.let {
                it.setJavaScriptEnabled(true)
                it.setSupportZoom(false)
                it.setUseWideViewPort(true)
                it.setLoadWithOverviewMode(true)
            }
            // setMediaPlaybackRequiresUserGesture exists only from API 17, so the call is guarded;
            // it lets page media start without a tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && settings != null) {
                settings.setMediaPlaybackRequiresUserGesture(false)
            }
            webView?.loadUrl(landingUrl)
        }

        if (videoUrl.isNotEmpty()) {
            val videoOptions = VideoOption(VideoOption.Builder().apply {
                disablePlayBtn = false
                showMediaController = true
                showFullScreenBtn = false
                showReplayBtn = false
                isAutoPlay = true
            })
            videoPlayer = VideoPlayerView(
                this, 3, coverUrl, true, videoOptions, true
            )

            splashFrame?.visibility = View.VISIBLE
            // The frame is cleared first, so it holds only the player and then the play button,
            // which is added later and so drawn on top.
            splashFrame?.removeAllViews()
            splashFrame?.addView(videoPlayer)

            splashFrame?.addView(playButton)

            val url = videoUrl

            val downloader = ApkDownloader.Companion.Holder.instance

            val config = DownloadConfig.create(AppContextHolder.getContext())
            // Fetch the video in the background; playback starts once it is ready
            TaskExecutor.execute(ThreadType.IO, Runnable {
                // The callback carries the URL, so startWhenReady plays exactly the URL that was
                // fetched.
                downloader.download(config, url, VideoCallback(url))
            })

            // Registered now so early player callbacks reach mediaListener; playVideo registers it
            // again before starting.
            videoPlayer?.setMediaControllerListener(mediaListener)
        }
        seekBar?.setOnSeekBarChangeListener(this)
        playButton?.setOnClickListener(this)
        videoPlayer?.setOnClickListener(this)
        backButton?.setOnClickListener(this)
    }

    /**
     * Shows the pause drawable while playing and the play drawable otherwise, so the icon shows
     * what a tap will do.
     */
    private fun updatePlayIcon(activity: TMEAdVideoTopActivity, isPlaying: Boolean) {
        if (isPlaying) {
            activity.playButton?.setImageResource(R.drawable.tme_ad_pause_btn)
        } else {
            activity.playButton?.setImageResource(R.drawable.tme_ad_play_btn)
        }
    }

    /**
     *  @param url video url
     */
    private fun playVideo(activity: TMEAdVideoTopActivity, url: String) {
        // Playback always starts muted.
        activity.videoPlayer?.setMediaMute(true)
        // 关掉系统音频焦点
        activity.videoPlayer?.setPlayWithAudioFocus(false)
        // The data source and listener are set before play() so the first callbacks land in
        // mediaListener.
        activity.videoPlayer?.setDataSource(url)
        activity.videoPlayer?.setMediaControllerListener(activity.mediaListener)
        activity.videoPlayer?.player?.play()
    }

    /**
     * Message 1 is the hide-controls timer posted by onClick and onStopTrackingTouch; returning
     * true marks it handled, and other messages are reported as unhandled.
     */
    private val handler: Handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 1) {
            if (controlsVisible) {
                controlsVisible = false
                setControlsVisible(controlsVisible)
            }
            true
        } else {
            false
        }
    }

    private val mediaListener: MediaControllerListener = object : MediaControllerView.MediaListener {
        override fun onVideoReady() {}

        override fun onVideoSizeChanged() {}

        override fun onVideoRelease() {}

        // Every start, including the replay after onVideoComplete, seeks to the cached position.
        // After completion that entry is 0, so the loop restarts at the beginning. A failed read
        // or seek is only logged, and playback goes on from wherever it is.
        override fun onVideoStart() {
            playing = true
            updatePlayIcon(this@TMEAdVideoTopActivity, true)
            try {
                // Continue from the last saved position
                val pos = VideoProgressCache.get(videoUrl + adBean?.adId)
                videoPlayer?.player?.seekTo(pos.toInt())
                videoController?.reportPlay(pos.toInt(), false)
            } catch (e: Exception) {
                Logger.e("TMEAdVideoTopActivity", e.message.toString())
            }
        }

        override fun onVideoBufferingStart() {}

        // Called again and again during playback, so the cached position is at most one update
        // old. progress goes straight to the seek bar on the same scale that onStopTrackingTouch
        // divides by 100.
        override fun onProgressUpdate(position: Int, duration: Int, progress: Int) {
            this@TMEAdVideoTopActivity.duration = duration
            this@TMEAdVideoTopActivity.position = position
            totalTimeText?.text = formatTime(duration)
            playTimeText?.text = formatTime(this@TMEAdVideoTopActivity.position)
            seekBar?.progress = progress
            videoController?.videoDuration = duration
            VideoProgressCache.put(videoUrl + adBean?.adId, position.toLong())
        }

        override fun onVideoComplete(position: Int) {
            // Loop playback from the start
            VideoProgressCache.put(videoUrl + adBean?.adId, 0L)
            videoPlayer?.player?.play()
            videoController?.reportReplay()
        }

        override fun onVideoStop() {
            playing = false
            updatePlayIcon(this@TMEAdVideoTopActivity, false)
            // Stop and pause send different reports, but both clear playing so the next tap on the
            // play button plays.
            videoController?.reportStop(position, false)
        }

        override fun onVideoError() {}

        override fun onVideoResume() {
            playing = true
            updatePlayIcon(this@TMEAdVideoTopActivity, true)
        }

        override fun onVideoBufferingEnd() {}

        override fun onVideoPause() {
            playing = false
            updatePlayIcon(this@TMEAdVideoTopActivity, false)
            videoController?.reportPause(position)
        }

        override fun onVideoRenderingStart() {}

        override fun onVideoPlayJank() {}
    }

    /**
     * The play button and the seek bar are always shown or hidden together.
     */
    private fun setControlsVisible(visible: Boolean) {
        playButton?.visibility = if (visible) View.VISIBLE else View.GONE
        seekBarContainer?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {

        when (v) {
            // The report goes out before the player call and uses the position from the last
            // progress update.
            playButton -> {
                if (!playing) {
                    videoController?.reportPlay(position, true)
                    videoPlayer?.player?.play()
                } else {
                    videoController?.reportPause(position, ExposureTracker.DismissType.CLICK_PAUSE)
                    videoPlayer?.player?.pause()
                }
            }
            // A tap on the video toggles the controls. Showing them removes any pending hide
            // message and posts a new one for 3000 ms, so only the latest tap's timer counts.
            videoPlayer -> {
                if (controlsVisible) {
                    controlsVisible = false
                    setControlsVisible(controlsVisible)
                } else {
                    controlsVisible = true
                    setControlsVisible(controlsVisible)
                    handler.removeMessages(1)
                    handler.sendEmptyMessageDelayed(1, 3000)
                }
            }
            backButton -> {
                finish()
            }
        }
    }


    /**
     * Cancels the hide timer so the controls stay visible while the user drags.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        handler.removeMessages(1)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // The seek bar value is read as a percentage: progress 50 with duration 120000 gives 50 /
        // 100 × 120000 = 60000, a seek to the one-minute mark. A null seek bar counts as 0.
        val pos = (seekBar?.progress ?: 0).toDouble() / 100 * duration
        videoPlayer?.player?.seekTo(pos.toInt())
        // The hide timer is set again only if the controls are still shown.
        if (controlsVisible) {
            handler.sendEmptyMessageDelayed(1, 3000)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    /**
     * 125000 ms gives 125 s, which is 2 min 5 s, so "02:05". 3725000 ms gives "62:05", because
     * minutes are not folded into hours. Negative input yields "00:00".
     */
    private fun formatTime(ms: Int): String {
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val sec = totalSeconds % 60
        val minutesText = minutes.toString()
        val secondsText = sec.toString()
        if (minutes >= 0 && totalSeconds >= 0) {
            return (if (minutes < 10) "0$minutesText" else minutesText) + ":" + (if (sec < 10) "0$secondsText" else secondsText)
        }
        return "00:00"
    }

    /**
     * Only startWhenReady acts; every other download event is ignored.
     */
    inner class VideoCallback(val videoUrl: String) : DownloadCallback {
        override fun onStart() {
        }

        override fun onStop() {
        }

        override fun onPrepared() {
        }

        override fun onProgress(progress: Long, duration: Long, loadingStatus: Int) {
        }

        override fun onError(e: DownloadError) {
        }

        override fun onSeekDone(position: Long, success: Boolean) {
        }

        override fun onCancel() {
        }

        /**
         * The downloader may call this off the main thread, and playVideo works on views, so the
         * call is posted to the UI thread when needed.
         */
        override fun startWhenReady() {
            if (TaskExecutor.isMainThread()) {
                this@TMEAdVideoTopActivity.playVideo(this@TMEAdVideoTopActivity, videoUrl)
            } else {
                TaskExecutor.runOnUiThread(Runnable {
                    this@TMEAdVideoTopActivity.playVideo(this@TMEAdVideoTopActivity, videoUrl)
                })
            }
        }
    }


    fun loadAdData() {
        context = this@TMEAdVideoTopActivity
        try {
            // A missing or unreadable extra leaves adBean null. The method then returns at the
            // next line, leaving every URL empty, so onCreate skips both the web setup and the
            // video setup.
            adBean = intent.getParcelableExtra<Parcelable>("ad_bean") as? AdBean
        } catch (cl: ClassNotFoundException) {
            Logger.w("TMEAdVideoTopActivity", "ClassNotFoundException, ${cl.message}")
        } catch (re: RuntimeException) {
            Logger.w("TMEAdVideoTopActivity", "RuntimeException, ${re.message}")
        }
        val bean = adBean ?: return
        titleText?.text = bean.adTitle
        var ratio: Float = 0f
        // A video element with a width and height gives ratio = width / height; for example, 720 ×
        // 1280 gives 0.5625. If either size is 0, ratio stays at 0.
        bean.creative?.elements?.forEach { element ->
            if (element.elementType == 3) {
                videoUrl = element.elementResource?.resourceUrl ?: ""
                if (element.elementResource?.width != 0 && element.elementResource?.height != 0) {
                    ratio = (element.elementResource?.width?.toFloat() ?: 1f) / (element.elementResource?.height?.toFloat() ?: 1f)
                }
            }
            if (element.slotId == "video-cover") {
                coverUrl = element.elementResource?.resourceUrl ?: ""
            }
        }
        videoController = ExposureTracker(bean).apply {
            scene = ExposureTracker.Scene.VIDEO_TOP.value
        }

        // videoUrl ends up as the first elementType 3 element's URL, whatever the loop above
        // assigned.
        val resFilter = bean.creative?.elements?.filter { it.elementType == 3 }
        videoUrl = resFilter?.getOrNull(0)?.elementResource?.resourceUrl ?: ""
        val finalUrl = bean.creative?.landingPage?.clickUrl
        landingUrl = finalUrl ?: ""
        // Only videos taller than they are wide (ratio above 0 and below 1) resize the frame, to
        // height = width / ratio; for example, a 1080 px frame with ratio 0.5625 becomes 1920 px.
        // post defers this until layout has given the frame a width.
        if (ratio < 1) {
            splashFrame?.let { frame ->
                frame.post {
                    // 重置大小,适配屏幕
                    val params = frame.layoutParams
                    if (params != null && ratio > 0) {
                        params.height = (frame.width / ratio).toInt()
                        frame.layoutParams = params
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending hide messages so the handler does not touch views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null)
        var traceId = adBean?.traceId
        // An empty or missing trace id is replaced with a random UUID, so the close event always
        // carries one.
        if (TextUtils.isEmpty(traceId)) {
            traceId = UUID.randomUUID().toString()
        }

        val map = EventParams()
        map.put("trace_id", traceId ?: UUID.randomUUID().toString())
        map.put("slot_id", adBean?.posId ?: "")
        map.put("uid", adBean?.userId ?: "")
        map.put("ad_id", adBean?.adId ?: "")
        map.put("platform", adBean?.adPlatform ?: "")
        StatLogger.logEvent("adn_landing_page_close", map, null)
        if (webView != null) {
            // The WebView is paused, emptied and destroyed in that order, and then the reference
            // is dropped.
            webView?.onPause()
            webView?.removeAllViews()
            webView?.destroy()
            webView = null
        }
        videoPlayer?.release()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
        // Saving the position here lets onVideoStart resume from it.
        VideoProgressCache.put(videoUrl + adBean?.adId, position.toLong())
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        // Playback restarts on return only when the player reports state 6 or 7.
        if (videoPlayer?.getVideoState() == 6 || videoPlayer?.getVideoState() == 7) {
            videoPlayer?.player?.play()
        }
    }
}
