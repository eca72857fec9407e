/*
 * Hosts alpha video in a texture view drawn with OpenGL ES 2. setup builds a GlVideoRenderer whose
 * surface listener passes each new Surface to the controller's setSurface. The view registers
 * itself as the GL renderer and forwards every GL callback to that renderer. Sizing is decided by
 * the controller's measureVideo. A prepared MediaPlayer is attached to the controller, and the
 * controller's scale changes are applied to the view as a transform matrix.
 */
package com.norratra.ad.core.player.nativeanim

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.View
import com.norratra.ad.asset.ThrowableLogger
import com.norratra.ad.log2.CoreLog
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 透明视频承载TextureView
 */
@SuppressLint("ViewConstructor")
class TransparentVideoViewTV @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    isRightSideAlpha: Boolean = true
) : GLTextureView(context, attrs), GLTextureView.Renderer, MediaPlayer.OnPreparedListener {

    /**
     * This is declared before the init block, so it already exists when init registers the
     * listener. It receives this view while the view is still being constructed.
     */
    @JvmField
    val controller = TransparentVideoController(context, this)

    @JvmField
    var renderer: GlVideoRenderer? = null

    @JvmField
    val transformMatrix: Matrix = Matrix()

    init {

        controller.setTransformListener(object : BaseVideoController.TransformListener {
            override fun onScaleChanged(scaleX: Float, scaleY: Float, pivotX: Int, pivotY: Int) {
                // The shared matrix is reset and then set to a pure scale about the pivot. For
                // example, scale 2,1 with pivot 100,0 maps x to 100+2*(x-100).
                transformMatrix.reset()
                transformMatrix.setScale(scaleX, scaleY, pivotX.toFloat(), pivotY.toFloat())
                setTransform(transformMatrix)
            }

            override fun onFitReset() {
            }
        })

        setup(isRightSideAlpha)
    }

    /**
     * setup
     */
    fun setup(isRightSideAlpha: Boolean) {
        try {
            setEGLContextClientVersion(2)
            setEGLConfigChooser(ConfigChooser(8, 16))

            // 透明度
            setOpaque(false)
            // Surfaces created by the renderer reach the controller through onSurfaceReady.
            renderer = GlVideoRenderer(isRightSideAlpha).also {
                it.surfaceListener = {
                    onSurfaceReady(this, it)
                }
            }
            // The view, not the GlVideoRenderer, is registered, so the GL callbacks below can be
            // routed through the nullable renderer field.
            setRenderer(this)

            renderMode = 1

            // 切换显隐时，资源不会被释放
            preserveEGLContextOnPause = true
        } catch (e: Throwable) {
            ThrowableLogger.logThrowable(e, StringBuilder("init error: "), "TransparentVideoViewTV")
        }
    }

    /**
     * Get video controller
     * @return VideoController
     */
    fun getVideoController(): BaseVideoController {
        return controller
    }

    /**
     * onAttachedToWindow
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        controller.mediaListener?.onVideoViewAttached()
    }

    /**
     * onDetachedFromWindow
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        controller.mediaListener?.onVideoViewDetached()
    }

    /**
     * After the controller's release sets renderer to null, this and the other two GL callbacks do
     * nothing.
     */
    override fun onDrawFrame(gl: GL10) {
        renderer?.onDrawFrame(gl)
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        renderer?.onSurfaceChanged(gl, width, height)
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
        renderer?.onSurfaceCreated(gl, config)
    }

    /**
     * Lays out the view and logs the measured size.
     *
     * @param changed the changed
     * @param left left
     * @param top top
     * @param right right
     * @param bottom bottom
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        CoreLog.info("TransparentVideoViewTV", " onLayout w $measuredWidth h $measuredHeight")
    }

    /**
     * 重写onMeasure方法，等比适配views
     *
     * @param widthMeasureSpec 宽度的要求
     * @param heightMeasureSpec 同上高度的要求
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val videoWidth = controller.videoWidth
        val videoHeight = controller.videoHeight

        // getDefaultSize returns the video size only for an UNSPECIFIED spec and otherwise the
        // spec's size. For example, a 1280-wide video under AT_MOST 1080 gives 1080.
        var width = View.getDefaultSize(videoWidth, widthMeasureSpec)
        var height = View.getDefaultSize(videoHeight, heightMeasureSpec)

        // The returned array holds the width at index 0 and the height at index 1.
        val measuredData = controller.measureVideo(widthMeasureSpec, heightMeasureSpec, width, height)
        width = measuredData[0]
        height = measuredData[1]
        setMeasuredDimension(width, height)
    }

    override fun onPrepared(mp: MediaPlayer) {
        // Hands the prepared player to the controller, which then owns it for surface binding and
        // playback.
        controller.attachMediaPlayer(mp)
    }

    companion object {

        private fun onSurfaceReady(view: TransparentVideoViewTV, it: Surface?) {
            // A null surface throws NullPointerException here, before setSurface's own try/catch
            // is entered.
            view.controller.setSurface(it!!)
        }
    }
}
