/*
 * Shows an overlay bitmap on a transparent TextureView and erases it along the user's finger
 * strokes. Touch events on the UI thread record each stroke as a Path in a shared copy-on-write
 * list. A ScratchDrawThread created when the surface becomes available redraws that list about
 * every 33 ms, clearing the overlay on screen and in an alpha mask at the same time. When a stroke
 * on release meets the length threshold, or the cleared-area threshold when the length threshold
 * is zero or less, the thread switches to shrinking mode. In that mode it widens the brush each
 * frame until it passes its maximum, then reports onAutoScratchFinish.
 */
package com.norratra.ad.tmead.core.widget.scratch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.TextureView

import androidx.annotation.Keep

import com.norratra.ad.logging.AdDebugLogger
import com.norratra.ad.cache4.IntJoinUtils
import com.norratra.ad.log2.CoreLog

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 可刮擦的覆盖层View：手指划过的路径会擦除覆盖图，
 * 刮除长度或面积达到阈值后由绘制线程放大画笔自动刮开全部。
 */
@Keep
class ScratchTextureView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : TextureView(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    companion object {
        private const val TAG = "ScratchTextureView"
        /**
         * Also used as the draw thread's name.
         */
        private const val TAG_SUB_TREAD = "ScratchTextureViewThread"
    }

    // 画笔宽度, 默认90
    @Keep
    var pathPaintWidth = 90

    // 是否启用抗锯齿, 默认true
    @Keep
    var isAntiAlias = true

    // 自动刮除的长度
    @Keep
    var autoScratchOutLength = 200

    // 自动刮除的Percent,达到此百分比，即为刮除成功, 默认是0
    @Keep
    var autoScratchOutPercent = 0


    // 是否启动手动刮除，默认为TRUE
    @Keep
    var enableScratch: Boolean = true


    /**
     * Receives first-render, start, finish and auto-finish callbacks; onFirstRender is posted to
     * the UI thread, while onAutoScratchFinish is called on the draw thread.
     */
    @Keep
    var scratchListener: IScratchListener? = null

    /**
     * Scaled to cover the whole view and centred; nothing is drawn while it is null.
     */
    @Keep
    var overlayBitmap: Bitmap? = null


    private var overlayPaint: Paint? = null
    /**
     * Written by touch handling and iterated by the draw thread; the copy-on-write list lets each
     * iteration walk a snapshot while new strokes are added.
     */
    private val pathList = CopyOnWriteArrayList<Path?>()

    /**
     * The stroke in progress; ACTION_MOVE and ACTION_UP act on the path from the latest
     * ACTION_DOWN.
     */
    private var path: Path? = null
    private var matrixImage: Matrix? = null
    private var startX = 0f
    private var startY = 0f
    /**
     * ALPHA_8 mask the same size as the view; starts opaque black and receives the same clearing
     * strokes, so its zero pixels count the scratched area.
     */
    private var canvasBitmap: Bitmap? = null
    private var computeCanvas: Canvas? = null
    private var thread: ScratchDrawThread? = null
    /**
     * Set to null once a scratch succeeds, which stops touch handling; it is reset to false after
     * a failed attempt.
     */
    private var scratchStart: Boolean? = false
    private var isFirstRenderCallback = false
    private var destRect: Rect? = null

    /**
     * The CLEAR xfermode makes each stroke punch a hole in what is already drawn instead of
     * painting colour.
     */
    init {
        isOpaque = false
        overlayPaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        overlayPaint?.style = Paint.Style.STROKE
        overlayPaint?.strokeCap = Paint.Cap.ROUND
        overlayPaint?.strokeJoin = Paint.Join.ROUND
        overlayPaint?.alpha = 128
        // The blur radius is fixed here from the default width, 90 / 8 = 11.25 px; later changes
        // to pathPaintWidth do not update it.
        if (pathPaintWidth > 0) {
            overlayPaint?.maskFilter = BlurMaskFilter(pathPaintWidth / 8f, BlurMaskFilter.Blur.NORMAL)
        }
        surfaceTextureListener = this

    }

    /**
     * Length of the single stroke, not of all strokes; it is compared with autoScratchOutLength on
     * ACTION_UP.
     */
    private fun computePathLength(path: Path?): Float {
        if (path == null) return 0.0f
        return PathMeasure(path, false).length
    }

    /*
     * 计算已经刮开的面积百分比
     */
    private fun computeScratchOutAreaSize(): Int {
        // A threshold of zero or less counts as always reached; onTouchEvent calls this only when
        // autoScratchOutLength is zero or less.
        if (autoScratchOutPercent <= 0 ) return 100 // 说明无限制， 直接返回已经刮出去了
        if (canvasBitmap == null) return 0
        val size = canvasBitmap!!.width * canvasBitmap!!.height
        val pixel = IntArray(size)
        canvasBitmap?.getPixels(pixel, 0, width, 0, 0, width, height)
        var cleared = 0
        for (i in pixel.indices) {
            val alpha = pixel[i]
            if (alpha == 0) {
                cleared++
            }
        }
        // Integer division truncates, e.g. 199 cleared of 1000 pixels gives 19.
        return cleared * 100 / size
    }


    /**
     * The let block yields the Unit from interrupt(), so the early return happens only when no
     * thread exists.
     */
    private fun destroySurfaceThread(): Unit {
        this.thread?.let {
            it.running = false
            it.shrinking = false
            // Interrupting wakes the thread out of sleep, and its InterruptedException handler
            // leaves the loop.
            it.interrupt()
        } ?: return
        // Keeps joining until the join completes, even if the calling thread is itself interrupted
        // while waiting.
        while (this.thread != null) {
            try {
                this.thread?.join()
                this.thread = null
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    private fun isScratch(lastX: Float, newX: Float, lastY: Float, newY: Float): Boolean {
        val distance = Math.sqrt(Math.pow((lastX - newX).toDouble(), 2.0) + Math.pow((lastY - newY).toDouble(), 2.0)).toFloat()
        // The finger must move more than twice the brush width, 180 px by default; for example,
        // (0,0) to (120,160) is 200 px and passes.
        return distance > pathPaintWidth * 2
    }

    /**
     * Called on the draw thread each frame, and once on the UI thread after success when that
     * thread is not alive. Each call redraws the overlay and replays every stroke from scratch.
     */
    private fun performDraw(): Unit {
        // lockCanvas returns null when the surface is not ready, and the frame is then skipped.
        val c = lockCanvas() ?: return
        try {
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            // 初始化目标区域
            if (destRect == null && width > 0 && height > 0) {
                destRect = Rect(0, 0, width, height)
            }
            overlayBitmap?.run {
                // 画存在的bitmap
                if (matrixImage == null) {
                    val srcWidth = this.width.toFloat()
                    val srcHeight = height.toFloat()
                    val destWidth = this@ScratchTextureView.width.toFloat()
                    val destHeight = this@ScratchTextureView.height.toFloat()
                    var scale: Float
                    var dx = 0f
                    var dy = 0f
                    // Compares aspect ratios without dividing. A 200x100 bitmap in a 300x300 view
                    // gives 60000 > 30000, so scale = 3 and dx = (300 - 600) / 2 = -150, cropping
                    // the sides evenly.
                    if (srcWidth * destHeight > destWidth * srcHeight) {
                        scale = destHeight / srcHeight
                        dx = (destWidth - srcWidth * scale) * 0.5f
                    } else {
                        scale = destWidth / srcWidth
                        dy = (destHeight - srcHeight * scale) * 0.5f
                    }
                    matrixImage = Matrix().also {
                        it.setScale(scale, scale)
                        it.postTranslate(dx, dy)
                    }
                    CoreLog.debug(TAG, "scale:$scale, dx:$dx, dy:$dy")
                }
                matrixImage?.let {
                    c.drawBitmap(this, it, null)
                }
                // Reset only by reset(), so the callback fires once per reset.
                if (!isFirstRenderCallback) {
                    isFirstRenderCallback = true
                    post {
                        scratchListener?.onFirstRender()
                    }
                }
                // 画刮除的路径和计算自动刮除的system
                if (computeCanvas == null) {
                    canvasBitmap = Bitmap.createBitmap(this@ScratchTextureView.width, this@ScratchTextureView.height, Bitmap.Config.ALPHA_8)
                    canvasBitmap?.let {
                        computeCanvas = Canvas(it)
                        computeCanvas!!.drawColor(Color.BLACK)
                    }
                }
                pathList.forEach {
                    if (it == null) return@forEach
                    overlayPaint?.run {
                        // Width and anti-aliasing are read on each frame, so the draw thread's
                        // growing pathPaintWidth widens every existing stroke together.
                        isAntiAlias = this@ScratchTextureView.isAntiAlias
                        strokeWidth = pathPaintWidth.toFloat()
                        c.drawPath(it, this)
                        computeCanvas?.drawPath(it, this)
                    }
                }
            }
        } finally {
            unlockCanvasAndPost(c)
            CoreLog.debug("ScratchViewThread", "draw")
        }
    }

    /**
     * 释放资源
     */
    private fun recycle() {
        // reset() runs first because it recycles the mask bitmap and clears the stroke list before
        // the remaining references are dropped.
        reset()
        overlayPaint = null
        scratchListener = null
        overlayBitmap = null
        path = null
        matrixImage = null
        destRect = null
    }

    /**
     * 重置
     */
    private fun reset() {
        pathList.clear()
        canvasBitmap?.recycle()
        canvasBitmap = null
        computeCanvas = null
        isFirstRenderCallback = false
    }
    /**
     * Starts a draw thread only when none exists, then clears strokes and the mask so the new
     * surface starts with an intact overlay.
     */
    private fun resetView() {
        if (this.thread == null) {
            this.thread = ScratchDrawThread(this@ScratchTextureView)
            this.thread!!.let {
                it.running = true
                it.shrinking = false
                it.start()
            }
            reset()
        }
    }

    /**
     * 销毁
     */
    @Keep
    fun destroyView(): Unit {
        // The thread is joined before resources are released, so it cannot draw with nulled
        // fields. The final clear leaves the surface transparent.
        destroySurfaceThread()
        recycle()
        val c = lockCanvas() ?: return
        try {
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        } finally {
            unlockCanvasAndPost(c)
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        resetView()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture after the draw thread has
     * been stopped.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        destroySurfaceThread()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onTouchEvent(me: MotionEvent): Boolean {
        if (!enableScratch) {
            CoreLog.info(TAG, "onTouchEvent, enableScratch: $enableScratch")
            return false
        }
        // Returning false after success means this view no longer receives the rest of the
        // gesture.
        if (scratchStart == null) {
            CoreLog.debug(TAG, "scratchStart is null,说明已经操作结束")
            return false
        }
        when (me.action) {
            MotionEvent.ACTION_DOWN -> {
                path = Path()
                path?.moveTo(me.x, me.y)
                startX = me.x
                startY = me.y
                // Each press starts a new Path; earlier strokes remain in pathList and keep being
                // drawn.
                pathList.add(path)
                scratchListener?.onStartScratch(this)
            }
            MotionEvent.ACTION_MOVE -> {
                if (scratchStart == false) {
                    path?.lineTo(me.x, me.y)
                } else {
                    if (isScratch(startX, me.x, startY, me.y)) {
                        scratchStart = true
                        path?.lineTo(me.x, me.y)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // The length rule takes priority; the area percentage is checked only when
                // autoScratchOutLength is zero or less.
                val isScratchSuccess = if (autoScratchOutLength > 0) {
                    val pathLength = computePathLength(path)
                    AdDebugLogger.log(StringBuilder("pathLength:").append(pathLength).append(", autoScratchOutLength:"), autoScratchOutLength, TAG)
                    pathLength >= autoScratchOutLength
                } else {
                    val scratchPercent = computeScratchOutAreaSize()
                    AdDebugLogger.log(IntJoinUtils.concatBuilderInt("scratchPercent:", scratchPercent, ", autoScratchOutPercent:"), autoScratchOutPercent, TAG)
                    scratchPercent >= autoScratchOutPercent
                }
                if (isScratchSuccess) {
                    scratchStart = null
                    // Removing the blur makes the widening brush clear with hard edges during the
                    // automatic reveal.
                    thread?.shrinking = true
                    overlayPaint?.maskFilter = null
                    // Without a running thread, nothing else would redraw, so one frame is drawn
                    // directly here.
                    if (thread?.isAlive != true) {
                        performDraw()
                    }
                } else {
                    scratchStart = false
                }
                scratchListener?.onFinishScratch(isScratchSuccess, this)
            }
        }
        return true
    }

    /**
     * 绘制的线程
     */
    class ScratchDrawThread(private val view: ScratchTextureView) : Thread(TAG_SUB_TREAD) {


        // 画笔放大动画的总帧数
        private val totalSteps = 24

        /**
         * Both bounds are captured when the thread is constructed, from the view height and brush
         * width at that time.
         */
        private val maxPathWidth = 2 * view.height
        private val minPathWidth = view.pathPaintWidth
        var shrinkStep: Int = 0

        var running: Boolean = false
        var shrinking: Boolean = false


        /**
         * Each frame should take about 33 ms, roughly 30 fps. Drawing time is subtracted from the
         * sleep, and no sleep happens when drawing takes 33 ms or longer.
         */
        override fun run() {
            super.run()
            while (running) {
                try {
                    val begin = System.currentTimeMillis()
                    if (shrinking) {
                        val progress = shrinkStep.toFloat() / totalSteps
                        // Ease-in then ease-out of the brush width. With a height of 1000 (max
                        // 2000) and min 90, step 12 gives progress 0.5, curve 0.5 and width 90 +
                        // 955 = 1045.
                        val curve = if (progress < 0.8f) {
                            2 * progress * progress
                        } else {
                            1 - 2 * (1 - progress) * (1 - progress)
                        }
                        view.pathPaintWidth = minPathWidth + ((maxPathWidth - minPathWidth) * curve).toInt()
                        shrinkStep++
                    }
                    view.performDraw()
                    val end = System.currentTimeMillis()
                    val duration = 33 - (end - begin)
                    if (duration > 0) {
                        sleep(duration)
                    }
                    // The exit is checked after the frame is drawn, so the widest brush is shown
                    // before the listener is told.
                    if (view.pathPaintWidth > maxPathWidth) {
                        CoreLog.info(TAG_SUB_TREAD, "normal break out, ${view.pathPaintWidth}, $maxPathWidth")
                        view.scratchListener?.onAutoScratchFinish(view)
                        break
                    }
                } catch (e: InterruptedException) {
                    break
                }
            }
        }
    }
}
