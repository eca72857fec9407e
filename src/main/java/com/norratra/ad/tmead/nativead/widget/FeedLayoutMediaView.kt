/*
 * Shows a feed ad's video under its media controller and a bottom gradient, and attaches one feed
 * layout helper that is bound over them and kept informed of playback and window events.
 * Construction adds the video and controller, then the gradient, then binds the helper, and only
 * then links the video view to the controller. For landscape video, the heights of the video and
 * the controller are later reset from the ad's aspect ratio. The helper is chosen once, while the
 * properties initialize. Lifecycle overrides, visibility changes, common actions and progress
 * callbacks are all passed on to it.
 */
package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.color.ColorParser
import com.norratra.ad.concurrent.postToView
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.feed.FeedAdInfo
import com.norratra.ad.feedlayout.BaseFeedAdLayout
import com.norratra.ad.feedlayout.ClickRewardFeedAdLayout
import com.norratra.ad.feedlayout.DefaultFeedAdLayout
import com.norratra.ad.feedlayout.ImmersiveFeedAdLayoutImpl
import com.norratra.ad.feedlayout.MidCardFeedAdLayout
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.loading.LoadingView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.nativead2.BaseNativeAdAsset
import com.norratra.ad.util.ScreenUtils2
import kotlin.math.roundToInt

/**
 * A media view whose video is overlaid by a feed ad layout. The tag is passed up as the cover
 * image URL, isSilent selects useThumbPlayer, and isFullscreen selects usePcdn.
 */
class FeedLayoutMediaView(
    context: Context,
    private val feedAdInfo: FeedAdInfo,
    tag: String?,
    mediaOption: PlayerConfig,
    playSeq: String,
    private val isSilent: Boolean,
    private val isFullscreen: Boolean,
    loadingView: LoadingView?,
    adContainer: ViewGroup?,
    private val flowInfo: BaseNativeAdAsset?
) : MediaView(
    context = context,
    viewType = 3,
    coverImageUrl = tag,
    needProgressBar = true,
    mediaOption = mediaOption,
    addViewsInLayout = false,
    useThumbPlayer = isSilent,
    usePcdn = isFullscreen,
    playSeq = playSeq,
    posId = feedAdInfo.adInfo.posId,
    loadingView = loadingView,
    group = adContainer
) {

    /**
     * Extension helpers that reassign layoutParams after changing the height, because
     * setLayoutParams is what makes Android request a new layout.
     */
    companion object {

        private fun FeedLayoutMediaView.setMediaControllerHeight(height: Int) {
            mMediaController.layoutParams = mMediaController.layoutParams.apply {
                this.height = height
            }
        }

        private fun FeedLayoutMediaView.setVideoViewHeight(height: Int) {
            videoView.layoutParams = videoView.layoutParams.apply {
                this.height = height
            }
        }
    }

    /**
     * createLayoutHelper reads this value and isFeedsAd while layoutHelper is being initialized.
     * Both must therefore stay declared above layoutHelper, or they would still be 0 and false
     * when passed to the layout.
     */
    private val adLayoutType: Int = 3

    private val isFeedsAd: Boolean = true

    /**
     * An unset width (-1) becomes the screen width and an unset height (-1) becomes 1080. The
     * result is screenWidth divided by the width/height ratio. For example, screen 1080 with a
     * 1920x1080 ad gives 1080 / 1.777… = 607.5, which rounds to 608. An adHeight of 0 makes the
     * ratio infinite and the result 0.
     */
    private fun getAdHeight(): Int {
        val screenWidth = ScreenUtils2.getScreenWidth(context)
        val adWidth = if (feedAdInfo.adWidth == -1) screenWidth else feedAdInfo.adWidth
        val adHeight = if (feedAdInfo.adHeight == -1) 1080 else feedAdInfo.adHeight
        return (screenWidth / (adWidth / adHeight.toDouble())).roundToInt()
    }

    /**
     * Built once during property initialization, before the init block runs, so init and every
     * override below can use it.
     */
    private val layoutHelper: BaseFeedAdLayout = createLayoutHelper()

    private fun isLayoutStyleTwo(): Boolean {
        return adLayoutType == 2
    }

    /**
     * Children are added before the gradient so that the gradient draws above the video and
     * controller. bindView runs only after all three views are in place.
     */
    init {
        addChildViews()
        addGradientBackground()
        bindLayoutHelper()
        val mediaPlayer = videoView
        mediaPlayer.setMediaController(mMediaController)
        mediaPlayer.setDisableChangeControllerVisibility(true)
        mediaPlayer.setResumeVideoWhenCompleted(false)
        mediaPlayer.setPlayWithAudioFocus(mediaOption.playWithAudioFocus)
        mediaPlayer.setAutoRelease(mediaOption.autoRelease)
        mMediaController.lockControls()
        if (isLayoutStyleTwo()) {
            mMediaController.updateCoverVisibility()
            mMediaController.setAlwaysShowCover(true)
        }
    }

    fun bindLayoutHelper() {
        layoutHelper.bindView()
    }

     fun addChildViews() {
        // A height of 0 with both top and bottom tied to the parent lets the constraints size the
        // video to fill the parent until adjustVideoHeightIfNeeded gives it a fixed height.
        val videoViewParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        // The video is added before the controller so that the controller draws on top of it.
        addView(videoView, videoViewParams)
        val controllerParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        addView(mMediaController, controllerParams)
        adjustVideoHeightIfNeeded()
    }

    // Picks the feed layout from the configured style, the click-reward flag and the mid-guide flag.
    fun createLayoutHelper(): BaseFeedAdLayout {
        // A missing value, or one that does not parse as an integer, falls back to 0. For example,
        // "1" selects the immersive layout, while "abc" goes on to the other checks.
        val layoutStyle = mediaOption.extras["feedAdLayoutStyle"]?.toString()?.toIntOrNull() ?: 0
        // Checks run in a fixed priority: layout style 1, then the click-reward flag, then the
        // mid-guide flag, then the default layout. Only the mid-card layout is built without
        // flowInfo.
        return if (layoutStyle == 1) {
            CoreLog.i("FeedAdLayoutFactory", "")
            ImmersiveFeedAdLayoutImpl(this, context, feedAdInfo, adLayoutType, isFeedsAd, mediaOption, getPlaySeq(), isSilent, isFullscreen, flowInfo)
        } else if (feedAdInfo.adInfo.ui?.enableImageTextClickReward == 1) {
            CoreLog.i("FeedAdLayoutFactory", "")
            ClickRewardFeedAdLayout(this, context, feedAdInfo, adLayoutType, isFeedsAd, mediaOption, getPlaySeq(), isSilent, isFullscreen, flowInfo)
        } else if (flowInfo != null && flowInfo.showMidGuide()) {
            CoreLog.i("FeedAdLayoutFactory", "create, \u4fe1\u606f\u6d41\u6837\u5f0f\uff1a\u4e2d\u9014\u5f15\u5bfc(\u4e09\u6bb5\u5f0f)")
            MidCardFeedAdLayout(this, context, feedAdInfo, adLayoutType, isFeedsAd, mediaOption, getPlaySeq(), isSilent, isFullscreen)
        } else {
            CoreLog.i("FeedAdLayoutFactory", "")
            DefaultFeedAdLayout(this, context, feedAdInfo, adLayoutType, isFeedsAd, mediaOption, getPlaySeq(), isSilent, isFullscreen, flowInfo)
        }
    }

    /**
     * Only landscape video gets a fixed height; every other ad type keeps the constraint-filled
     * height set in addChildViews.
     */
    fun adjustVideoHeightIfNeeded() {
        if (feedAdInfo.adType == NativeAdType.VIDEO_LANDSCAPE) {
            val adHeight = getAdHeight()
            CoreLog.i("FeedLayoutMediaView", "setVideoHeightIfNeed, landscape video height = $adHeight")
            // The controller and the video receive the same computed height, so the overlay stays
            // aligned with the picture. Both changes are applied through postToView rather than
            // immediately.
            mMediaController.postToView {
                setMediaControllerHeight(adHeight)
            }
            videoView.postToView {
                setVideoViewHeight(adHeight)
            }
        }
    }

    fun getFeedAdInfo(): FeedAdInfo = feedAdInfo

    /**
     * Detaching from the window tells the layout helper that playback has ended.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        layoutHelper.onPlayEnd()
    }

    /**
     * The window focus flag is forwarded to the helper as its expanded state.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        layoutHelper.onExpandChanged(hasWindowFocus)
    }

    /**
     * The parent's release runs first, then the helper is told playback is paused.
     */
    override fun release() {
        super.release()
        layoutHelper.onPlayPause()
    }

    /**
     * Lets the ad's owner tell the overlay layout whether it is currently visible.
     */
    fun setFeedLayoutVisible(isVisible: Boolean) {
        layoutHelper.onVisibilityChanged(isVisible)
    }

    /** The layout drawn over the video (as the ad asset reaches it). */
    val feedAdLayout: BaseFeedAdLayout?
        get() = layoutHelper

    /** A common action set on the ad asset, handed on to the feed layout. */
    fun setExpressCommonAction(action: String, value: Any?) {
        layoutHelper.onCommonAction(action, value)
    }

    /**
     * Every listener is stored for handleCoverClick. Only express controller listeners are also
     * wrapped and set on the controller, so other listener types never reach the controller here.
     */
    override fun setMediaControllerListener(listener: MediaControllerListener?) {
        controllerListener = listener
        if (listener is ExpressMediaControllerView.ExpressControllerListener) {
            mMediaController.setMediaControllerListener(
                ForwardingMediaControllerListener(listener)
            )
        }
    }

    /**
     * Adds a container half the screen height, anchored to the bottom, whose background is a
     * top-to-bottom gradient.
     */
    fun addGradientBackground() {
        val container = ConstraintLayout(context)
        val containerHeight = (ScreenUtils2.getScreenHeight(context) / 2)
        val containerLayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, containerHeight).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        val topColor = ColorParser.parseColor("")
        val bottomColor = ColorParser.parseColor("")
        // If a color fails to parse (null), the top falls back to 0 and the bottom falls back to
        // the fixed value given here.
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(topColor ?: 0, bottomColor ?: 0xB3000000.toInt())
        )
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        container.background = gradientDrawable
        addView(container, containerLayoutParams)
    }

    /**
     * Does nothing when the stored listener is null or is not an express controller listener.
     */
    fun handleCoverClick(view: View) {
        (controllerListener as? ExpressMediaControllerView.ExpressControllerListener)?.onCoverClicked(view)
    }

    /**
     * Forwards every callback to the wrapped listener and also reports playback progress to the feed layout.
     */
    inner class ForwardingMediaControllerListener(
        private val delegate: ExpressMediaControllerView.ExpressControllerListener
    ) : ExpressMediaControllerView.ExpressControllerListener {
        override fun onADButtonClicked() = delegate.onADButtonClicked()
        override fun onCloseButtonClicked() = delegate.onCloseButtonClicked()
        override fun onCoverClicked(view: View?) = delegate.onCoverClicked(view)
        override fun onCoverLongClicked(view: View?) = delegate.onCoverLongClicked(view)
        override fun onEnterFSButtonClicked() = delegate.onEnterFSButtonClicked()
        override fun onInfoChanged(info: PlayerInfo) = delegate.onInfoChanged(info)
        /**
         * The wrapped listener receives progress first, then the feed layout receives the same
         * position, duration and percent.
         */
        override fun onProgressUpdate(position: Int, duration: Int, percent: Int) {
            delegate.onProgressUpdate(position, duration, percent)
            layoutHelper.onProgressChanged(position, duration, percent)
        }

        override fun onReplayButtonClicked() = delegate.onReplayButtonClicked()
        override fun onUpdateVolumeOnOff(isOn: Boolean) = delegate.onUpdateVolumeOnOff(isOn)
        override fun onVideoBufferingEnd() = delegate.onVideoBufferingEnd()
        override fun onVideoBufferingStart() = delegate.onVideoBufferingStart()
        override fun onVideoComplete(pct: Int, isAutoPlay: Boolean) = delegate.onVideoComplete(pct, isAutoPlay)
        override fun onVideoError(model: Int, code: Int) = delegate.onVideoError(model, code)
        override fun onVideoPause() = delegate.onVideoPause()
        override fun onVideoPlayJank() = delegate.onVideoPlayJank()
        override fun onVideoReady() = delegate.onVideoReady()
        override fun onVideoRelease() = delegate.onVideoRelease()
        override fun onVideoRenderingStart() = delegate.onVideoRenderingStart()
        override fun onVideoResume() = delegate.onVideoResume()
        override fun onVideoStart() = delegate.onVideoStart()
        override fun onVideoStop() = delegate.onVideoStop()
        override fun onVideoViewAttached() = delegate.onVideoViewAttached()
        override fun onVideoViewDetached() = delegate.onVideoViewDetached()
        override fun updateDownloadPlayProgress(progress: Int) = delegate.updateDownloadPlayProgress(progress)
    }

}
