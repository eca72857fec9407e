/*
 * Draws a red-packet rain on a translucent SurfaceView kept above its window. From surfaceCreated
 * until surfaceDestroyed or reset clears running, doFrame reposts itself on each Choreographer
 * frame and draws at most about 60 times a second, moving each released drop down by its speed and
 * repainting all of them. The drop list is shared by that loop, by taps and by setFallItem, and
 * each holds the list's own lock while using it. Taps go to the click listener, and the finished
 * listener fires when the list empties. reset clears everything and detaches the view.
 */
package com.norratra.ad.tmead.nativead.widget.redPackageRain

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Choreographer
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.norratra.ad.logging.CardLogger
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.falling.RedPacketDrop
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.ViewUtils2
import kotlin.math.roundToInt

class FallingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback, Choreographer.FrameCallback {

    private var itemClickListener: ((RedPacketDrop) -> Unit)? = null
    private var allDropsFinishedListener: (() -> Unit)? = null
    /**
     * Stays 0 until surfaceChanged runs, so before that any released drop whose y passes 0 is
     * removed.
     */
    private var surfaceHeight = 0 // 画布高度
    /**
     * Set in surfaceCreated; each drop's delay in milliseconds counts from here.
     */
    private var startTime: Long = 0
    /**
     * Holds Choreographer nanoseconds; the starting 0 lets the first frame draw without waiting.
     */
    private var lastFrameTime: Long = 0
    /**
     * doFrame checks this first and returns without reposting when it is false, which ends the
     * loop.
     */
    @Volatile
    private var running = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val drops = ArrayList<RedPacketDrop>()

    init {
        holder.addCallback(this)
        setZOrderOnTop(true) // 在 z 顺序中将此视图放置在其窗口之上。
        holder.setFormat(PixelFormat.TRANSLUCENT)
    }

    //region surfaceView 生命周期 ：创建 、销毁
    override fun surfaceCreated(holder: SurfaceHolder) {
        CoreLog.info(TAG, "surfaceCreated ")
        running = true
        startTime = System.currentTimeMillis()
        Choreographer.getInstance().postFrameCallback(this)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // "format" 表示表面的新 PixelFormat；--PixelFormat的值
        // width 和 height 是以像素为单位的表面的新尺寸
        CoreLog.info(TAG, " width = $width, height = $height ")
        surfaceHeight = height
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        CoreLog.info(TAG, "surfaceDestroyed ")
        running = false
        Choreographer.getInstance().removeFrameCallback(this)
    }
    //endregion


    /**
     * 每秒显示60帧
     */
    override fun doFrame(frameTimeNanos: Long) {
        if (!running) return

        // 两次绘制之间的最小间隔为 1/60 秒，约60fps
        val frameIntervalNanos = 1_000_000_000.0 / 60
        // Milliseconds still missing to a full 1/60 s, rounded. Frames 8.3 ms apart give 8 and are
        // skipped, and frames 16.6 ms apart give 0 and draw, so a 120 Hz display draws every
        // second frame.
        val remainingTime = ((frameIntervalNanos - (frameTimeNanos - lastFrameTime)) / 1_000_000).roundToInt()

        // A skipped frame only reposts and keeps lastFrameTime, so the measured gap grows until
        // the frame is due.
        if (lastFrameTime != 0L && remainingTime > 0) {
            Choreographer.getInstance().postFrameCallback(this)
            return
        }

        lastFrameTime = frameTimeNanos // 更新下次帧绘制时间

        var canvas: Canvas? = null
        try {
            // 执行实际的绘图操作
            canvas = holder.lockCanvas() // 锁定表面，实际上是缓冲区。成功将返回有效的 Canvas 实例，失败则返回 null。
            // A null canvas means the surface is not ready; nothing is drawn, but the loop still
            // reposts.
            canvas?.let { c ->
                synchronized(drops) {
                    updateDrops() // 更新坐标
                    drawDrops(c)
                }
            }
            // 锁定Canvas并绘制位图后 postFrame 会回调这里来排队渲染下一帧。
            Choreographer.getInstance().postFrameCallback(this)
        } catch (ie: Exception) {
            // If locking or drawing throws, the repost above is skipped and the loop stops until
            // the next surfaceCreated.
            CoreLog.errorWithThrowable(TAG, "doFrame error 1 ", ie)
        } finally {
            try {
                canvas?.let { holder.unlockCanvasAndPost(it) } // 解锁，并将缓冲区发布到表面。
            } catch (ie: Exception) {
                CoreLog.errorWithThrowable(TAG, "doFrame error 2 ", ie)
            }
        }
    }

    /**
     * 下落更新坐标
     */
    private fun updateDrops() {
        // 计算资源开始运行的时间，用来实现延迟下落
        val runTime = System.currentTimeMillis() - startTime

        val it = drops.iterator()
        while (it.hasNext()) {
            val item = it.next()

            if (runTime >= item.delay) {
                // speed is added once per drawn frame, so it is a distance per frame, not per
                // second.
                item.y += item.speed // 更新掉落物向下移动的距离

                // 踢出下落到底部隐藏的物体
                if (item.y > surfaceHeight) {
                    // The iterator's remove lets the list shrink during the walk. A y beyond
                    // surfaceHeight means the drop's top edge is past the bottom.
                    it.remove()
                }
            }
        }

        // This also fires on an empty list before any items are set. Clearing the listener makes
        // it fire at most once per assignment.
        if (drops.isEmpty()) {
            // 全部下落完毕
            allDropsFinishedListener?.invoke()
            allDropsFinishedListener = null
        }
    }

    /**
     * 绘制每个位图的坐标变化
     */
    private fun drawDrops(canvas: Canvas) {
        //当前时间,因此每次进来都需要减去开始时间
        val timePass = System.currentTimeMillis() - startTime
        // 清除之前的绘制数据
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        for (drop in drops) {
            if (timePass >= drop.delay) {
                // save and restore keep each drop's rotation from carrying over to the drops drawn
                // after it.
                canvas.save()
                // 设置旋转中心
                canvas.rotate(drop.rotation, drop.x + drop.bitmap.width / 2f, drop.y + drop.bitmap.height / 2f)
                canvas.drawBitmap(drop.bitmap, drop.x, drop.y, paint)
                canvas.restore()
            }
        }
    }

    /**
     * 点击
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y

            // 反向遍历，优先命中前面的节点
            synchronized(drops) {
                // Later entries are drawn on top, so walking backwards hits the top-most
                // overlapping drop first. The hit box is the unrotated bitmap rectangle.
                for (i in drops.size - 1 downTo 0) {
                    val drop = drops[i]
                    if (x >= drop.x && x <= drop.x + drop.bitmap.width && y >= drop.y && y <= drop.y + drop.bitmap.height) {
                        // Only ACTION_DOWN on a drop is consumed. The drop stays in the list, and
                        // the listener runs while the list lock is held.
                        itemClickListener?.invoke(drop)
                        return true
                    }
                }
            }
        }

        return super.onTouchEvent(event)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        CardLogger.log("onWindowVisibilityChanged ", visibility, TAG)
        // Both INVISIBLE and GONE trigger reset, which stops the loop and detaches the view.
        if (visibility != VISIBLE) {
            reset()
        }
    }


    fun setFallItem(items: List<RedPacketDrop>) {
        CoreLog.info(TAG, "setFallItem ")
        synchronized(drops) {
            drops.clear()
            drops.addAll(items)
        }
    }

    fun setOnAllDropsFinishedListener(listener: () -> Unit) {
        CoreLog.info(TAG, "setOnAllDropsFinishedListener ")
        this.allDropsFinishedListener = listener
    }

    fun setOnItemClickListener(listener: (RedPacketDrop) -> Unit) {
        CoreLog.info(TAG, "setOnItemClickListener ")
        this.itemClickListener = listener
    }

    /**
     * Runs on the view's thread and stops the loop, then clears the drops and listeners. Inside
     * runIfNeeded it posts one transparent frame, removes the holder callback and passes the view
     * to ViewUtils2.removeFromParent.
     */
    fun reset() {
        post {
            running = false
            if (drops.isNotEmpty()) {
                synchronized(drops) {
                    drops.clear()
                }
            }
            itemClickListener = null
            allDropsFinishedListener = null
            runIfNeeded {
                try {
                    holder.lockCanvas()?.let {
                        it.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                        holder.unlockCanvasAndPost(it)
                    }
                } catch (e: Exception) {
                    CoreLog.errorWithThrowable(TAG, "release error", e)
                }
                holder.removeCallback(this)
                ViewUtils2.removeFromParent(this@FallingView)
            }
        }
    }

    companion object {
        private const val TAG = "FallingView"
    }
}
