/*
 * Plays a set of image or broken items as a gravity simulation inside a TMEAnimationPlayerView and
 * reports touches on it. elementInfo must be set before start(). start posts startRealPlayback to
 * a private HandlerThread, which converts each element's fractional position and scale into pixels
 * of the current view size and then starts the player. Playback requested before layout does
 * nothing; the layout listener calls start again once the bounds change while running is true.
 * stop ends the thread and clears the handler, after which start posts nothing.
 */
package com.norratra.ad.seaball

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.view.MotionEvent
import android.view.View
import com.tencent.ams.fusion.widget.animatorplayer.AnimationClickInfo
import com.tencent.ams.fusion.widget.animatorplayer.AnimationItem
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayer
import com.tencent.ams.fusion.widget.animatorview.AnimatorView
import com.tencent.ams.fusion.widget.easteregg.AcrylicElementInfo
import com.tencent.ams.fusion.widget.easteregg.IEasterEggView
import com.norratra.ad.integration.oneshot.seaball.TMEAnimationPlayerView
import com.norratra.ad.log2.CoreLog

class SeaBallView(context: Context) : IEasterEggView {
    @JvmField
    var interactListener: IEasterEggView.IOnInteractListener? = null
    @JvmField
    var running: Boolean = false
    /**
     * Read on the handler thread by startRealPlayback; SeaBallUtil fills it before passing the
     * view to its callback.
     */
    @JvmField
    var elementInfo: AcrylicElementInfo? = null
    @JvmField
    val thread: HandlerThread
    /**
     * Cleared by stop, which turns later start calls into no-ops apart from setting running.
     */
    @JvmField
    var handler: Handler? = null
    @JvmField
    val playerView: TMEAnimationPlayerView

    /**
     * Attached to every played item so a click can tell whether that item should also trigger a
     * jump.
     */
    class ElementUserData {
        @JvmField
        var clickable: Boolean = false
    }

    init {
        thread = HandlerThread("SeaBallView")
        thread.start()
        handler = Handler(thread.looper)
        playerView = TMEAnimationPlayerView(context, 0)
        playerView.setAnimationClickListener { info -> onAnimationClick(info) }
        playerView.setAnimationPlayListener(object : AnimationPlayer.AnimationPlayListener {
            override fun onComplete() {
            }

            override fun onError(animationItem: AnimationItem?, i: Int) {
                CoreLog.error("SeaBallView", "onError, code:$i")
                // Any player error shuts the view down, including its handler thread.
                this@SeaBallView.stop()
            }

            override fun onPause() {
            }

            override fun onStart() {
            }

            override fun onStop() {
            }
        })
        playerView.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                return@addOnLayoutChangeListener
            }
            CoreLog.info("SeaBallView", "onLayoutChange w:" + playerView.width + ", h:" + playerView.height)
            // Calls start again so the items are laid out against the new width and height.
            if (running) {
                start()
            }
        }
    }

    private fun onAnimationClick(info: AnimationClickInfo?) {
        val listener = interactListener
        if (listener != null && info != null) {
            // A hit on an item reports click type 1, plus a jump when that item was clickable; a
            // hit on empty space reports type 0.
            if (info.item != null) {
                listener.onClick(1, info.x, info.y)
                val elementUserData = info.item.elementUserData
                if (elementUserData is ElementUserData && elementUserData.clickable) {
                    interactListener?.onJump(1)
                }
            } else {
                listener.onClick(0, info.x, info.y)
            }
        }
    }

    private fun startRealPlayback() {
        CoreLog.info("SeaBallView", "real start, width:" + playerView.width + ", height:" + playerView.height)
        // Without a measured size every pixel value below would be zero, so playback waits for the
        // layout listener to call start again.
        if (playerView.width <= 0 || playerView.height <= 0) {
            return
        }
        val acrylicElementInfo = elementInfo
        var animationPlayInfo: AnimationPlayInfo? = null
        if (acrylicElementInfo != null) {
            animationPlayInfo = AnimationPlayInfo()
            animationPlayInfo.setAnimationType(2)
            val animationItems = acrylicElementInfo.animationItems
            var arrayList: ArrayList<AnimationItem>? = null
            if (animationItems != null) {
                arrayList = ArrayList()
                for (acrylicElementItem in animationItems) {
                    if (acrylicElementItem == null) {
                        continue
                    }
                    var animationItem: AnimationItem? = null
                    // Only types 3 and 1 become player items; any other type, or a type-1 element
                    // without a bitmap, is skipped.
                    if (acrylicElementItem.elementType == 3) {
                        animationItem = AnimationItem.createBrokenItem(acrylicElementItem.brokenElement)
                    } else if (acrylicElementItem.elementType == 1) {
                        val bitmap = acrylicElementItem.bitmap ?: continue
                        // Width comes from the fractional scale and height keeps the bitmap's
                        // aspect ratio: scale 0.2 on a 1080-pixel view gives 216, and a 200x100
                        // bitmap becomes 216x108.
                        val scaledWidth = (acrylicElementItem.scale * playerView.width).toInt()
                        animationItem = AnimationItem.createImageItem(
                            bitmap,
                            scaledWidth,
                            ((bitmap.height + 0.0f) / bitmap.width * scaledWidth).toInt()
                        )
                    }
                    if (animationItem == null) {
                        continue
                    }
                    val animationBody = AnimationItem.AnimationBody()
                    animationBody.setAngle(acrylicElementItem.angle)
                    animationBody.setBorder(acrylicElementItem.isBorder)
                    // Positions are stored as fractions of the view and become pixels here.
                    animationBody.setElementX(acrylicElementItem.x * playerView.width)
                    animationBody.setElementY(acrylicElementItem.y * playerView.height)
                    animationBody.setAnimationTime(acrylicElementItem.animationTime)
                    // The item size is already in pixels above, so the body itself is not scaled
                    // again.
                    animationBody.setScale(1.0f)
                    animationItem.setBody(animationBody)
                    val userData = ElementUserData()
                    userData.clickable = acrylicElementItem.isClickable
                    animationItem.setElementUserData(userData)
                    arrayList.add(animationItem)
                }
            }
            animationPlayInfo.setAnimationItems(arrayList)
            animationPlayInfo.setGravity(acrylicElementInfo.gravity)
            animationPlayInfo.setXGravityFactor(acrylicElementInfo.xGravityFactor)
            animationPlayInfo.setYGravityFactor(acrylicElementInfo.yGravityFactor)
            animationPlayInfo.setZGravityFactor(acrylicElementInfo.zGravityFactor)
            animationPlayInfo.setGravityAngle(acrylicElementInfo.gravityAngle)
            animationPlayInfo.setEnableGravityAngleControlBySensor(acrylicElementInfo.isEnableGravityAngleControlBySensor)
            animationPlayInfo.setFriction(acrylicElementInfo.friction)
            animationPlayInfo.setFixedRotation(acrylicElementInfo.isFixedRotation)
            animationPlayInfo.setRestitution(acrylicElementInfo.restitution)
            animationPlayInfo.setFPS(acrylicElementInfo.fps)
            // The pile-up area covers the full view width and extends to the view's height.
            animationPlayInfo.setStackable(true)
            animationPlayInfo.setPileUpAreaLeft(0)
            animationPlayInfo.setPileUpAreaRight(playerView.width)
            animationPlayInfo.setPileUpAreaY(playerView.height)
        }
        // With no elementInfo, the player starts on whatever play info it already has.
        if (animationPlayInfo != null) {
            playerView.setAnimationPlayInfo(animationPlayInfo)
        }
        playerView.start()
    }

    override fun getEasterEggView(): View {
        return playerView
    }

    override fun isInterceptTouchEvent(event: MotionEvent): Boolean {
        return playerView.isInterceptTouchEvent(event)
    }

    override fun pause() {
        playerView.pause()
    }

    override fun resume() {
        playerView.resume()
    }

    /**
     * This setter and the ones below are accepted and ignored; this view has no tips, background,
     * guide animation or auto jump.
     */
    override fun setAutoJumpTimeMs(l: Long) {
    }

    override fun setCloseAdTips(closeAdTips: String) {
    }

    override fun setEasterEggTips(tips: String) {
    }

    override fun setEnableShowBackground(z: Boolean) {
    }

    override fun setGuideAnimatorEnable(z: Boolean) {
    }

    override fun setJumpTypeList(jumpTypeList: IntArray) {
    }

    override fun setOnInteractListener(listener: IEasterEggView.IOnInteractListener) {
        interactListener = listener
    }

    override fun setViewsShowOnTop(tops: Array<AnimatorView.ViewShowOnTop>?) {
        playerView.setViewsShowOnTop(tops)
    }

    override fun start() {
        // running is set first so a later layout change can restart playback even if this attempt
        // finds no size yet.
        running = true
        CoreLog.info("SeaBallView", "start, width:" + playerView.width + ", height:" + playerView.height)
        val handler = this.handler
        handler?.post { startRealPlayback() }
    }

    override fun startEasterEggAnimation() {
    }

    override fun stop() {
        try {
            running = false
            // quitSafely lets messages that are already due run before the looper stops.
            thread.quitSafely()
            handler = null
            playerView.stop()
        } catch (th: Throwable) {
            CoreLog.errorWithThrowable("SeaBallView", "stop error ", th)
        }
    }
}
