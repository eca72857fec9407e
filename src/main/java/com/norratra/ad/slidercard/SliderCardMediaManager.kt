/*
 * Keeps two reusable MediaView players for slider cards and hands one out per container,
 * alternating between them. get lazily builds both views with the shared mediaOption config. It
 * reuses a view that is already attached to the requested container; otherwise it takes the spare
 * view, resets it and swaps the current and next roles. mute, pause and release apply to both
 * views, and release nulls them so the next get rebuilds them. setVoiceImage picks the mute or
 * unmute icon, preferring the template bitmap and falling back to bundled drawables.
 */
package com.norratra.ad.slidercard

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.media.PlayerConfig
import com.norratra.ad.tmead.nativead.widget.MediaView
import com.norratra.ad.util.ViewUtils2
import com.norratra.adsdk.R

object SliderCardMediaManager {

    @Volatile
    private var currentMediaView: MediaView? = null

    @Volatile
    private var nextMediaView: MediaView? = null

    /**
     * One config object is built once and passed to both views.
     */
    val mediaOption = PlayerConfig.Builder().run {
        autoRelease = false
        showLastFrame = false
        autoPlay = true
        reportEnabled = true
        pauseOnDetach = false
        detailPageMute = true
        pauseAfterLossAudioFocus = true
        keepScreenOn = false
        PlayerConfig(this)
    }

    fun get(
        container: ViewGroup,
        coverImgUrl: String?,
        playSeq: String,
        mute: Boolean,
        autoPlay: Boolean,
        loop: Boolean
    ): MediaViewInfo {
        // Reported in MediaViewInfo; false only when the chosen view is already a child of
        // container.
        var needReAdd = true
        if (currentMediaView == null) {
            currentMediaView = MediaView(
                container.context,
                3,
                coverImgUrl,
                true,
                mediaOption,
                true,
                autoPlay,
                loop,
                playSeq,
                "slidercard",
                null,
                "",
                null,
                true
            ).apply {
                this.setMediaAutoReplay(false)
                this.setMediaMute(mute)
                this.setPlayWithAudioFocus(false)
                this.setMediaPlayInBackground(false)
                this.setMediaAutoPause(true)
            }
            CoreLog.i(TAG, "get, init current media view.")
        }
        if (nextMediaView == null) {
            nextMediaView = MediaView(
                container.context,
                3,
                coverImgUrl,
                true,
                mediaOption,
                true,
                autoPlay,
                loop,
                playSeq,
                "slidercard",
                null,
                "",
                null,
                true
            ).apply {
                this.setMediaAutoReplay(false)
                this.setMediaMute(mute)
                this.setPlayWithAudioFocus(false)
                this.setMediaPlayInBackground(false)
                this.setMediaAutoPause(true)
            }
            CoreLog.i(TAG, "get, init next media view.")
        }
        // Prefer whichever view already sits in container, else take the spare nextMediaView.
        // Example: current is in container A and next is detached; get(B) picks next and resets
        // it. After the swap, that view is current, and the old current is detached, hidden and
        // becomes next.
        var usedMediaView = when {
            currentMediaView?.parent == container -> currentMediaView
            nextMediaView?.parent == container -> nextMediaView
            else -> {
                nextMediaView
            }
        }
        usedMediaView?.let {
            val parent = it.parent
            if (parent != null && parent == container) {
                // 说明此视频源已经添加到container中，可以直接复用
                CoreLog.i(TAG, "get, same parent.")
                needReAdd = false
            } else {
                // Detach from the previous container and reapply this card's play sequence, cover
                // and mute, so settings from the last card do not carry over.
                ViewUtils2.removeFromParent(it)
                it.setPlaySeq(playSeq)
                it.setCoverImgUrl(coverImgUrl)
                // force
                it.setMediaMute(mute)
                it.setMediaControllerListener(null)
                CoreLog.i(TAG, "get(${System.identityHashCode(it)}), different parent. reset.")
            }
        }
        // When the current view is reused, the roles are not swapped.
        if (usedMediaView === currentMediaView) {
            return MediaViewInfo(needReAdd, usedMediaView!!)
        }
        // 重置当前mediaView的属性
        currentMediaView?.let {
            ViewUtils2.removeFromParent(it)
        }
        currentMediaView?.alpha = 0f
        currentMediaView?.videoView?.run {
            asyncMediaPlayer.sendEmptyMessageWhat(16)
        }
        // 交换当前和下一个mediaView，两者交替复用
        val temp = currentMediaView
        currentMediaView = nextMediaView
        nextMediaView = temp
        return MediaViewInfo(needReAdd, usedMediaView!!)
    }

    fun mute(mute: Boolean) {
        currentMediaView?.setMediaMute(mute)
        nextMediaView?.setMediaMute(mute)
    }

    fun pause() {
        currentMediaView?.pausePlay()
        nextMediaView?.pausePlay()
    }

    fun release() {
        CoreLog.i(TAG, "release")
        currentMediaView?.release()
        currentMediaView = null
        nextMediaView?.release()
        nextMediaView = null
    }

    /**
     * Any failure falls back to the bundled drawable for the same state; a second failure is only
     * logged.
     */
    fun setVoiceImage(imageView: ImageView, templateParams: TMETemplateParams, mute: Boolean) {
        try {
            if (mute) {
                // Muted uses the template's default bitmap and unmuted uses its clicked bitmap; a
                // null or recycled bitmap falls back to the drawable.
                val bitmap: Bitmap? = templateParams.voiceIconParams?.defaultBitmap()
                if (bitmap != null && !bitmap.isRecycled) {
                    imageView.setImageBitmap(bitmap)
                } else {
                    imageView.setImageResource(R.drawable.tme_ad_slider_voice_mute)
                }
            } else {
                val bitmap: Bitmap? = templateParams.voiceIconParams?.clickedBitmap()
                if (bitmap != null && !bitmap.isRecycled) {
                    imageView.setImageBitmap(bitmap)
                } else {
                    imageView.setImageResource(R.drawable.tme_ad_slider_voice_normal)
                }
            }
        } catch (t: Throwable) {
            CoreLog.e(TAG, "setVoiceImage error, mute:$mute", t)
            try {
                imageView.setImageResource(if (mute) R.drawable.tme_ad_slider_voice_mute else R.drawable.tme_ad_slider_voice_normal)
            } catch (t: Throwable) {
                CoreLog.e(TAG, "setVoiceImage error again, mute:$mute")
            }
        }
    }

    /**
     * needReAdd tells the caller whether mediaView still has to be added to the container.
     */
    data class MediaViewInfo(val needReAdd: Boolean, val mediaView: MediaView)

    private const val TAG = "SliderCardMediaManager"
}
