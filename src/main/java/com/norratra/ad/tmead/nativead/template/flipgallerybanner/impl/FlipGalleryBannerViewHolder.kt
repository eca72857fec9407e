/*
 * Adds a flippable back face to the gallery banner card. Each holder wraps a FlipCardView: the
 * front reuses the parent's views, and the back gets an image view, a video container and its own
 * subtitle, all built once in init, plus a muted player created in bindChildInfo. For each
 * position, bindChildInfo tears down the previous back player and lets the parent bind the front.
 * It then loads back content except at the first and last positions, recreates the per-face
 * VideoAdReporters and restores the flip from the shared flippedPositions set. Callers drive
 * updateFlipRotation to rotate the card and switch the current face; the listeners registered in
 * init pause the hidden face on a state change and play the visible face when the flip animation
 * completes.
 */
package com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norratra.ad.color.ColorParser as ColorUtils
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.util.ViewUtils2
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerChildInfo
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl.FlipCardView.FlipState
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerMediaPlayerSupport
import com.norratra.ad.tmead.nativead.widget.MediaView
import com.norratra.ad.report.VideoAdReporter
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.flipgallerybanner.FlipGalleryBannerVideoListener
import com.norratra.ad.gallerybanner.GalleryBannerSetting
import com.norratra.ad.gallerybanner.GalleryBannerViewHolder

import java.util.LinkedHashSet
import java.util.UUID

import kotlin.math.max
import kotlin.math.min

/**
 * 增加翻转能力
 */
class FlipGalleryBannerViewHolder(
    internal val itemFlipCard: FlipCardView,
    widgetConfig: FlipGalleryBannerWidgetConfig,
    screenRatio: Float,
    globalSetting: GalleryBannerSetting,
    internal val flippedPositions: LinkedHashSet<Int>, // 背面翻转状态集合
    flipDuration: Long,
    internal val flipEnabled: Boolean
) : GalleryBannerViewHolder(itemFlipCard, widgetConfig, screenRatio, globalSetting) {
    /**
     * Assigned in init from the constructor parameters of the same name; widgetConfig supplies the
     * replay skip time used in playVideoByFlipState, and globalSetting is returned by
     * getGlobalSetting and used in bindChildInfo to build a media listener when none exists.
     */
    internal val widgetConfig: FlipGalleryBannerWidgetConfig
    private val globalSetting: GalleryBannerSetting
    /**
     * Shared by every back MediaView this holder creates; built once in init.
     */
    private val mediaPlayerConfig: PlayerConfig

    // 当前 flipCard view 宿主
    internal val flipCardView: FlipCardView

    // 背面字幕
    private val subTitleView: TextView

    // 背面视频的容器
    val backVideoContainer: FrameLayout

    /**
     * 背面的图片
     */
    val backImageView: ImageView

    /**
     * 背面的视频
     */
    var backMediaView: MediaView? = null
    /**
     * Cleared on each bind and set once the back source step runs, so setupVideoSource runs at
     * most once per bind.
     */
    private var backVideoLoaded = false // 背面视频是否已经设置数据源

    /**
     * 背面是否需要播放
     */
    internal var playBackOnFlip: Boolean? = true

    /**
     * 字幕渐显动画是否进行中
     */
    private var subTitleAnimating = false

    /**
     * 上报状态：0 正常，2 跳转落地页，4 点击关闭，5 失去焦点
     */
    internal var reportState: String = "0"

    // 当前绑定的位置
    internal var boundPosition = -1

    // 视频播放状态标记 - 分别维护前后视频的状态
    internal var frontVideoStarted = false
    /**
     * Both start flags are cleared on every bind, together with the reporters and reportState.
     */
    internal var backVideoStarted = false

    // 正反面视频上报器
    var frontVideoReporter: VideoAdReporter? = null
        /**
         * Reporters are replaced only inside this class: recreated or left null by bindChildInfo,
         * and nulled by release.
         */
        private set
    var backVideoReporter: VideoAdReporter? = null
        private set

    /**
     * 是否已跳转到落地页
     */
    internal var jumpedToLandingPage = false

    /**
     * Returns the setting captured in init.
     */
    override fun getGlobalSetting(): GalleryBannerSetting {
        return globalSetting
    }

    /**
     * 正面容器的子 View 改为 MATCH_PARENT（TextView 只修改宽度）
     */
    private fun adjustFrontContainerChildrenLayout() {
        val frontContainer = flipCardView.frontContainer

        // 遍历 frontContainer 的所有子 View
        for (i in 0 until frontContainer.childCount) {
            val child = frontContainer.getChildAt(i)
            val params = child.layoutParams
            // Only children with FrameLayout params are changed; a child with any other params
            // type keeps its own size.
            if (params is FrameLayout.LayoutParams) {
                if (child is TextView) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    // 字幕只修改宽度
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // Reassigning layoutParams is what requests a new layout; mutating the params
                // object alone would not.
                child.layoutParams = params
            }
        }
        Logger.i(
            TAG,
            "adjustFrontContainerChildrenLayout: adjusted " + frontContainer.childCount + " children to MATCH_PARENT"
        )
    }

    /**
     * 通过 post 更新卡片可见性
     *
     * @param cardPosition 要设置的可见性
     */
    fun postVisibilityUpdate(cardPosition: Int) {
        // Posting defers the change to the card's message queue, so it runs on the UI thread after
        // the current work.
        itemFlipCard.post { updateVisibility(cardPosition) }
    }

    /**
     * 更新卡片可见性并控制视频播放
     */
    private fun updateVisibility(cardPosition: Int) {
        // cardPosition carries a View visibility constant. Returning on an unchanged value keeps
        // repeated posts from pausing or restarting playback again. When the card turns visible,
        // playback resumes only if at least half of it shows, and then the current face restarts
        // from its start point.
        if (itemFlipCard.visibility == cardPosition) return

        // 设置卡片可见性
        itemFlipCard.visibility = cardPosition

        // 根据可见性控制视频播放状态
        if (cardPosition != View.VISIBLE) {
            // 不可见时暂停所有视频
            mediaView?.pausePlay()
            // Both faces are paused because either one may be the face that is playing.
            backMediaView?.pausePlay()
            Logger.i(TAG, "updateVisibility: paused videos due to visibility change")
        } else if (isMostlyVisible) {
            // 可见时根据当前状态播放视频
            playVideoByFlipState(true, true, boundPosition)
            Logger.i(TAG, "updateVisibility: resumed video playback")
        }
    }

    /**
     * hide SubTitle
     */
    fun hideSubTitle() {
        // Cancelling first stops a running fade from raising alpha after the view is hidden; alpha
        // is then reset to 1 so a later direct show in showSubTitle is fully opaque.
        subTitleTextView.animate().cancel()
        subTitleTextView.setVisibility(View.GONE)
        subTitleTextView.setAlpha(1f) // 恢复透明度
        Logger.i(TAG, "hideSubTitle: position=" + boundPosition)
    }

    /**
     * Sends progress for whichever face is current. Card indexes interleave the faces: at
     * boundPosition 3 the front reports as 7 and the back as 8. Nothing is sent when that face has
     * no reporter or no player, as for a face without a video URL.
     */
    internal fun reportVideoProgress() {
        val (videoReporter, mediaView, videoIndex) = when (flipCardView.currentFlipState) {
            FlipState.FRONT -> Triple(frontVideoReporter, this.mediaView, boundPosition * 2 + 1)
            FlipState.BACK -> Triple(backVideoReporter, backMediaView, boundPosition * 2 + 2)
        }

        if (videoReporter != null && mediaView != null) {
            // 获取当前播放进度
            val currentTime = mediaView.videoView.currentPosition.toString()

            // 设置进度信息并上报
            videoReporter.endTime = currentTime
            // endTime and progressType both carry the current playback position as a string, and
            // firstTime carries the reason code held in reportState.
            videoReporter.progressType = currentTime
            videoReporter.firstTime = reportState

            Logger.i(
                TAG, ("videoProgressReport," +
                        " position:" + boundPosition +
                        ", cardIndex:" + videoIndex +
                        ", bt:" + videoReporter.beginTime +
                        ", et:" + videoReporter.endTime +
                        ", ft:" + videoReporter.firstTime +
                        ", ef:" + videoReporter.endFlag +
                        ", ps:" + videoReporter.playState +
                        ", pt:" + videoReporter.progressType)
            )

            // 执行上报
            videoReporter.report(videoIndex)
        }
    }

    /**
     * 释放资源，包括释放背面视频播放器和重置其他资源
     */
    override fun release() {
        // Mirrors the old-player teardown in bindChildInfo, then clears the back image and both
        // reporters before the parent releases the front.
        Logger.i(TAG, "release: position=" + boundPosition)

        // 释放背面视频播放器
        backMediaView?.let { videoPlayer ->
            // 移除监听器
            videoPlayer.setMediaControllerListener(null)
            // 暂停播放
            videoPlayer.pausePlay()
            // 释放资源
            videoPlayer.release()
            // 从视图树中移除
            ViewUtils2.removeFromParent(videoPlayer)
            Logger.i(TAG, "release: released back video")
        }

        // 重置引用
        backMediaView = null

        // 清除背面图片
        backImageView.setImageDrawable(null)

        // 重置视频上报器
        frontVideoReporter = null
        backVideoReporter = null

        // 调用父类的释放方法
        super.release()
    }

    /**
     * 拉起落地页
     */
    override fun reportOnJumpLandingPage() {
        // The code stays in reportState until another report call or the next bind replaces it.
        reportState = "2"
        // Cleared only by the next bind.
        jumpedToLandingPage = true
        reportVideoProgress()
    }

    /**
     * 用户切换了其他页面
     */
    override fun reportOnLooseFocus() {
        reportState = "5"
        reportVideoProgress()
    }

    /**
     * 点击关闭按钮
     */
    override fun reportOnClose() {
        reportState = "4"
        reportVideoProgress()
    }

    /**
     * 绑定卡片数据，相当于onBindViewHolder
     * [注意]需要进行必要的释放
     *
     * @param cardInfo 卡片信息
     * @param position 绑定位置（列表中的真实位置）
     * @param itemCount 卡片总数
     */
    fun bindChildInfo(cardInfo: FlipGalleryBannerChildInfo, position: Int, itemCount: Int) {
        // boundPosition and itemCount must be set before anything else, because the first/last checks
        // below and in updateFlipRotation read them.
        this.boundPosition = position
        this.itemCount = itemCount

        // 释放旧的背面视频播放器
        backMediaView?.let { oldBackVideo ->
            Logger.i(TAG, "onBindViewHolder: releasing old backMediaView for position=" + position)
            // Each bind discards the previous back player: its listener is cleared, playback
            // paused, the player released and its view detached from the container.
            oldBackVideo.setMediaControllerListener(null)
            oldBackVideo.pausePlay()
            oldBackVideo.release()
            ViewUtils2.removeFromParent(oldBackVideo)
        }
        // With the reference nulled here, the creation check further down builds a fresh player on
        // every bind that has a back video URL.
        backMediaView = null // 强制重新创建
        // 重置背面视频加载状态
        backVideoLoaded = false


        // 调用父类方法处理前面内容
        super.onBindViewHolder(cardInfo, position)

        // 设置字幕
        subTitleView.setText(cardInfo.subTitle)

        // 调整字幕位置 - 只在第一个位置显示字幕
        if (boundPosition == 0) {
            // At position 0 the front subtitle is shown at once, with the same text as the back
            // subtitle.
            subTitleTextView.setVisibility(View.VISIBLE)
            subTitleTextView.setText(cardInfo.subTitle)
            Logger.d(TAG, "adjustSubTitlePosition: position=" + position + " is first, subtitle on front")
        }

        // 替换MediaControllerListener
        mediaView?.setMediaControllerListener(
            FlipGalleryBannerVideoListener(
                position,
                this,
                true,  // isFront = true
                mediaControllerListener  // 保留现有回调
            )
        )

        // 第一个/最后一个卡片不加载背面内容
        if (boundPosition == 0 || boundPosition == this.itemCount - 1) {
            // With itemCount 5, positions 0 and 4 take this branch and load no back image or
            // player; updateFlipRotation also refuses to rotate those two.
            Logger.i(TAG, "loadBackContent: skip loading back content for first or last position=" + position)
        } else {
            // 检查是否有背面的视频/图片数据
            val backImg = cardInfo.backImageUrl
            // TextUtils.isEmpty treats null and an empty string alike, so either means no back
            // media of that kind.
            val hasBackVideo = !TextUtils.isEmpty(cardInfo.backVideoUrl)
            val hasBackImage = !TextUtils.isEmpty(backImg)
            Logger.i(TAG, "loadBackContent position=$position, hasBackVideo=$hasBackVideo, hasBackImage=$hasBackImage")


            // 处理背面图片
            if (hasBackImage) {
                ImageLoader.display(cardInfo.backImageUrl!!, backImageView)
            }

            // 处理背面视频
            if (hasBackVideo) {
                // 创建背面视频播放器
                if (backMediaView == null) {
                    Logger.i(TAG, "loadBackContent: creating new backMediaView for position=" + position)
                    // The player is muted and does not autoplay, on top of mediaPlayerConfig; in
                    // this class play is called only from playVideoByFlipState.
                    backMediaView = MediaView(
                        itemFlipCard.context,
                        3,
                        null,
                        true,
                        mediaPlayerConfig,
                        true,
                        true,
                        false,
                        UUID.randomUUID().toString(),
                        "gallerBannerBack",
                        null
                    )
                    // 单独配置
                    backMediaView?.isAutoRelease = false
                    backMediaView?.setVideoShowLastFrame(false) // 不显示最后一帧
                    backMediaView?.setMediaAutoPlay(false) // 不自动播放
                    backMediaView?.setMediaAutoReplay(true)
                    backMediaView?.setMediaAutoPause(false) // 不自动暂停
                    backMediaView?.setMediaPlayInBackground(false) // 不后台播放
                    backMediaView?.setMediaMute(true) // 静音
                    backMediaView?.setPlayWithAudioFocus(false) // 不请求音频焦点


                    // Emptying the container first means it holds at most the current back player,
                    // at full size.
                    backVideoContainer.removeAllViews()
                    backVideoContainer.addView(backMediaView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                } else {
                    Logger.i(TAG, "loadBackContent: reusing existing backMediaView for position=" + position)
                }

                // 预加载背面视频
                if (!backVideoLoaded) {
                    Logger.i(TAG, "loadBackContent: setting data source for position=" + position)
                    // 没有回调时从全局配置创建
                    if (mediaControllerListener == null) {
                        // When the parent bound no listener, one is created from the global media
                        // manager for this position and stored, so the back wrapper below forwards
                        // to it.
                        val mediaPlayerSupport: GalleryBannerMediaPlayerSupport? =
                            globalSetting.mediaManager.mediaPlayerSupport
                        mediaControllerListener = mediaPlayerSupport?.createListener(position)
                    }
                    // 添加监听器
                    backMediaView?.setMediaControllerListener(
                        FlipGalleryBannerVideoListener(
                            position,
                            this,
                            false,
                            mediaControllerListener // 保留现有回调
                        )
                    )
                    playBackOnFlip = true // 背面视频默认允许播放
                    // 设置视频数据源
                    val backVideoUrl: String? = cardInfo.backVideoUrl
                    if (backVideoUrl != null) {
                        backMediaView?.let { setupVideoSource(it, backVideoUrl, position) }
                    }
                    // Set even when the source call was skipped, so the back counts as loaded for
                    // the rest of this bind.
                    backVideoLoaded = true
                }
            }
        }

        // 重置视频上报器
        val reportUrl = cardInfo.amsVideoReportUrl?.takeIf { reportUrl -> !reportUrl.isBlank() }
        // Reporters and playback flags are reset on every bind, first and last positions included,
        // so no report state from the previous position survives.
        frontVideoReporter = null
        backVideoReporter = null
        frontVideoStarted = false
        backVideoStarted = false
        jumpedToLandingPage = false
        reportState = "0"
        // A null or blank report URL leaves both reporters null, which makes reportVideoProgress
        // send nothing for this card.
        if (reportUrl != null) {
            // 只有当正面有视频时才创建正面上报器
            if (!cardInfo.videoUrl.isNullOrEmpty()) {
                // The logged index matches reportVideoProgress: position*2+1 for the front and
                // position*2+2 for the back.
                frontVideoReporter = VideoAdReporter(reportUrl)
                Logger.i(
                    TAG,
                    "initVideoAdReporters," + " position:" + position + ", front reporter created, cardIndex=" + (position * 2 + 1)
                )
            }
            // 只有当背面有视频时才创建背面上报器
            if (!cardInfo.backVideoUrl.isNullOrEmpty()) {
                backVideoReporter = VideoAdReporter(reportUrl)
                Logger.i(
                    TAG,
                    "initVideoAdReporters," + " position:" + position + ", back reporter created, cardIndex=" + (position * 2 + 2)
                )
            }
        } else {
            Logger.i(
                TAG,
                "initVideoAdReporters," + " position:" + position + ", reportUrl is empty, skip"
            )
        }

        // 重新应用翻转状态
        val needRestoreFlipState = flippedPositions.contains(position)
        // flippedPositions is shared across holders, so a recycled holder shows the face recorded
        // for its new position, not the one it last showed.
        flipCardView.setFlipped(needRestoreFlipState)

        Logger.i(
            TAG,
            "onBindViewHolder position=" + position + ", itemCount=" + itemCount +
                    ", isFirstOrLast=" + (boundPosition == 0 || boundPosition == this.itemCount - 1) +
                    ", isFlipped=" + needRestoreFlipState +
                    ", backVideoPlayed=" + backVideoLoaded
        )
    }

    /**
     * 判断View是否露出50%以上
     *
     * @return
     */
    val isMostlyVisible: Boolean
        get() {
            // 检查父容器是否存在
            val parent = flipCardView.parent as? RecyclerView ?: return false

            // 获取被检查View的位置信息
            val viewLeft = flipCardView.left
            // Returns false when the card is not a direct RecyclerView child or has zero width.
            // For example, a card spanning 100..500 in a parent spanning 0..300 shows 100..300,
            // 200 of 400 pixels, exactly 0.5, which counts as mostly visible.
            val viewRight = flipCardView.right
            val viewWidth = viewRight - viewLeft

            // 防止除以零错误
            if (viewWidth == 0) return false

            // 获取可见区域的位置信息
            val parentLeft = parent.left
            val parentRight = parent.right

            // 计算可见部分的宽度
            val visibleLeft = max(viewLeft.toDouble(), parentLeft.toDouble()).toInt()
            val visibleRight = min(viewRight.toDouble(), parentRight.toDouble()).toInt()
            // Spans that do not overlap yield 0 rather than a negative width.
            val visibleWidth = if (visibleRight > visibleLeft) visibleRight - visibleLeft else 0

            // 判断可见区域是否超过50%
            return (visibleWidth.toFloat() / viewWidth) >= 0.5f
        }

    /**
     * 更新翻转卡片的旋转角度(同时完成翻转状态的判断和切换，确保面和内容的正确显示)
     *
     * @param rotation         旋转角度
     * @param position         用于日志的位置
     * @param isTemplateCanSlideHoriz
     */
    fun updateFlipRotation(
        rotation: Float,
        position: Int?,
        isTemplateCanSlideHoriz: Boolean?
    ): Boolean {
        // 跳过 第一个，和最后一个
        if (boundPosition == 0 || boundPosition == itemCount - 1) {
            // Before any bind, boundPosition is -1 and itemCount is 0, so itemCount-1 is also -1
            // and this returns false; first and last cards never rotate, and the false result
            // tells the caller so.
            return false
        }
        // Only true enables rotation; null counts as false. Angles above -90 such as -45 map to
        // FRONT, and -120 maps to BACK; the state listener runs only when the state changes, not
        // on every call.
        flipCardView.rotationAllowed = isTemplateCanSlideHoriz == true
        // 设置视图的 Y 轴旋转（3D 旋转）
        flipCardView.rotationY = rotation

        // 根据旋转角度确定当前面
        val newState: FlipState = if (rotation > -90) FlipState.FRONT else FlipState.BACK

        // 检查状态是否发生变化
        if (newState !== flipCardView.currentFlipState) {
            // 更新当前状态
            flipCardView.currentFlipState = newState


            // 触发状态变化监听
            flipCardView.flipStateChangeListener?.invoke(newState)
            Logger.i("FlipCardView", "checkAndNotifyFlipStateChange: state changed to " + newState + " at rotation=" + rotation + ", position=" + position)
        }

        // 更新可见容器
        val showingBack = rotation < -90 && rotation >= -180
        // At -120 the front container is hidden and the back shown, at -45 the reverse. Each
        // branch acts only when the wrong container is visible, so repeated calls at one angle
        // change nothing.
        if (showingBack && flipCardView.frontContainer.visibility == View.VISIBLE) {
            flipCardView.frontContainer.visibility = View.GONE
            flipCardView.backContainer.visibility = View.VISIBLE
        } else if (!showingBack && flipCardView.backContainer.visibility == View.VISIBLE) {
            flipCardView.backContainer.visibility = View.GONE
            flipCardView.frontContainer.visibility = View.VISIBLE
        }
        // true tells the caller the rotation was applied.
        return true
    }

    /**
     * 在第一个位置显示正面字幕
     *
     * @param stepNum 渐显时长，大于0时渐显
     */
    fun showSubTitle(stepNum: Long) {
        // 只在第一个位置显示
        if (boundPosition == 0) {
            // The fade runs only for a positive duration while no fade is in progress;
            // subTitleAnimating is raised by the start action and lowered by the end action.
            if (stepNum > 0 && !subTitleAnimating) {
                subTitleTextView.alpha = 0f
                subTitleTextView.visibility = View.VISIBLE

                subTitleTextView.animate()
                    .alpha(1f)
                    .setDuration(stepNum)
                    .setListener(null)
                    .withStartAction(Runnable { this.startSubTitleAnimation() })
                    .withEndAction(Runnable { this.endSubTitleAnimation() })
                    .start()
                Logger.d(
                    TAG, "showSubTitle with fade: position=" +
                            boundPosition + ", duration=" + stepNum
                )
            } else if (subTitleTextView.visibility != View.VISIBLE) {
                // 不渐显或动画中，视图不可见时直接显示
                subTitleTextView.alpha = 1f
                // Reached with stepNum of 0 or less, or during a fade; a subtitle that is already
                // visible is left as it is.
                subTitleTextView.visibility = View.VISIBLE
                Logger.i(TAG, "showSubTitle directly: position=" + boundPosition)
            }
        }

    }

    /**
     * Toggled from the fade's start and end actions, so showSubTitle does not start a second fade
     * over a running one.
     */
    private fun startSubTitleAnimation() {
        subTitleAnimating = true
    }

    private fun endSubTitleAnimation() {
        subTitleAnimating = false
    }

    /**
     * 根据翻转状态播放视频
     *
     * @param isPlay 传给 play 的参数
     * @param needResetStart 是否需要先 seek 到起始位置
     * @param cardIndexToPlay 卡片位置
     */
    internal fun playVideoByFlipState(isPlay: Boolean, needResetStart: Boolean?, cardIndexToPlay: Int) {
        // 确定要播放的视频
        val (videoToPlay, videoFace) = when (flipCardView.currentFlipState) {
            // The face comes from currentFlipState, which updateFlipRotation keeps in step with
            // the angle.
            FlipState.FRONT -> mediaView to "front"
            FlipState.BACK -> backMediaView to "back"
        }

        // 当前有视频可播放,且未在播放中
        if (videoToPlay != null && !videoToPlay.isPlaying()) {
            // 从头开始播放视频
            if (needResetStart == true) {
                // 位置不大于1时跳过配置的首视频重播时长
                videoToPlay.seekTo(
                    if (cardIndexToPlay <= 1)
                        widgetConfig.timeSkippedWhenFirstVideoReplay else 0
                )
            }
            // A player already playing is left untouched, so the seek happens only on a start.
            // With needResetStart true, cardIndexToPlay 0 or 1 seeks to
            // widgetConfig.timeSkippedWhenFirstVideoReplay and any higher index seeks to 0; isPlay
            // is passed to play unchanged.
            videoToPlay.play(isPlay)
            Logger.i(
                TAG,
                "playVideoByFlipState: started " + videoFace + " video" +
                        " from beginning, position=" + cardIndexToPlay
            )
        }
    }

    /**
     * 翻转动画完成时的回调
     *
     * @param finalState
     */
    private fun onFlipAnimationComplete(finalState: FlipState) {
        // Called with isPlay false and no seek, so the visible face resumes where it stopped; a
        // face already playing is unaffected.
        Logger.i(TAG, "onFlipAnimationComplete: position=" + boundPosition + ", finalState=" + finalState)

        // 确保视频播放状态正确
        playVideoByFlipState(false, false, boundPosition)
    }


    /**
     * 处理翻转状态变化的回调方法
     */
    private fun onFlipStateChange(state: FlipState) {
        Logger.i(TAG, "onFlipStateChange: position=" + boundPosition + ", state=" + state)

        // 切换到背面时暂停正面视频，切换到正面时暂停背面视频
        val data: Pair<MediaView?, String> = when (state) {
            // Only the face being left is paused; starting the new face is left to the
            // animation-complete callback and updateVisibility.
            FlipState.BACK -> Pair(mediaView, "BACK (pause front)")
            FlipState.FRONT -> Pair(backMediaView, "FRONT (pause back)")
        }
        val pauseVideo: MediaView? = data.first
        val stateDescription: String = data.second


        // 暂停指定视频
        pauseVideo?.pausePlay()

        Logger.i(TAG, "onFlipStateChange: switching to $stateDescription")
    }

    /**
     * Set at the start of every bind; together with boundPosition it decides the first and last
     * positions, which get no back content and do not rotate.
     */
    internal var itemCount = 0

    companion object {
        const val DEFAULT_INDEX = 0
        private const val TAG = "FlipGalleryBannerViewHolder"
    }

    init {
        this.widgetConfig = widgetConfig
        this.globalSetting = globalSetting
        // flipCardView must be assigned before adjustFrontContainerChildrenLayout below, which
        // reads flipCardView.frontContainer; calling it earlier would read a property not yet
        // assigned.
        this.flipCardView = itemFlipCard
        this.playBackOnFlip = true
        this.reportState = "0"
        // Back players share this config, which turns off auto play, pause on detach, audio
        // focus and reporting. Playback is driven by flip state and visibility instead.
        this.mediaPlayerConfig = PlayerConfig.BuilderFactory.newBuilder()
            .disableAutoRelease()
            .setShowLastFrame(false)
            .setAutoPlay(false)
            .setReportEnabled(false)
            .enableUseCache()
            .disablePauseOnDetach()
            .enableDetailPageMute()
            .enablePauseAfterLossAudioFocus()
            .disableKeepScreenOn()
            .disablePlayWithAudioFocus()
            .enableVideoMute()
            .build()

        // 设置翻转动画时长
        itemFlipCard.setFlipDuration(flipDuration)


        // 调整所有前面的View,改为宽高填充(MATCH_PARENT)
        adjustFrontContainerChildrenLayout()

        // 获取背面容器FrameLayout
        val backFrameLayout = itemFlipCard.backContainer

        // 创建背面图片
        this.backImageView = ImageView(backFrameLayout.context)
        // The image is added first and the video container second, so the video draws above the
        // image; the subtitle, added last, draws above both.
        backImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        backFrameLayout.addView(backImageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // 创建背面视频容器
        this.backVideoContainer = FrameLayout(backFrameLayout.context)
        backFrameLayout.addView(backVideoContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))


        // 创建独立的背面字幕并添加到背面容器
        subTitleTextView.visibility = View.GONE

        // 创建独立的subTitleView,不影响正面的
        val subtitleParams = subtitleTemplateParams

        // The back subtitle is a separate TextView styled from the parent's subtitle template, so
        // changing it never alters the front subtitle. Each optional style value is applied only
        // when present, and missing paddings default to 0.
        val subTitleView = TextView(backFrameLayout.context)
        subtitleParams.textColor()?.let { textColor ->
            subTitleView.setTextColor(ColorUtils.parseColorOrNull(textColor) ?: -1)
        }
        subtitleParams.textSize()?.let { textSize ->
            subTitleView.setTextSize(textSize.toFloat())
        }
        subtitleParams.ellipsize()?.let { ellipsize ->
            subTitleView.setEllipsize(ellipsize)
        }
        subtitleParams.maxLines()?.let { maxLines ->
            subTitleView.setMaxLines(maxLines.toInt())
        }
        val backgroundDrawable = subtitleParams.backgroundDrawable()
        // The background applies only when a drawable exists and needSubtitleBackground also
        // returns true.
        if (backgroundDrawable != null && needSubtitleBackground()) {
            subTitleView.setBackground(backgroundDrawable)
        }
        subTitleView.setPadding(
            subtitleParams.paddingLeft() ?: 0,
            subtitleParams.paddingTop() ?: 0,
            subtitleParams.paddingRight() ?: 0,
            subtitleParams.paddingBottom() ?: 0
        )
        subtitleParams.gravity()?.let { gravity ->
            subTitleView.gravity = gravity.toInt()
        }


        // 设置字体样式
        val customTypeface = subtitleParams.typeface()
        customTypeface?.let {
            subTitleView.typeface = it
        }

        this.subTitleView = subTitleView


        // Width, height and layout gravity come from the same template, so the back subtitle sits
        // where that template places it inside the back container.
        val flipParams = FrameLayout.LayoutParams(
            subtitleParams.width(),
            subtitleParams.height()
        )

        // 处理布局位置
        subtitleParams.layoutGravity()?.let { gravity ->
            flipParams.gravity = gravity.toInt()
        }


        backFrameLayout.addView(subTitleView, flipParams)


        // 翻转状态切换时暂停另一面的视频
        itemFlipCard.setOnFlipStateChangeListener { state: FlipState ->
            this.onFlipStateChange(
                state
            )
        }

        // 翻转动画结束后按当前面处理视频播放
        itemFlipCard.setOnFlipAnimationCompleteListener { finalState: FlipState ->
            this.onFlipAnimationComplete(
                finalState
            )
        }
    }
}
