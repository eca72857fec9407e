/*
 * Plays video through OpenGL ES 2 on a transparent GLSurfaceView placed above the window, with an
 * inner SurfaceController driving playback. Setup creates a GlVideoRenderer whose surfaceListener
 * passes its Surface to the controller, which binds it to the MediaPlayer and may start playback.
 * Scale changes from the controller are applied to the renderer on the GL thread through
 * queueEvent. Measuring, pausing, attach/detach and onPrepared are forwarded to the controller,
 * and release() tears the renderer down and nulls it, so later transform callbacks do nothing.
 */
package com.norratra.ad.core.player.nativeanim

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.Surface
import com.norratra.ad.asset.ThrowableLogger
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.log2.CoreLog

@SuppressLint("ViewConstructor")
class TransparentVideoViewSV @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    isRightSideAlpha: Boolean = true,
    private val zOrderMediaOverlaySupported: Boolean = false
) : GLSurfaceView(context, attrs),
    MediaPlayer.OnPreparedListener {

    val videoController: BaseVideoController
        get() = surfaceController

    /**
     * Must be declared before the init block, which registers the transform listener on it; Kotlin
     * runs initializers and init blocks in source order.
     */
    private val surfaceController = SurfaceController(context, this)

    /**
     * Null until setupRenderer assigns it and again after release(); it is initialized above the
     * init block, and if moved below it this null would overwrite the renderer that setup creates.
     */
    private var renderer: GlVideoRenderer? = null

    class SurfaceController(context: Context, private val surfaceView: TransparentVideoViewSV) : BaseVideoController(context) {
        override fun requestRedraw() {
            // post runs layout and invalidate on the view's UI thread, whichever thread asked for
            // the redraw.
            surfaceView.post {
                surfaceView.requestLayout()
                surfaceView.invalidate()
            }
        }

        override fun release() {
            surfaceView.renderer?.let {
                // Stops continuous drawing and queues release() on the GL thread, where GL objects
                // have to be freed; clearing surfaceListener and the field stops further surface
                // hand-offs and transforms.
                surfaceView.renderMode = RENDERMODE_WHEN_DIRTY
                surfaceView.queueEvent {
                    it.release()
                }
                it.surfaceListener = null
                surfaceView.renderer = null
            }
        }

        /**
         * Called through the renderer's surfaceListener once its Surface exists; surfaceReady is
         * set even when mediaPlayer is null, which is only logged, and any throwable, including
         * from startPlayback, is logged rather than rethrown.
         */
        fun setSurface(surface: Surface) {
            try {
                // 标记surface已就绪
                surfaceReady = true

                // Surface准备好后立即绑定到MediaPlayer
                mediaPlayer?.setSurface(surface)
                    ?: CoreLog.error(TAG, "mediaPlayer is release")

                // 需要自动播放时开始播放
                if (autoStart) {
                    startPlayback()
                }
            } catch (t: Throwable) {
                CoreLog.errorWithThrowable(TAG, "surfacePrepared ", t)
            }
        }
    }
    init {
        surfaceController.setTransformListener(object : BaseVideoController.TransformListener {
            override fun onScaleChanged(scaleX: Float, scaleY: Float, pivotX: Int, pivotY: Int) {
                // Both callbacks change renderer fields inside queueEvent so the writes happen on
                // the GL thread; a scale change clears translation and enables the transform,
                // while onFitReset restores identity scale and disables it.
                renderer?.let { renderer ->
                    queueEvent {
                        renderer.scaleX = scaleX
                        renderer.scaleY = scaleY
                        renderer.translateX = 0f // 重置位移
                        renderer.translateY = 0f
                        renderer.transformEnabled = true // 启用transform
                        CoreLog.debug(
                            "VideoRendererOverlay",
                            "setTransform: scaleX=$scaleX, scaleY=$scaleY, translateX=0.0, translateY=0.0"
                        )
                    }
                }
            }

            override fun onFitReset() {
                renderer?.let { renderer ->
                    queueEvent {
                        renderer.scaleX = 1f
                        renderer.scaleY = 1f
                        renderer.translateX = 0f
                        renderer.translateY = 0f
                        renderer.transformEnabled = false // 关闭transform
                    }
                }
            }
        })

        setupRenderer(isRightSideAlpha)
    }

    fun setupRenderer(isRightSideAlpha: Boolean) {
        try {
            // GLES 2 with an 8-bit alpha channel (RGBA 8888, 16-bit depth, no stencil) plus a
            // transparent holder format lets pixels below show through where the renderer writes
            // low alpha; setZOrderOnTop puts the surface above the window.
            setEGLContextClientVersion(2)
            // 启用透明背景和EGL配置
            setEGLConfigChooser(8, 8, 8, 8, 16, 0)
            setBackgroundColor(Color.TRANSPARENT)
            holder.setFormat(PixelFormat.TRANSPARENT)
            setZOrderOnTop(true)

            // Media-overlay ordering is applied only when the constructor flag allows it.
            if (zOrderMediaOverlaySupported) {
                setZOrderMediaOverlay(true)
            }

            // 创建渲染器
            val glRenderer = GlVideoRenderer(isRightSideAlpha).apply {
                // This lambda links the renderer and the controller: the Surface the renderer
                // creates is bound to the MediaPlayer by setSurface.
                surfaceListener = { surface ->
                    surfaceController.setSurface(surface!!)
                }
            }
            renderer = glRenderer
            // GLSurfaceView requires the EGL settings above before setRenderer, and renderMode may
            // be set only after it.
            setRenderer(glRenderer)

            // 设置渲染模式
            renderMode = RENDERMODE_CONTINUOUSLY

            // 设置保留EGL上下文
            preserveEGLContextOnPause = true

        } catch (t: Throwable) {
            // Setup failures are only logged; if the failure happens before renderer is assigned,
            // the field stays null and transforms are ignored.
            ThrowableLogger.logThrowable(t, StringBuilder("init error: "), TAG)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attach and detach are forwarded to the controller's listener, if one is set.
        surfaceController.mediaControllerListener?.onVideoViewAttached()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        surfaceController.mediaControllerListener?.onVideoViewDetached()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        CoreLog.info(
            "TransparentVideoViewSV",
            " onLayout w $measuredWidth h $measuredHeight"
        )
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val viewWidth = surfaceController.videoWidth
        val viewHeight = surfaceController.videoHeight

        // getDefaultSize returns the video size only for an UNSPECIFIED spec and the spec size
        // otherwise; the controller's measure then returns a [width, height] array.
        val defaultSizeWidth = getDefaultSize(viewWidth, widthMeasureSpec)
        val defaultSizeHeight = getDefaultSize(viewHeight, heightMeasureSpec)
        val measuredDimension = surfaceController.measure(
            widthMeasureSpec,
            heightMeasureSpec,
            defaultSizeWidth,
            defaultSizeHeight
        )
        setMeasuredDimension(measuredDimension[0], measuredDimension[1])
    }

    override fun onPause() {
        super.onPause()
        // super pauses the GL thread first, then playback is paused through the controller.
        surfaceController.pause()
    }

    override fun onPrepared(mp: MediaPlayer) {
        // As the MediaPlayer.OnPreparedListener, this hands the prepared player to the controller.
        surfaceController.prepare(mp)
    }

    companion object {
        private const val TAG = "TransparentVideoViewSV"
    }
}
