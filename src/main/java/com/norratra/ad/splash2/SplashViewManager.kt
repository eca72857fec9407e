/*
 * Builds and drives a full-screen splash ad view inside a host container, showing a video, a still
 * picture or a transparent media clip, then layering skip button, app logo, volume toggle,
 * interaction widget and ad badge on top. SplashViewManager owns one SplashAdView and posts each
 * overlay onto it, so overlays attach after the current main-thread message in the order they were
 * posted. Playback, the skip countdown and a 200 ms exposure loop run until finishAd, the single
 * teardown path shared by skip, click and video-end handling. Exposure, clicks, mute changes and
 * the scroll summary go through SplashEventForwarder.
 */
package com.norratra.ad.splash2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.norratra.ad.adapter.mad.splash.MADBaseSplashAdapter
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.asset.ThrowableLogger
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.SafeJob
import com.norratra.ad.bitmap.BitmapLoader
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.logging.AdDebugLogger
import com.norratra.ad.logging.CardLogger
import com.norratra.ad.operation.internal.splash.bean.SplashAdBean
import com.norratra.ad.operation.internal.splash.view.SplashAdView
import com.norratra.ad.image2.ShakeScrollConfig
import com.norratra.ad.splash3.SplashGuideWidget
import com.norratra.ad.splash3.SplashShakeWidget
import com.norratra.ad.splash3.SplashSwipeCardWidget
import com.norratra.ad.http.StringLogger
import com.norratra.ad.tmead.integration.TMETransparentMediaView
import com.norratra.ad.util.BitmapUtils
import com.norratra.ad.util.ScreenUtils2 as DensityUtils
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.ScreenUtils2 as ScreenUtils
import com.norratra.ad.util.ViewUtils2 as ViewUtils
import com.norratra.ad.store.VideoCache
import com.norratra.ad.widget.swipe.SwipeConfig
import com.norratra.adsdk.R

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

/**
 * Holds the per-ad view state for one splash showing. It is driven from the main thread: its
 * Handler is bound to the main looper and every overlay is added through splashAdView.post. The
 * nullable views let the host supply its own skip button, logo, ad label or Wi-Fi preload text;
 * when a slot is null, the manager builds its own view or leaves that part out.
 */
class SplashViewManager(
    val context: Context,
    val splashAdBean: SplashAdBean,
    val posId: String,
    val container: ViewGroup,
    val customSkipView: View?,
    val appLogoView: View?,
    var adLabelView: View?,
    var adLabelLayoutParams: FrameLayout.LayoutParams?,
    splashAdViewCallback: MADBaseSplashAdapter.AdCallback,
    val wifiPreloadView: View?,
    val isVideoAd: Boolean?
) {
    /**
     * Kotlin accepts this assignment only because the adapter's AdCallback type is a
     * SplashAdEventListener.
     */
    val splashAdCallback: SplashAdEventListener = splashAdViewCallback

    /**
     * True from showAdView until finishAd.
     */
    var isShowing = false
    /**
     * Milliseconds of visible time summed by checkExposure.
     */
    var exposureDuration = 0
    /**
     * Wall-clock time of the last exposure tick; 0 means no baseline yet, so the next tick only
     * records the time.
     */
    var lastExposureTickTime = 0L
    var videoView: VideoView? = null
    var transparentMediaView: TMETransparentMediaView? = null
    /**
     * 0 means the ad asked for no button and the whole view is clickable; 1 means an interaction
     * widget is used. It stays 0 until showAdView sets it.
     */
    var interactionType = 0
    var skipView: View? = null
    /**
     * The one interaction widget chosen by setButtonGuideView; finishAd destroys it.
     */
    var adWidget: SplashAdWidget? = null
    /**
     * Set when this manager created its own ad label instead of using one from the host.
     */
    var adLabelCreated = false
    /**
     * Reset and then set inside the posted block of setOperationSplashTopView. It decides whether
     * a built-in Wi-Fi preload text is placed beside the default skip button.
     */
    var hasCustomSkipView = false
    /**
     * The twist, scroll and timing fields below are read only by finishAd, which writes them into
     * the scroll summary report.
     */
    var hadTwistedToRight = false
    var hadTwistedToLeft = false
    var hadScrolledToRight = false
    var hadScrolledToLeft = false
    var scrollSuccess = false
    var scrollStartTime = 0L
    /**
     * scrollInitTime and scrollStartTime are epoch-style milliseconds; finishAd reports their
     * difference only when both are positive and start is later than init.
     */
    var scrollInitTime = 0L
    var hasVideo = false
    var scrollActive = false
    /**
     * null until the user taps the volume icon; afterwards true or false records the user's
     * choice, which updateVideoVolume respects.
     */
    var userMuted: Boolean? = null
    var maxDegreeValueToLeft: Double
    var maxDegreeValueToRight: Double
    /**
     * Guards the scroll summary in finishAd so it is reported at most once, even when finishAd
     * runs several times.
     */
    val scrollReported: AtomicBoolean
    val splashAdView: SplashAdView
    val handler: Handler
    val eventReporter: SplashEventForwarder
    val countDownTimer: SkipCountdownTimer

    init {
        ScreenUtils.getScreenWidth(context)
        ScreenUtils.getScreenWidth(context)
        // Sentinels meaning "no degree recorded yet"
        maxDegreeValueToLeft = Int.MIN_VALUE.toDouble()
        maxDegreeValueToRight = Int.MAX_VALUE.toDouble()
        scrollReported = AtomicBoolean(false)
        // AdLifeCycle receives this manager, so the ad view can call back into it.
        splashAdView = SplashAdView(context, AdLifeCycle(this), posId, isVideoAd)
        // Bound to the main looper; it runs the exposure loop, and finishAd clears every callback
        // on it.
        handler = Handler(Looper.getMainLooper())
        eventReporter = SplashEventForwarder(this)
        splashAdView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // exposureTime is taken as seconds (the skip label shows it with an "s" suffix); for
        // example, 5 becomes a 5000 ms countdown.
        val exposureTimeMillis = splashAdBean.exposureTime * 1000L
        countDownTimer = SkipCountdownTimer(this, exposureTimeMillis)
        // A tap on the whole ad counts as a click when no button is used, when the ad allows
        // full-area clicks, or when it is a preview of one of the no-decoration materials.
        // Otherwise only the widget handles clicks.
        splashAdView.setOnClickListener {
            if (interactionType == 0 || splashAdBean.isAllAreaClick == 1
                || splashAdBean.adMaterialId in NO_DECORATION_MATERIAL_IDS && splashAdBean.isPreviewAd == true
            ) {
                onAdClick()
            }
        }
    }

    /** The transparent (alpha) media view, when the ad plays one. */
    val animMediaView: TMETransparentMediaView?
        get() = transparentMediaView

    /**
     * Shows the ad in the container: the video (falling back to the picture on a video error) or
     * the picture, then the skip button, logo, volume button, interaction widget and ad badge.
     * The countdown starts with the picture, or with the video's start; exposure is then checked
     * every 200 ms.
     */
    fun showAdView(imgPath: String, videoPath: String, topMargin: Int, leftMargin: Int, isVideo: Boolean) {
        // Flow: choose video or picture, attach splashAdView to the container, then post the
        // overlays in a fixed order, report the show and start the exposure loop.
        CoreLog.i("SplashViewManager", "showAdView isVideo:" + isVideo + ", top:" + topMargin + ", left:" + leftMargin)
        isShowing = true
        // Video is used only when both the flag and a non-empty path are present; isVideo=true
        // with "" falls back to the picture.
        hasVideo = isVideo && videoPath.isNotEmpty()
        // The interaction widget (button guide, shake or swipe) is used unless the ad asks for
        // no button.
        interactionType = if (splashAdBean.needButton == false) 0 else 1
        // For video, the countdown is started by the player listener on start or on error, not
        // here.
        if (hasVideo) {
            addVideoView(videoPath, imgPath)
        } else {
            ViewUtils.removeFromParent(splashAdView)
            container.addView(splashAdView)
            // true means the image path was empty and finishAd(0) has already run, so nothing more
            // may be added or reported.
            if (showPicture(imgPath)) {
                return
            }
            // For a picture, the countdown starts before the bitmap finishes loading, because
            // showPicture loads asynchronously.
            countDownTimer.start()
        }
        // Each of these posts its views onto splashAdView. Posting order decides stacking order,
        // so the widget and the ad logo end up above the skip row and the logo.
        setOperationSplashTopView()
        showAppLogo()
        setVolumeButton()
        setButtonGuideView()
        addOperationSplashAdLogo()
        eventReporter.onAdShown()
        // Starts the repeating 200 ms exposure tick; finishAd stops it by clearing the handler.
        checkExposure()
    }

    /**
     * Single teardown path. It cancels the countdown, reports the scroll summary once, stops the
     * exposure loop, reports the finish type, releases the video and transparent media players,
     * and destroys the widget. Apart from the guarded scroll report, every step runs again on each
     * call.
     */
    fun finishAd(type: Int) {
        CardLogger.log("finishAd ", type, "SplashViewManager")
        // The timer is locked while it is marked cancelled and its pending message 1 is removed,
        // so the cancellation and the removal are not interleaved with other work synchronized on
        // the same timer.
        val timer = countDownTimer
        synchronized(timer) {
            timer.cancelled = true
            timer.handler.removeMessages(1)
        }
        val scrollSplashEnable = splashAdBean.scrollSplashEnable
        // compareAndSet makes the summary one-shot: a second finishAd, from skip and then video
        // end for example, finds the flag already true and skips the report.
        if (scrollSplashEnable != null && scrollSplashEnable == 1 && scrollReported.compareAndSet(false, true)) {
            val reporter = eventReporter
            val json = JSONObject()
            // Degree keys are left out while still at their sentinel values, so the JSON carries
            // only angles that were actually recorded.
            val maxLeft = maxDegreeValueToLeft
            if (maxLeft != Int.MIN_VALUE.toDouble()) {
                json.put("maxDegreeValueToLeft", maxLeft)
            }
            val maxRight = maxDegreeValueToRight
            if (maxRight != Int.MAX_VALUE.toDouble()) {
                json.put("maxDegreeValueToRight", maxRight)
            }
            // Flags are sent as the strings "1" and "0", not as JSON booleans.
            json.put("hadTwistedToRight", if (hadTwistedToRight) "1" else "0")
            json.put("hadTwistedToLeft", if (hadTwistedToLeft) "1" else "0")
            json.put("hadScrolledToRight", if (hadScrolledToRight) "1" else "0")
            json.put("hadScrolledToLeft", if (hadScrolledToLeft) "1" else "0")
            json.put("scrollSuccess", if (scrollSuccess) "1" else "0")
            // Example: init 1000 and start 1600 put scrollTriggerTime 600. Init 1600 and start
            // 1600 log an error and leave the key out. If either value is 0, nothing is added.
            val startTime = scrollStartTime
            if (startTime > 0L) {
                val initTime = scrollInitTime
                if (initTime > 0L) {
                    val triggerTime = startTime - initTime
                    if (triggerTime > 0L) {
                        json.put("scrollTriggerTime", triggerTime)
                    } else {
                        CoreLog.e(
                            "SplashViewManager",
                            "scrollTriggerTime error, scrollStartTime:" + scrollStartTime + ", scrollInitTime:" + scrollInitTime
                        )
                    }
                }
            }
            // The summary goes out as event 18 with the JSON text as payload.
            val jsonString = json.toString()
            reporter.reportAdEvent(18, jsonString)
        }
        isShowing = false
        // Passing null removes every pending callback, which ends the checkExposure loop.
        handler.removeCallbacksAndMessages(null)
        // Resetting the baseline means any later exposure tick starts a new interval instead of
        // counting the time since the last tick.
        lastExposureTickTime = 0L
        eventReporter.onAdFinish(type)
        // The video is muted before its player gets message 4 and its saved play position is
        // dropped from VideoCache.
        videoView?.mute()
        val video = videoView
        if (video != null) {
            VideoCache.removePlayPosition(video.playSeq)
            // Pending player messages are cleared first, so message 4 is the last one the async
            // player handles.
            val playerHandler = video.asyncMediaPlayer
            playerHandler.removeAllMessages()
            playerHandler.sendEmptyMessageWhat(4)
            CoreLog.i("VideoView", "release now," + System.identityHashCode(video))
        }
        transparentMediaView?.release()
        adWidget?.destroy()
    }

    /**
     * Reports the click, passing 18 only for scroll-enabled ads, then finishes with type 3. Every
     * click path here (whole view, video, widgets, guide) goes through this method.
     */
    fun onAdClick() {
        val reporter = eventReporter
        val scrollSplashEnable = splashAdBean.scrollSplashEnable
        // A null or non-1 scrollSplashEnable sends null as the second argument.
        reporter.onAdClick(null, if (scrollSplashEnable == null || scrollSplashEnable != 1) null else 18)
        finishAd(3)
    }

    /**
     * Shows the host's app logo docked at the bottom. When no button is used, it also adds a
     * built-in ad label if the host gave none.
     */
    fun showAppLogo() {
        if (appLogoView != null) {
            // The logo is hidden with INVISIBLE rather than GONE, so it keeps its space in the
            // host's layout.
            if (splashAdBean.needShowAppLogo && splashAdBean.adMaterialId !in NO_DECORATION_MATERIAL_IDS) {
                appLogoView.visibility = View.VISIBLE
                // A logo that already has a parent is only made visible and is not re-parented. In
                // that case no built-in label is created either.
                if (appLogoView.parent != null) {
                    return
                }
                // The wrapper spans the full width and is constrained to the bottom-start of
                // splashAdView.
                val layout = ConstraintLayout(context)
                val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.bottomToBottom = 0
                params.startToStart = 0
                layout.addView(appLogoView)
                // Adding inside post lets splashAdView finish being attached to the container
                // first.
                splashAdView.post {
                    splashAdView.addView(layout, params)
                    // With an interaction widget (type 1), no built-in ad label is added.
                    if (interactionType == 1) {
                        return@post
                    }
                    // A host-supplied adLabelView is left as it is; only a null slot gets a new
                    // label.
                    if (adLabelView == null) {
                        adLabelCreated = true
                        val labelContext = container.context
                        val label = TextView(labelContext)
                        label.text = "\u5e7f\u544a"
                        label.setShadowLayer(1.0f, 0.0f, 1.0f, Color.parseColor("#6C6C6C"))
                        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
                        label.setTextColor(labelContext.resources.getColor(android.R.color.white))
                        // Host layout params win. The default is top-start at status bar height
                        // plus 40 dp down and 13 dp in; for example, a 72 px status bar at density
                        // 3 gives a top margin of 72 + 120 = 192 px.
                        if (adLabelLayoutParams == null) {
                            val labelParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            adLabelLayoutParams = labelParams
                            adLabelLayoutParams!!.gravity = Gravity.TOP or Gravity.START
                            val offset = DensityUtils.dp2px(context, 40.0f)
                            adLabelLayoutParams!!.topMargin = ScreenUtils.getStatusBarHeight(context) + offset
                            adLabelLayoutParams!!.leftMargin = DensityUtils.dp2px(context, 13.0f)
                        }
                        // The created label and its params are stored back into the fields, so
                        // later reads see this label.
                        label.layoutParams = adLabelLayoutParams!!
                        adLabelView = label
                        splashAdView.addView(label)
                    }
                }
            } else {
                appLogoView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Builds the top-right row with a skip button and an optional Wi-Fi preload note. It does
     * nothing for the no-decoration materials.
     */
    fun setOperationSplashTopView() {
        if (splashAdBean.adMaterialId in NO_DECORATION_MATERIAL_IDS) {
            CoreLog.i("SplashViewManager", "setOperationSplashTopView " + splashAdBean.adMaterialId + " return")
            return
        }
        // The row sits 22.8 dp from the right and 21 dp from the top of splashAdView.
        val layout = ConstraintLayout(context)
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topToTop = 0
        params.endToEnd = 0
        params.rightMargin = DensityUtils.dp2px(context, 22.8f)
        params.topMargin = DensityUtils.dp2px(context, 21.0f)
        // The host's skip view is stored before the post, so skipView is already set when the
        // posted block runs.
        if (customSkipView != null) {
            skipView = customSkipView
        }
        splashAdView.post {
            splashAdView.addView(layout, params)
            // Reset inside the post so the flag reflects what this block actually installed.
            hasCustomSkipView = false
            // If wiring the custom skip view throws, the default skip text is built in the same
            // row instead.
            try {
                if (customSkipView != null) {
                    skipView?.visibility = View.VISIBLE
                    skipView?.setOnClickListener {
                        CoreLog.d("SplashViewManager", "setOperationSplashTopView skip click")
                        eventReporter.onSkipClick()
                        finishAd(1)
                    }
                    hasCustomSkipView = true
                } else {
                    addSkipView(layout)
                }
            } catch (e: Exception) {
                CoreLog.d("SplashViewManager", "setOperationSplashTopView ex:" + e.message + " ")
                addSkipView(layout)
            }
            // Without the showWifiPreload flag, the row holds only the skip button.
            if (!splashAdBean.showWifiPreload) {
                return@post
            }
            // A host Wi-Fi view that is a TextView is only made visible. A non-TextView is ignored
            // and treated as absent.
            if (wifiPreloadView != null && wifiPreloadView is TextView) {
                wifiPreloadView.visibility = View.VISIBLE
            } else if (!hasCustomSkipView) {
                val wifiText = TextView(context)
                wifiText.text = "\u5df2WIFI\u9884\u52a0\u8f7d"
                wifiText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.5f)
                wifiText.setShadowLayer(4.0f, 0.0f, 2.0f, Color.parseColor("#33000000"))
                wifiText.setTextColor(Color.parseColor("#E8E8E8"))
                val wifiParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Anchors the note to the left of the view carrying tme_ad_tv_skip, the id
                // addSkipView gives the default skip text in this same layout.
                wifiParams.endToStart = R.id.tme_ad_tv_skip
                wifiParams.topToTop = 0
                wifiParams.bottomToBottom = 0
                wifiParams.rightMargin = DensityUtils.dp2px(context, 7.7f)
                layout.addView(wifiText, wifiParams)
            }
        }
    }

    /**
     * Adds a 30 dp mute toggle at the bottom-right (20 dp from the right, 42 dp up) for video ads
     * that have muteBtnFlag set.
     */
    fun setVolumeButton() {
        if (splashAdBean.adMaterialId in NO_DECORATION_MATERIAL_IDS) {
            CoreLog.i("SplashViewManager", "setVolumeButton " + splashAdBean.adMaterialId + " return")
            return
        }
        // Either the constructor's isVideoAd or a video actually chosen in showAdView qualifies.
        if ((isVideoAd == true || hasVideo) && splashAdBean.muteBtnFlag) {
            val volumeIcon = ImageView(context)
            volumeIcon.scaleType = ImageView.ScaleType.FIT_XY
            val params = ConstraintLayout.LayoutParams(DensityUtils.dp2px(context, 30.0f), DensityUtils.dp2px(context, 30.0f))
            params.bottomToBottom = 0
            params.endToEnd = 0
            params.rightMargin = DensityUtils.dp2px(context, 20.0f)
            params.bottomMargin = DensityUtils.dp2px(context, 42.0f)
            // The starting icon matches how addVideoView starts the sound. It shows closed when
            // isMutePlay is set, or on a hot launch with adSource 12; otherwise it shows open.
            if (!splashAdBean.isMutePlay) {
                if (splashAdBean.hotLaunch) {
                    val adSource = splashAdBean.adSource
                    if (adSource != null && adSource == 12L) {
                        volumeIcon.setImageResource(R.drawable.tme_ad_splash_volume_close)
                    } else {
                        volumeIcon.setImageResource(R.drawable.tme_ad_splash_volume_open)
                    }
                } else {
                    volumeIcon.setImageResource(R.drawable.tme_ad_splash_volume_open)
                }
            } else {
                volumeIcon.setImageResource(R.drawable.tme_ad_splash_volume_close)
            }
            // Toggle: if the video is not muted and the user has not muted it, mute. Any other
            // state unmutes. Example: with sound on and userMuted null, the first tap mutes; with
            // isMutePlay the player starts muted, so the first tap unmutes.
            volumeIcon.setOnClickListener {
                val video = videoView
                if (video == null || !video.muted) {
                    val muted = userMuted
                    if (muted != true) {
                        userMuted = true
                        volumeIcon.setImageResource(R.drawable.tme_ad_splash_volume_close)
                        videoView?.mute()
                        eventReporter.onMuteChange(userMuted == true)
                        return@setOnClickListener
                    }
                }
                // Unmuting takes audio focus and sends message 7 to the async player, the same
                // message addVideoView uses to start with sound.
                userMuted = false
                videoView?.setPlayWithAudioFocus(true)
                videoView?.asyncMediaPlayer?.sendEmptyMessageWhat(7)
                volumeIcon.setImageResource(R.drawable.tme_ad_splash_volume_open)
                eventReporter.onMuteChange(userMuted == true)
            }
            // Posted after the top row and the logo, so the icon is stacked above them.
            splashAdView.post {
                splashAdView.addView(volumeIcon, params)
            }
        }
    }

    /**
     * The widget's final lambda routes its click to onAdClick.
     */
    fun createShakeWidget(): SplashShakeWidget {
        return SplashShakeWidget(context, splashAdBean, SplashShakeListener(this)) { onAdClick() }
    }

    /**
     * Picks and configures the single interaction widget. A scroll-enabled ad gets the shake
     * widget; one of materials 100023, 100024, 100071 or 100072 gets the swipe card; any other ad
     * gets the guide widget. The choice is posted onto splashAdView and started there.
     */
    fun setButtonGuideView() {
        if (interactionType != 1) {
            return
        }
        // Full-area click ads need no widget, because the ad view's own click listener covers
        // them.
        if (splashAdBean.isAllAreaClick == 1) {
            return
        }
        if (splashAdBean.adMaterialId in NO_DECORATION_MATERIAL_IDS) {
            CoreLog.i("SplashViewManager", "setButtonGuideView " + splashAdBean.adMaterialId + " return")
            return
        }
        // This check runs only when needButton is not false; with needButton false,
        // interactionType is 0 and the method has already returned above.
        if (splashAdBean.needButton == false) {
            val adSource = splashAdBean.adSource
            if (adSource != null && adSource == 12L) {
                CoreLog.i("SplashViewManager", "setButtonGuideView button not show")
                return
            }
        }
        // The shake widget is always built first, and its adBean is used to read the scroll
        // settings. It is kept only if a shake config results.
        val shakeWidget = createShakeWidget()
        var widget: SplashAdWidget = shakeWidget
        val scrollSplashEnable = shakeWidget.adBean.scrollSplashEnable
        var swipeConfig: SwipeConfig? = null
        val shakeConfig: ShakeScrollConfig?
        if (scrollSplashEnable == null || scrollSplashEnable != 1) {
            shakeConfig = null
        } else {
            // Built only for scroll-enabled ads. Each setting below replaces the config default
            // only when the bean value is present and passes its range check.
            shakeConfig = ShakeScrollConfig()
            if (!TextUtils.isEmpty(shakeWidget.adBean.scrollIconImage)) {
                val scrollIconImage = shakeWidget.adBean.scrollIconImage
                // The icon is used only if already cached on disk; a missing file leaves
                // scrollIcon unset instead of loading it here.
                val iconCachePath = FileUtils.getImageCachePath(scrollIconImage ?: "")
                val localPath = if (FileUtils.fileExists(iconCachePath)) iconCachePath else ""
                if (localPath.length > 0) {
                    val bitmap: Bitmap? = try {
                        BitmapUtils.decodeBitmapFromFile(java.io.File(localPath), null)
                    } catch (e: Throwable) {
                        ThrowableLogger.log(
                            e, StringBuilder("generateShakeScrollConfig iconBimap error, "),
                            "SplashShakeScrollWidget"
                        )
                        null
                    }
                    if (bitmap != null) {
                        CoreLog.i("SplashShakeScrollWidget", "set bitmap")
                        shakeConfig.scrollIcon = bitmap
                    }
                }
            }
            val scrollA = shakeWidget.adBean.scrollA
            if (scrollA != null) {
                val degree = scrollA.toDouble().toInt()
                if (degree > 0 && degree < 360) {
                    shakeConfig.degreeA = degree
                }
                CardLogger.log("scrollA:", degree, "SplashShakeScrollWidget")
            }
            val scrollB = shakeWidget.adBean.scrollB
            if (scrollB != null) {
                val degree = scrollB.toDouble().toInt()
                if (degree > 0 && degree < 360) {
                    shakeConfig.degreeB = degree
                }
                CardLogger.log("degreeB:", degree, "SplashShakeScrollWidget")
            }
            val scrollT = shakeWidget.adBean.scrollT
            if (scrollT != null) {
                val value = scrollT.toDouble().toInt()
                if (value > 0) {
                    shakeConfig.scrollTotalTime = value
                }
                CardLogger.log("scrollT:", value, "SplashShakeScrollWidget")
            }
            val scrollMainText = shakeWidget.adBean.scrollMainText
            if (scrollMainText != null) {
                if (!TextUtils.isEmpty(scrollMainText)) {
                    shakeConfig.mainContent = scrollMainText
                }
                CoreLog.i("SplashShakeScrollWidget", "scrollMainText:" + scrollMainText)
            }
            val scrollSubText = shakeWidget.adBean.scrollSubText
            if (scrollSubText != null) {
                if (!TextUtils.isEmpty(scrollSubText)) {
                    shakeConfig.subContent = scrollSubText
                }
                CoreLog.i("SplashShakeScrollWidget", "scrollSubText:" + scrollSubText)
            }
            val scrollActionMode = shakeWidget.adBean.scrollActionMode
            // Stored one higher than the bean value. Null gives 1, 2 gives 3, and 5 gives 6, which
            // falls back to 1. The log subtracts 1 again to show the original value.
            var actionMode = (scrollActionMode ?: 0) + 1
            if (actionMode > 3 || actionMode <= 0) {
                actionMode = 1
            }
            if (actionMode != 0) {
                shakeConfig.shakeScrollJumpType = actionMode
            }
            CoreLog.i("SplashShakeScrollWidget", "scrollActionMode:" + (actionMode - 1))
            val scrollIconShow = shakeWidget.adBean.scrollIconShow
            // Also shifted up by one, with a default of 2 + 1 = 3. For example, 0 gives 1, and 7
            // gives 8, which falls back to 3.
            var iconShow = (scrollIconShow ?: 2) + 1
            if (iconShow > 3 || iconShow <= 0) {
                iconShow = 3
            }
            if (iconShow != 0) {
                shakeConfig.shakeScrollGuideIconType = iconShow
            }
            CoreLog.i("SplashShakeScrollWidget", "scrollIconShow:" + (iconShow - 1))
            // Screen size feeds the ratio fields below (button height, scroll distance, bar
            // height).
            val screenWidth = ScreenUtils.getScreenWidth(shakeWidget.context)
            val screenHeight = ScreenUtils.getScreenHeight(shakeWidget.context)
            StringLogger.log(
                "generateShakeScrollConfig, screenWidth:", screenWidth, ", screenHeight:", screenHeight,
                "SplashShakeScrollWidget"
            )
            val scrollIconHeight = shakeWidget.adBean.scrollIconHeight
            if (scrollIconHeight != null) {
                val iconHeight = scrollIconHeight.toDouble().toInt()
                if (iconHeight > 0) {
                    shakeConfig.iconHeight = iconHeight
                }
                CardLogger.log("scrollIconHeight:", iconHeight, "SplashShakeScrollWidget")
            }
            val scrollColor = shakeWidget.adBean.scrollColor
            if (scrollColor != null) {
                // The integer becomes "#" plus its hex digits; for example, 0xFF3366 gives
                // "#ff3366". Fewer than six hex digits, such as 255 giving "#ff", make parseColor
                // throw, which is logged and leaves the default color.
                val colorValue = scrollColor.toInt()
                try {
                    shakeConfig.backgroundHighLightColor = Color.parseColor("#" + Integer.toHexString(colorValue))
                } catch (e: Throwable) {
                    ThrowableLogger.log(e, StringBuilder("parse color error:"), "SplashShakeScrollWidget")
                }
            }
            val scrollHeight = shakeWidget.adBean.scrollHeight
            if (scrollHeight != null) {
                val ratio = scrollHeight.toDouble()
                if (ratio > 0.0 && ratio < 1.0) {
                    val widgetContext = shakeWidget.context
                    // The button height is the screen-height share minus 80 dp (unit 1 is dip).
                    // Example: 0.5 of 2000 px at density 3 gives 1000 - 240 = 760 px. A negative
                    // result is clamped to 1.
                    var height = (screenHeight * ratio).toInt() - TypedValue.applyDimension(
                        1, 80.0f,
                        widgetContext.applicationContext.resources.displayMetrics
                    ).toInt()
                    if (height < 0) {
                        height = 1
                    }
                    if (height > 0) {
                        shakeConfig.scrollButtonHeight = height
                    }
                }
            }
            // The button height never ends below 1 px, whether the ratio was missing, out of range
            // or too small.
            if (shakeConfig.scrollButtonHeight <= 0) {
                shakeConfig.scrollButtonHeight = 1
            }
            val builder = StringBuilder("scrollHeight:")
            val scrollHeightValue = shakeWidget.adBean.scrollHeight
            AdDebugLogger.log(
                builder.append(scrollHeightValue ?: 0).append(", result:"),
                shakeConfig.scrollButtonHeight, "SplashShakeScrollWidget"
            )
            val scrollDistance = shakeWidget.adBean.scrollDistance
            if (scrollDistance != null) {
                val ratio = scrollDistance.toDouble()
                if (ratio > 0.0 && ratio < 1.0) {
                    // One ratio sets both directions: 0.3 of a 1080 px wide screen gives 324 px
                    // left and 324 px right.
                    val distance = (screenWidth * ratio).toInt()
                    if (distance > 0) {
                        shakeConfig.leftScrollDistance = distance
                    }
                    if (distance > 0) {
                        shakeConfig.rightScrollDistance = distance
                    }
                }
                AdDebugLogger.log(
                    StringBuilder("scrollDistance:").append(ratio).append(", result:"),
                    shakeConfig.leftScrollDistance, "SplashShakeScrollWidget"
                )
            }
            // The bar height is a plain share of screen height with no 80 dp offset; for example,
            // 0.1 of 2000 gives 200.
            val scrollBarHeight = shakeWidget.adBean.scrollBarHeight
            if (scrollBarHeight != null) {
                val ratio = scrollBarHeight.toDouble()
                if (ratio > 0.0 && ratio < 1.0) {
                    val barHeight = (screenHeight * ratio).toInt()
                    if (barHeight > 0) {
                        shakeConfig.scrollBarHeight = barHeight
                    }
                }
                AdDebugLogger.log(
                    StringBuilder("scrollBarHeight:").append(ratio).append(", result:"),
                    shakeConfig.scrollBarHeight, "SplashShakeScrollWidget"
                )
            }
            // A null sensor type defaults to "MIX". Matching ignores case, and any unknown name
            // maps to 3, the same code as MIX.
            val sensorType = shakeWidget.adBean.sensorType ?: "MIX"
            val upperSensorType = sensorType.uppercase(Locale.ENGLISH)
            shakeConfig.sensorType = when (upperSensorType) {
                "ACCELEROMETER" -> 1
                "ORIENTATION" -> 2
                "MIX" -> 3
                else -> 3
            }
            // All three orientation protections are on unless the bean sets them to false.
            shakeConfig.enableOrientationInitDegreeProtect =
                shakeWidget.adBean.enableOrientationInitDegreeProtect ?: true
            shakeConfig.enableOrientationMinXProtect = shakeWidget.adBean.enableOrientationMinXProtect ?: true
            shakeConfig.enableOrientationMinYProtect = shakeWidget.adBean.enableOrientationMinYProtect ?: true
            CoreLog.i("SplashShakeScrollWidget", "generateShakeScrollConfig:" + shakeConfig)
        }
        // Without a shake config, the swipe card widget replaces the shake widget as the
        // candidate.
        if (shakeConfig == null) {
            val swipeCardListener = SwipeCardListener(this)
            val swipeCardWidget = SplashSwipeCardWidget(context, splashAdBean, swipeCardListener)
            widget = swipeCardWidget
            // Material ids are compared as strings, so a null id takes the not-swipe-card branch.
            if ("100023" != swipeCardWidget.adBean.adMaterialId?.toString()
                && "100024" != swipeCardWidget.adBean.adMaterialId?.toString()
                && "100071" != swipeCardWidget.adBean.adMaterialId?.toString()
                && "100072" != swipeCardWidget.adBean.adMaterialId?.toString()
            ) {
                CoreLog.i(
                    "SplashSwipeCardWidget",
                    "not swipe card, ad material id:" + swipeCardWidget.adBean.adMaterialId
                )
            } else {
                // Copies the swipe settings field by field; a null field keeps the SwipeConfig
                // default.
                val config = SwipeConfig()
                val slideSplashAreaBoundary = swipeCardWidget.adBean.slideSplashAreaBoundary
                // The four boundary rates are copied as doubles into the swipe hot area.
                if (slideSplashAreaBoundary != null) {
                    val hotArea = SwipeConfig.HotArea()
                    val marginLeftRate = slideSplashAreaBoundary.marginLeftRate
                    if (marginLeftRate != null) {
                        hotArea.leftMargin = marginLeftRate.toDouble()
                    }
                    val marginRightRate = slideSplashAreaBoundary.marginRightRate
                    if (marginRightRate != null) {
                        hotArea.rightMargin = marginRightRate.toDouble()
                    }
                    val marginBottomRate = slideSplashAreaBoundary.marginBottomRate
                    if (marginBottomRate != null) {
                        hotArea.bottomRatio = marginBottomRate.toDouble()
                    }
                    val areaAspectRadio = slideSplashAreaBoundary.areaAspectRadio
                    if (areaAspectRadio != null) {
                        hotArea.heightRatio = areaAspectRadio.toDouble()
                    }
                    config.hotArea = hotArea
                }
                val slideSplashIsShowTrack = swipeCardWidget.adBean.slideSplashIsShowTrack
                if (slideSplashIsShowTrack != null) {
                    config.gestureVisible = slideSplashIsShowTrack.toInt() == 1
                }
                // The color is stored as the original string only if parseColor accepts it; a bad
                // value is logged and dropped.
                val slideSplashColor = swipeCardWidget.adBean.slideSplashColor
                if (slideSplashColor != null) {
                    try {
                        Color.parseColor(slideSplashColor)
                        config.gestureColor = slideSplashColor
                    } catch (e: Throwable) {
                        CoreLog.w("SplashSwipeCardWidget", "generateSwipeCardConfig color invalid:" + slideSplashColor)
                    }
                }
                val slideSplashWidth = swipeCardWidget.adBean.slideSplashWidth
                if (slideSplashWidth != null) {
                    config.gestureStrokeWidthDp = slideSplashWidth.toDouble()
                }
                val slideSplashSensitiveness = swipeCardWidget.adBean.slideSplashSensitiveness
                if (slideSplashSensitiveness != null) {
                    config.slideValidHeightDp = slideSplashSensitiveness.toDouble()
                }
                val slideSplashTriggerMaxAngle = swipeCardWidget.adBean.slideSplashTriggerMaxAngle
                if (slideSplashTriggerMaxAngle != null) {
                    config.minSlideAngle = slideSplashTriggerMaxAngle.toDouble().toInt()
                }
                // The four judgment angles a to d are truncated to ints for the primary start and
                // sweep and the secondary start and end.
                val slideSplashJudgmentAngle = swipeCardWidget.adBean.slideSplashJudgmentAngle
                if (slideSplashJudgmentAngle != null) {
                    val angleRange = SwipeConfig.AngleRange()
                    val angleA = slideSplashJudgmentAngle.a
                    if (angleA != null) {
                        angleRange.startAngle = angleA.toDouble().toInt()
                    }
                    val angleB = slideSplashJudgmentAngle.b
                    if (angleB != null) {
                        angleRange.sweepAngle = angleB.toDouble().toInt()
                    }
                    val angleC = slideSplashJudgmentAngle.c
                    if (angleC != null) {
                        angleRange.secondaryStartAngle = angleC.toDouble().toInt()
                    }
                    val angleD = slideSplashJudgmentAngle.d
                    if (angleD != null) {
                        angleRange.secondaryEndAngle = angleD.toDouble().toInt()
                    }
                    config.angleRange = angleRange
                }
                swipeCardWidget.adBean.slideSplashHeightRate
                val slideSplashIconImage = swipeCardWidget.adBean.slideSplashIconImage
                if (slideSplashIconImage != null) {
                    config.imageUrl = slideSplashIconImage
                }
                val slideSplashIconText = swipeCardWidget.adBean.slideSplashIconText
                if (slideSplashIconText != null) {
                    config.webpUrl = slideSplashIconText
                }
                val slideSplashGuideImage = swipeCardWidget.adBean.slideSplashGuideImage
                if (slideSplashGuideImage != null) {
                    config.gifUrl = slideSplashGuideImage
                }
                val slideSplashIconSubText = swipeCardWidget.adBean.slideSplashIconSubText
                if (slideSplashIconSubText != null) {
                    config.bannerUrl = slideSplashIconSubText
                }
                val slideSplashClickBoundary = swipeCardWidget.adBean.slideSplashClickBoundary
                if (slideSplashClickBoundary != null) {
                    val clickArea = SwipeConfig.HotArea()
                    val marginLeftRate = slideSplashClickBoundary.marginLeftRate
                    if (marginLeftRate != null) {
                        clickArea.leftMargin = marginLeftRate.toDouble()
                    }
                    val marginRightRate = slideSplashClickBoundary.marginRightRate
                    if (marginRightRate != null) {
                        clickArea.rightMargin = marginRightRate.toDouble()
                    }
                    val marginBottomRate = slideSplashClickBoundary.marginBottomRate
                    if (marginBottomRate != null) {
                        clickArea.bottomRatio = marginBottomRate.toDouble()
                    }
                    val areaAspectRadio = slideSplashClickBoundary.areaAspectRadio
                    if (areaAspectRadio != null) {
                        clickArea.heightRatio = areaAspectRadio.toDouble()
                    }
                    config.clickArea = clickArea
                }
                // A click on the card stays enabled unless the bean's show-guide value is exactly
                // 0.
                val slideSplashSplashShowGuide = swipeCardWidget.adBean.slideSplashSplashShowGuide
                config.clickEnabled = slideSplashSplashShowGuide == null || slideSplashSplashShowGuide != 0
                // Materials 100071 and 100072 turn reporting off and the guide on; 100023 and
                // 100024 keep the config defaults.
                if ("100071" != swipeCardWidget.adBean.adMaterialId?.toString()) {
                    if ("100072" == swipeCardWidget.adBean.adMaterialId?.toString()) {
                        config.reportEnabled = false
                        config.guideVisible = true
                    }
                } else {
                    config.reportEnabled = false
                    config.guideVisible = true
                }
                swipeConfig = config
            }
            // Ads that are not swipe cards fall back to the plain guide widget.
            if (swipeConfig == null) {
                widget = SplashGuideWidget(context, splashAdBean)
            } else {
                swipeCardWidget.swipeConfig = swipeConfig
            }
        } else {
            shakeWidget.shakeScrollConfig = shakeConfig
        }
        // The chosen widget is stored before the post, so the posted block and finishAd see the
        // same instance.
        adWidget = widget
        splashAdView.post {
            // -2 is WRAP_CONTENT. The shake widget gets a fixed 600 dp height; the others wrap
            // their content.
            val params = ConstraintLayout.LayoutParams(
                -2,
                if (adWidget is SplashShakeWidget) DensityUtils.dp2px(context, 600.0f) else -2
            )
            params.bottomToBottom = 0
            params.startToStart = 0
            params.endToEnd = 0
            // Every widget except the swipe card sits 80 dp above the bottom edge.
            if (adWidget !is SplashSwipeCardWidget) {
                params.bottomMargin = TypedValue.applyDimension(
                    1, 80.0f,
                    context.applicationContext.resources.displayMetrics
                ).toInt()
            }
            // start() runs even when getView returns null and nothing was added.
            val widgetView = adWidget?.getView()
            if (widgetView != null) {
                splashAdView.addView(widgetView, params)
            }
            adWidget?.start()
        }
        // This runs right away, not in the post, so the guide's click handler is set before the
        // widget is attached.
        val guideWidget = adWidget
        if (guideWidget is SplashGuideWidget) {
            val guideView = guideWidget.getView()
            if (guideView != null) {
                guideView.setOnClickListener { onAdClick() }
            }
        }
    }

    /**
     * Returns true only for an empty path, after already calling finishAd(0). Otherwise it returns
     * false at once while the bitmap loads in the background, and a null bitmap later finishes the
     * ad with type 0.
     */
    fun showPicture(imgPath: String): Boolean {
        if (imgPath.length == 0) {
            CoreLog.w("SplashViewManager", "showPicture, imgPath is empty, return")
            finishAd(0)
            return true
        }
        CoreLog.d("SplashViewManager", "showAdView showPicture")
        // The bitmap is requested at screen size.
        BitmapLoader.instance.loadBitmap(
            imgPath, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)
        ) { bitmap: Bitmap? ->
            CoreLog.d("SplashViewManager", "cache cache")
            if (bitmap == null) {
                CoreLog.w("SplashViewManager", "showPicture, get bitmap from " + imgPath + " error")
                finishAd(0)
                return@loadBitmap
            }
            // operateImageScaleType 1 stretches the image (FIT_XY); 2 center-crops it. Any other
            // value stretches too but leaves boundsEnabled untouched.
            val scaleType = when (splashAdBean.operateImageScaleType) {
                1 -> "stretchFill"
                2 -> "scaleFill"
                else -> "stretchFillAndClipBounds"
            }
            CoreLog.d("SplashViewManager", "showPicAd, scaleType = " + scaleType)
            val adView = splashAdView
            if (scaleType == "stretchFill") {
                adView.splashImage?.boundsEnabled = false
                adView.splashImage?.scaleType = ImageView.ScaleType.FIT_XY
            } else if (scaleType == "scaleFill") {
                adView.splashImage?.boundsEnabled = false
                adView.splashImage?.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                adView.splashImage?.scaleType = ImageView.ScaleType.FIT_XY
            }
            adView.splashImage?.setImageBitmap(bitmap)
        }
        return false
    }

    /**
     * Plays a transparent media clip full screen and starts the countdown immediately, without
     * waiting for playback to begin.
     */
    fun playTransparentMedia(path: String) {
        ViewUtils.removeFromParent(splashAdView)
        container.addView(splashAdView)
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val builder = TMEMediaOption.newBuilder()
        val useNewAlpha = splashAdBean.useNewAlpha
        // Only useNewAlpha 1 switches to a SurfaceView drawn as a media overlay above other
        // surfaces.
        if (useNewAlpha != null && useNewAlpha == 1) {
            builder.useSurfaceView(true)
            builder.setZOrderMediaOverlayAfterUseSurfaceView(true)
        }
        val option = builder.build()
        // The media view stays referenced in transparentMediaView, so finishAd can release it.
        val mediaView = TMETransparentMediaView(context, option, posId, container)
        transparentMediaView = mediaView
        mediaView.pausedByDeveloper(true)
        transparentMediaView?.setMediaControllerListener(SplashPlayerListener(this))
        transparentMediaView?.setDataSource(path)
        // The view is attached in a later message, after setDataSource and play have already been
        // called.
        splashAdView.post {
            splashAdView.addView(transparentMediaView, params)
        }
        transparentMediaView?.play(false)
        countDownTimer.start()
    }

    // Accumulates visible time and reports exposure once it reaches one second; re-runs every 200 ms
    fun checkExposure() {
        // Example: with ticks at 0, 200, 400, 600, 800 and 1000 ms, the first only sets the
        // baseline, and the total reaches 1000 on the sixth.
        val now = System.currentTimeMillis()
        val lastTick = lastExposureTickTime
        // A zero baseline, at the first tick or after finishAd, starts a new interval without
        // adding time.
        if (lastTick == 0L) {
            lastExposureTickTime = now
        } else {
            // The interval is cast to Int, so very long gaps between ticks would overflow.
            exposureDuration += (now - lastTick).toInt()
            lastExposureTickTime = now
        }
        // Once the total reaches 1000 ms, every following tick calls onAdExposure again, with 18
        // for scroll-enabled ads.
        if (exposureDuration >= 1000) {
            val scrollSplashEnable = splashAdBean.scrollSplashEnable
            eventReporter.onAdExposure(
                if (scrollSplashEnable == null || scrollSplashEnable != 1) null else 18, splashAdView,
                null
            )
        }
        // Re-posts itself without checking isShowing; the loop ends only when finishAd clears the
        // handler.
        handler.postDelayed({ checkExposure() }, 200L)
    }

    /**
     * Plays the video full screen. The countdown starts on the first playback start or on an
     * error, and errors switch to the picture at imgPath.
     */
    fun addVideoView(videoPath: String, imgPath: String) {
        ViewUtils.removeFromParent(splashAdView)
        container.addView(splashAdView)
        // A null bean value means the player does not take audio focus on its own.
        val autoGainAudioFocus = splashAdBean.autoGainAudioFocus ?: false
        CoreLog.d(
            "SplashViewManager",
            "addVideoView, videoPath = " + videoPath + ", autoGainAudioFocus=" + autoGainAudioFocus
        )
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val video = VideoView(context, null, splashAdBean.playSeq, posId)
        videoView = video
        // H.265 retries are turned off, so a decoding failure goes straight to onVideoError and
        // the picture fallback.
        video.setRetryWhenH265Fail(false)
        videoView?.initPlayerAsync(false, false)
        videoView?.setAutoGainAudioFocus(autoGainAudioFocus)
        videoView?.setMediaPlayerListener(object : VideoView.PlaybackListener {
            override fun onVideoPrepare() {}

            override fun onVideoPlay() {}

            override fun onInfoChanged(info: PlayerInfo?) {}

            override fun onVideoBufferingEnd() {}

            override fun onVideoBufferingStart() {}

            // The picture goes into the same splashAdView. For an empty imgPath, showPicture runs
            // finishAd(0) before the countdown is started.
            override fun onVideoError(what: Int, extra: Int) {
                CoreLog.d("SplashViewManager", "onVideoError, show picture!")
                showPicture(imgPath)
                countDownTimer.start()
            }

            override fun onVideoPause() {}

            override fun onVideoReady() {}

            override fun onVideoRelease() {}

            override fun onVideoResume() {}

            // The skip countdown is tied to actual playback start, so slow preparation does not
            // use up display time.
            override fun onVideoStart() {
                countDownTimer.start()
                eventReporter.onVideoStart()
            }

            override fun onVideoStarted() {}

            override fun onVideoStop() {}

            // End of playback is reported with 0. Only the no-decoration materials close the ad
            // here, with type 4; others stay on screen until skip, click or countdown.
            override fun onVideoEnd(replacedWithCache: Boolean) {
                val runnable = Runnable {
                    eventReporter.onVideoEnd(0)
                    if (splashAdBean.adMaterialId in NO_DECORATION_MATERIAL_IDS) {
                        finishAd(4)
                    }
                }
                // Run at the front of the main thread queue
                if (ExecutorUtils.isMainThread()) {
                    // On the main thread the wrapped runnable runs inline; from another thread it
                    // jumps ahead of queued main-thread messages.
                    SafeJob.wrap(runnable, true).run()
                } else {
                    // Falls back to postAtFrontOfQueue when no Message could be obtained.
                    val message = ExecutorUtils.obtainMessage(runnable, true)
                    if (message != null) {
                        ExecutorUtils.getMainHandler().sendMessageAtFrontOfQueue(message)
                    } else {
                        ExecutorUtils.getMainHandler().postAtFrontOfQueue(runnable)
                    }
                }
            }
        })
        // Attached in a later message while the data source and play calls below go ahead right
        // away.
        splashAdView.post {
            splashAdView.addView(videoView, params)
        }
        videoView?.setDataSource(videoPath, false)
        // Starts with sound (message 7) unless isMutePlay is set, or it is a hot launch from
        // adSource 12. Otherwise it starts muted without audio focus, which matches the volume
        // icon's starting state.
        if (!splashAdBean.isMutePlay && (!splashAdBean.hotLaunch || splashAdBean.adSource != 12L)) {
            videoView?.asyncMediaPlayer?.sendEmptyMessageWhat(7)
        } else {
            videoView?.mute()
            videoView?.setPlayWithAudioFocus(false)
        }
        videoView?.play()
        CoreLog.d("SplashViewManager", "play")
        // Unlike the ad view's listener, a video tap ignores interactionType; only full-area click
        // ads or no-decoration previews count.
        videoView?.setOnClickListener {
            if (splashAdBean.isAllAreaClick == 1
                || splashAdBean.adMaterialId in NO_DECORATION_MATERIAL_IDS && splashAdBean.isPreviewAd == true
            ) {
                CoreLog.d("SplashViewManager", "click")
                onAdClick()
            }
        }
    }

    /**
     * Adds the ad's own logo text as a small badge at the bottom-right, 15 dp from the edges,
     * unless the material has no decorations or the text is empty.
     */
    fun addOperationSplashAdLogo() {
        if (splashAdBean.adMaterialId in NO_DECORATION_MATERIAL_IDS) {
            CoreLog.i("SplashViewManager", "addOperationSplashAdLogo " + splashAdBean.adMaterialId + " return")
            return
        }
        val adLogoText: CharSequence? = splashAdBean.adLogoText
        if (adLogoText != null && adLogoText.length != 0) {
            val textView = TextView(context)
            textView.text = splashAdBean.adLogoText
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f)
            textView.setPadding(12, 3, 12, 3)
            textView.setTextColor(textView.context.resources.getColor(android.R.color.white))
            // Eight radii, x and y for each of the four corners, all 6 px.
            val radii = FloatArray(8)
            for (i in 0 until 8) {
                radii[i] = 6.0f
            }
            val drawable = ShapeDrawable(RoundRectShape(radii, null, null))
            // Opaque black; the alpha is then set to 100 out of 255.
            drawable.paint.color = Color.BLACK
            // Paint alpha 100 of 255 (about 39%) times the view alpha 0.6 gives a background of
            // roughly 24% opacity; the text is also drawn at 60%.
            drawable.paint.alpha = 100
            textView.background = drawable
            textView.alpha = 0.6f
            splashAdView.post {
                val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.bottomToBottom = 0
                params.endToEnd = 0
                params.rightMargin = DensityUtils.dp2px(context, 15.0f)
                params.bottomMargin = DensityUtils.dp2px(context, 15.0f)
                splashAdView.addView(textView, params)
            }
            return
        }
        CoreLog.d("SplashViewManager", "addOperationSplashAdLogo, adLogoText is null or empty")
    }

    /**
     * Builds the default skip text inside the given top row and makes it finish the ad with type
     * 1.
     */
    fun addSkipView(layout: ConstraintLayout) {
        val skipText = TextView(context)
        skipView = skipText
        // This id is the anchor the Wi-Fi preload note uses in setOperationSplashTopView.
        skipText.id = R.id.tme_ad_tv_skip
        skipText.gravity = Gravity.CENTER
        // With showSkipTime, the label is followed by exposureTime and "s"; for example,
        // exposureTime 5 gives the label plus " 5s".
        skipText.text = if (splashAdBean.showSkipTime) "\u8df3\u8fc7 " + splashAdBean.exposureTime + "s" else "\u8df3\u8fc7"
        val radii = FloatArray(8)
        // A 100 px radius on every corner rounds the short ends fully into a pill shape.
        for (i in 0 until 8) {
            radii[i] = 100.0f
        }
        val drawable = ShapeDrawable(RoundRectShape(radii, null, null))
        drawable.paint.color = Color.BLACK
        // The background is black at alpha 30 of 255.
        drawable.paint.alpha = 30
        skipText.background = drawable
        skipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        skipText.setTextColor(Color.WHITE)
        // Padding values are raw pixels and do not scale with screen density.
        skipText.setPadding(33, 14, 33, 14)
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topToTop = 0
        params.bottomToBottom = 0
        params.endToEnd = 0
        // The skip text is centered vertically and aligned to the end of the row.
        layout.addView(skipView, params)
        skipView?.setOnClickListener {
            CoreLog.d("SplashViewManager", "setOperationSplashTopView skip click")
            eventReporter.onSkipClick()
            finishAd(1)
        }
    }

    /**
     * The id sets are shared by every manager.
     */
    companion object {
        // Material ids that get no extra overlay views
        @JvmField
        val NO_DECORATION_MATERIAL_IDS: Set<Int> = setOf(100094, 100099)

        // Full-screen VIP animations: the same material ids, which only the native view handles
        @JvmField
        val VIP_ANIM_MATERIAL_IDS: Set<Int> = NO_DECORATION_MATERIAL_IDS

        /**
         * Applies an outside sound request to a manager's video. It does nothing when the ad is
         * set to play muted. Sound is turned on only if withSound is set and the user has not
         * muted. A hot launch from adSource 12 stays muted until the user has tapped the volume
         * icon.
         */
        @JvmStatic
        fun updateVideoVolume(manager: SplashViewManager, withSound: Boolean) {
            if (!manager.splashAdBean.isMutePlay) {
                // Any other case mutes: withSound false, or the user already chose mute.
                if (withSound && manager.userMuted != true) {
                    if (manager.userMuted == null && manager.splashAdBean.hotLaunch) {
                        val adSource = manager.splashAdBean.adSource
                        if (adSource != null && adSource == 12L) {
                            manager.videoView?.mute()
                            return
                        }
                    }
                    manager.videoView?.asyncMediaPlayer?.sendEmptyMessageWhat(7)
                } else {
                    manager.videoView?.mute()
                }
            }
        }
    }
}
