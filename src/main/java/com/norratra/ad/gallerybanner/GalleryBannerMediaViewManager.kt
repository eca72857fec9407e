/*
 * Keeps one MediaView per gallery banner position and decides which of them play. get binds a view
 * to a position, taking it from the position map, then from a small pool, and otherwise creating
 * it; handleVideo plays the views inside the visible range and pauses the rest; recycle returns a
 * view to the pool or releases it. Two concurrent maps are kept as inverses of each other. canPlay
 * and the stored first/last range are shared by get, handleVideo, pause and resume.
 */
package com.norratra.ad.gallerybanner

import android.content.Context
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.CardLogger
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerMediaPlayerSupport
import com.norratra.ad.tmead.nativead.widget.MediaView
import java.util.UUID
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

class GalleryBannerMediaViewManager(
    @Volatile private var canPlay: Boolean
) {
    var mediaPlayerSupport: GalleryBannerMediaPlayerSupport? = null
    private var firstPosition = 0
    /**
     * Before the first handleVideo call, the visible window is positions 0 to 2 inclusive; release
     * restores this default.
     */
    private var lastPosition = 2
    var playStartCallback: ValueCallback<Int>? = null
    var playCompleteCallback: ValueCallback<Int>? = null

    /**
     * Unbound views, at most MAX_MEDIA_VIEW_POOL_SIZE of them; get takes from the front and
     * recycle appends.
     */
    private val mediaViewPool = ArrayList<MediaView>()
    /**
     * This map and positionByMediaView are changed together, so each bound view maps to its
     * position and back again.
     */
    private val mediaViewsByPosition = ConcurrentHashMap<Int, MediaView>()
    private val positionByMediaView = ConcurrentHashMap<MediaView, Int>()
    private val holders = Vector<GalleryBannerViewHolder>()

    /**
     * One config is shared by every view this manager creates; get replaces its playerProxy right
     * before each construction.
     */
    private val mediaViewConfig = PlayerConfig.BuilderFactory.newBuilder().apply {
        repeat = false; autoPlay = false
        reportEnabled = false; showControls = false; playWithAudioFocus = false; autoRelease = false
    }.build()

    fun get(thePosition: Int, parent: ViewGroup, holder: GalleryBannerViewHolder): MediaView {
        // 1. 检查是否已经存在该位置的 MediaView 映射
        val existingMediaView = mediaViewsByPosition[thePosition]
        // An already bound view is returned as is: on this path the holder is not registered and
        // the play state is not changed.
        if (existingMediaView != null) {
            CardLogger.logWithValue("get: reuse existing MediaView for position=", thePosition, TAG)
            return existingMediaView
        }

        // 2. 尝试从对象池中复用 MediaView
        val mediaView: MediaView
        if (mediaViewPool.isNotEmpty()) {
            // 从对象池中复用
            mediaView = mediaViewPool.removeAt(0)
            CoreLog.info(TAG, "get: reuse MediaView from pool for position=$thePosition, pool size=${mediaViewPool.size}")

            // 清理旧的位置映射
            val oldPosition = positionByMediaView[mediaView]
            if (oldPosition != null) {
                mediaViewsByPosition.remove(oldPosition)
                CoreLog.info(TAG, "get: remove old mapping for oldPosition=$oldPosition")
            }
        } else {
            // 3. 对象池为空，创建新的 MediaView
            CoreLog.info(TAG, "get: create new MediaView for position=$thePosition")
            val context: Context = parent.context

            // When mediaPlayerSupport is null, as it is after release, playerProxy is set to null
            // for the new view.
            mediaViewConfig.playerProxy = mediaPlayerSupport?.createPlayer()
            mediaView = MediaView(
                context, 3, null, true, mediaViewConfig, true, true, false,
                UUID.randomUUID().toString(), "gallerBanner", null, null, null, false
            )
            // 以下是MediaView的配置
            mediaView.isAutoRelease = false
            mediaView.setVideoShowLastFrame(false)
            mediaView.setMediaAutoPlay(false)
            mediaView.setMediaAutoReplay(true)
            mediaView.setMediaAutoPause(false)
            mediaView.setMediaPlayInBackground(false)
            mediaView.setMediaMute(true)
            mediaView.setPlayWithAudioFocus(false)
        }

        // 4. 更新映射关系
        mediaViewsByPosition[thePosition] = mediaView
        positionByMediaView[mediaView] = thePosition

        if (!holders.contains(holder)) {
            holders.add(holder)
        }

        // 5. 如果当前可以播放：可见项立即开始播放，否则暂停
        if (canPlay) {
            // Example: with the range 1..3, binding position 3 starts playback at once, while
            // binding position 4 pauses the view.
            if (isVisibleItem(thePosition)) {
                // 复用的 MediaView 也需要调用 play()
                mediaView.notifyVisibilityChanged(true)
                mediaView.play()
                CoreLog.info(TAG, "get: position=$thePosition is visible, start play immediately on bind")
            } else {
                mediaView.notifyVisibilityChanged(false)
                mediaView.pausePlay()
            }
        }
        return mediaView
    }

    /**
     * A linear scan that returns the first registered holder whose position matches; the return
     * inside forEach leaves the whole function because forEach is inline.
     */
    private fun findHolderByPosition(position: Int): GalleryBannerViewHolder? {
        holders.forEach {
            if (it.position == position) {
                return it
            }
        }
        return null
    }

    fun handleVideo(first: Int, last: Int) {
        // The range is saved before the canPlay check, so resume can replay it later even if this
        // call did nothing.
        firstPosition = first
        lastPosition = last
        if (!canPlay) {
            CoreLog.info(TAG, "handleVideo fail, canPlay:$canPlay")
            return
        }
        CoreLog.info(TAG, "handleVideo, first:$first last:$last")
        val iterator = mediaViewsByPosition.iterator()

        // 收集不可见的位置
        val positionsToRelease = mutableListOf<Int>()

        while (iterator.hasNext()) {
            val entry = iterator.next()
            val position = entry.key
            val mediaView = entry.value
            // The playing state is read before play or pausePlay, so the logs and the lose-focus
            // report describe the state the view was in before this pass.
            val isPlaying = mediaView.isPlaying()
            if (position in first..last) {
                // position,在first和last之间
                // 统一调用 visibility 后应开始播放
                mediaView.notifyVisibilityChanged(true)
                mediaView.play()

                if (!isPlaying) {
                    CoreLog.info(TAG, "handleVideo, 将位置:$position 开始播放了")
                }else {
                    CoreLog.info(TAG, "handleVideo, 位置:$position 已经是播放状态")
                }
            } else {
                // position,不在first和last之间
                // 统一调用 visibility 后应暂停播放
                mediaView.notifyVisibilityChanged(false)
                mediaView.pausePlay()
                if(isPlaying){
                    CoreLog.info(TAG, "handleVideo, 将位置:$position 暂停播放了")
                    // Only a view that was actually playing triggers reportOnLooseFocus; a view
                    // that was already paused reports nothing.
                    findHolderByPosition(position)?.reportOnLooseFocus()
                }else {
                    CoreLog.info(TAG, "handleVideo, 位置:$position 已经是暂停状态")
                }
                positionsToRelease.add(position)
            }
        }
    }

    fun isVisibleItem(position: Int): Boolean {
        // Both ends are inclusive. If first is greater than last, the range is empty and no
        // position counts as visible.
        return position in firstPosition..lastPosition
    }

    fun notifyVideoPlayComplete(itemPosition: Int) {
        playCompleteCallback?.onReceiveValue(itemPosition)
    }

    fun notifyVideoPlayStart(itemPosition: Int) {
        if (isVisibleItem(itemPosition)) {
            playStartCallback?.onReceiveValue(itemPosition)
        }
    }

    fun pause() {
        // canPlay is cleared first, so get and handleVideo stop changing playback; the views stay
        // bound and are only paused.
        canPlay = false
        val iterator = mediaViewsByPosition.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value.isPlaying()) {
                entry.value.pausePlay()
            }
        }
    }

    fun recycle(position: Int) {
        val mediaView = mediaViewsByPosition[position]
        if (mediaView != null) {
            // 先停止播放
            if (mediaView.isPlaying()) {
                mediaView.pausePlay()
            }

            // 移除映射关系
            mediaViewsByPosition.remove(position)
            positionByMediaView.remove(mediaView)

            // 添加到对象池（如果未达到上限且未重复添加）
            if (mediaViewPool.size < MAX_MEDIA_VIEW_POOL_SIZE && !mediaViewPool.contains(mediaView)) {
                mediaViewPool.add(mediaView)
                CoreLog.info(TAG, "recycle: add MediaView to pool for position=$position, pool size=${mediaViewPool.size}")
            } else {
                // 对象池已满，真正释放
                mediaView.release()
                CoreLog.info(TAG, "recycle: release MediaView for position=$position, pool is full")
            }
        }
    }

    /**
     * 主动释放内部的资源
     */
    fun release() {
        // Any throw stops the remaining steps; it is logged and not rethrown.
        try {
            CoreLog.info(TAG, "release")
            // Because mediaPlayerSupport is cleared here, views created after release get no
            // player proxy until a new support is set.
            mediaPlayerSupport = null

            // 释放所有正在使用的 MediaView
            val values = mediaViewsByPosition.values
            values.forEach {
                it.release()
            }
            mediaViewsByPosition.clear()
            positionByMediaView.clear()

            // 释放对象池中的 MediaView
            mediaViewPool.forEach {
                it.release()
            }
            mediaViewPool.clear()

            // 释放 holders
            holders.forEach {
                it.release()
            }
            holders.clear()

            playCompleteCallback = null
            playStartCallback = null
            // canPlay and the 0..2 window are reset, so the manager can be used again as if newly
            // built.
            canPlay = true
            firstPosition = 0
            lastPosition = 2
        } catch (t: Throwable) {
            CoreLog.e(TAG, "release error", t)
        }
    }

    fun reportOnClose() {
        val iterator = mediaViewsByPosition.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val position = entry.key
            val mediaView = entry.value
            if (mediaView.isPlaying()) {
                CoreLog.info(TAG, "reportOnClose, position:$position")
                findHolderByPosition(position)?.reportOnClose()
            }
        }
    }

    fun reportOnJumpLandingPage(position: Int) {
        CoreLog.info(TAG, "reportOnJumpLandingPage, position:$position")
        findHolderByPosition(position)?.reportOnJumpLandingPage()
    }

    fun resume() {
        canPlay = true
        // Playback resumes for the range last passed to handleVideo, or for 0..2 if handleVideo
        // was never called.
        handleVideo(firstPosition, lastPosition)
    }

    companion object {
        private const val TAG = "GalleryBannerMediaViewManager"

        // 最大对象池大小
        private const val MAX_MEDIA_VIEW_POOL_SIZE = 3
    }
}
