/*
 * Shows rows of horizontally scrolling images, moved by a Choreographer frame callback instead of
 * by touch. Call setRow before setData, which builds one RecyclerView per row. Each row has a
 * DanMuAdapter that reports an endless item count and takes every mRow-th entry of the shared
 * list, plus a SpacingItemDecoration that pads the first item. startPlay posts frameCallback,
 * which scrolls all rows by a distance scaled to the elapsed frame time and reposts itself until
 * stopPlay, detachment or release. setRowOffset only affects rows that already exist.
 */
package com.norratra.ad.tmead.nativead.template.danmu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Choreographer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.template.danmu.impl.FadeEdgeLinearLayout
import com.norratra.ad.util.ScreenUtils2
import com.norratra.adsdk.R

@KeepAnnotation
public class TMEDanMuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FadeEdgeLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Rows indexed by row number and kept parallel with adapters; index 0 is row 0, the bottom
     * view.
     */
    private val recyclerViews = mutableListOf<RecyclerView>()
    private val adapters = mutableListOf<DanMuAdapter>() // 存储所有Adapter
    /**
     * Row count used by the next setData; changing it does not rebuild existing rows.
     */
    private var mRow = 1

    /**
     * Created on the first startPlay and cleared only by release.
     */
    private var choreographer: Choreographer? = null
    private var isScrolling = false
    /**
     * Pixels per 60 fps frame; setScrollSpeed accepts only positive values.
     */
    private var scrollSpeed: Float = DEFAULT_SPEED
    /**
     * 0 means no previous frame; startPlay and stopPlay reset it so a restart never measures the
     * paused gap.
     */
    private var lastFrameTimeNanos: Long = 0L
    private var itemClickListener: OnDanMuItemClickListener? = null

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            // A callback already dispatched after stopPlay returns without reposting, which ends
            // the loop.
            if (!isScrolling) return

            // The first frame has no duration to scale, so it scrolls by the truncated speed,
            // never below 1 px (speed 0.5 gives 1).
            if (lastFrameTimeNanos == 0L) {
                lastFrameTimeNanos = frameTimeNanos
                val baseSpeed = scrollSpeed.toInt().coerceAtLeast(1)
                recyclerViews.forEach { it.scrollBy(baseSpeed, 0) }
                choreographer?.postFrameCallback(this)
                return
            }

            val frameDuration = frameTimeNanos - lastFrameTimeNanos
            // Integer division truncates, so a 16.7 ms frame counts as 16 ms.
            val frameDurationMs = frameDuration / 1_000_000

            // Gaps over the threshold are skipped without scrolling, so a stall does not cause a
            // jump; the timestamp still advances so the next frame measures from here.
            if (frameDuration > FRAME_DROP_THRESHOLD_NS) {
                CoreLog.w(TAG, "Frame dropped (${frameDurationMs}ms), discard this frame")
                lastFrameTimeNanos = frameTimeNanos
                choreographer?.postFrameCallback(this)
                return
            }

            lastFrameTimeNanos = frameTimeNanos

            // float：精度损失，接受一个误差
            val scrollDistance = (scrollSpeed * frameDurationMs / FRAME_INTERVAL_MS).toInt().coerceAtLeast(1)

            // Example: at speed 1.5, a 25 ms frame gives 1.5*25/16 = 2.34, truncated to 2 px;
            // results below 1 become 1 so rows keep moving.
            recyclerViews.forEach { it.scrollBy(scrollDistance, 0) }

            choreographer?.postFrameCallback(this)
        }
    }

    /**
     * Edges fade over 28 dp and rows are centred vertically.
     */
    init {
        // 设置渐变边缘宽度
        setFadeEdgeWidth(ScreenUtils2.dpToPxSystem(28F).toInt())
        gravity = Gravity.CENTER_VERTICAL // 设置居中
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the frame loop when the view leaves the window; startPlay must be called again to
        // resume.
        stopPlay()
    }

    /**
     * Unlike stopPlay, this also drops adapters, layout managers, the listener and every child
     * view, so setData and setItemClickListener are needed before reuse.
     */
    public fun release() {
        stopPlay()
        choreographer?.removeFrameCallback(frameCallback)
        choreographer = null

        recyclerViews.forEach {
            it.adapter = null
            it.layoutManager = null
        }
        recyclerViews.clear()
        adapters.clear()
        itemClickListener = null
        removeAllViews()
        CoreLog.info(TAG, "TMEDanMuView released")
    }

    /**
     * 设置跑马灯广告数据
     * @param contentList 广告内容列表（包含图片URL和跳转URL）
     */
    @SuppressLint("ClickableViewAccessibility")
    public fun setData(
        contentList: List<TMEDanMuItemInfo>,
        startFromEnd: Boolean = true,
        itemGapH: Float = 12F,
        itemGapV: Float = 10F
    ) {
        // An empty list keeps the current rows untouched.
        if (contentList.isEmpty()) return

        // Old rows are discarded, but the playback state is unchanged, so a running loop goes on
        // scrolling the new rows.
        recyclerViews.clear()
        adapters.clear()
        removeAllViews()

        val itemHeight = ScreenUtils2.dpToPxSystem(32F).toInt()
        val rawItemGap = ScreenUtils2.dpToPxSystem(itemGapV).toInt()

        // 倒序创建每一行
        for (row in mRow - 1 downTo 0) {
            // Views are appended in order from the highest row down while the lists insert at the
            // front: with mRow 3 the views from top to bottom are rows 2, 1, 0, and the lists hold
            // 0, 1, 2.
            val rv = RecyclerView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    itemHeight
                ).apply {
                    // 行间距：第一行（最上面）没有topMargin，后续行都有topMargin
                    if (row < mRow - 1) {
                        // Only the topmost view, row mRow-1, gets no top gap.
                        topMargin = rawItemGap
                    }
                }
                setBackgroundColor(Color.TRANSPARENT)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

                // Gives every item a right gap and item 0 a left padding; with startFromEnd that
                // padding spans the screen width, so the row starts off-screen and scrolls in.
                addItemDecoration(SpacingItemDecoration(
                    rightGap = ScreenUtils2.dpToPxSystem(itemGapH).toInt(),
                    startFromEnd = startFromEnd
                ))

                // Consuming touches that reach the RecyclerView itself keeps its own onTouchEvent
                // from running, so users can't drag or fling the rows.
                setOnTouchListener { _, _ -> true }

                // The full list goes to every row, and rowIndex and totalRows select the
                // interleaved entries.
                val adapter = DanMuAdapter(
                    dataList = contentList,
                    rowIndex = row,
                    totalRows = mRow,
                    itemWidth = ScreenUtils2.dpToPxSystem(190F).toInt(),
                    itemHeight = itemHeight,
                    recyclerView = this
                ).also {
                    // Takes the listener present at build time; later changes reach adapters
                    // through setItemClickListener.
                    it.itemClickListener = itemClickListener // 设置点击监听器
                }
                setAdapter(adapter)
                // 将视图和适配器添加到列表头部，使列表按行号排序
                recyclerViews.add(0, this)
                adapters.add(0, adapter)
            }
            addView(rv)
        }
    }

    /**
     * 设置item点击监听器
     * @param listener 点击监听器
     */
    public fun setItemClickListener(listener: OnDanMuItemClickListener) {
        // Stored so that rows built by a later setData also receive it.
        this.itemClickListener = listener
        // 为所有适配器设置点击监听器
        adapters.forEach { adapter ->
            adapter.itemClickListener = listener
        }
    }

    public fun setRow(row: Int) {
        // No range check is made; a value of 0 or less makes the next setData loop create no rows.
        this.mRow = row
    }

    public fun setRowOffset(rowOffset: MutableList<Float>) {
        // Offsets are in dp and matched by row number; extra entries are ignored, and rows without
        // an entry keep their current offset.
        adapters.forEachIndexed { index, adapter ->
            if (index < rowOffset.size) {
                val offset = rowOffset[index]
                val itemDecoration = adapter.recyclerView.getItemDecorationAt(0) as? SpacingItemDecoration
                // The offset only shifts item 0's left padding, moving where that row starts;
                // invalidateItemDecorations re-lays out the row to apply it.
                itemDecoration?.rowOffset = ScreenUtils2.dpToPxSystem(offset).toInt()
                adapter.recyclerView.invalidateItemDecorations()
            }
        }
    }

    /**
     * 设置滚动速度
     * @param speed 滚动速度(px/60fps)，以每秒60帧为基准
     */
    public fun setScrollSpeed(speed: Float) {
        // Zero or negative values are ignored and the previous speed is kept.
        if (speed > 0) {
            scrollSpeed = speed
        }
    }

    public fun startPlay() {
        // Prevents posting a second loop while one is running.
        if (isScrolling) return
        if (choreographer == null) {
            choreographer = Choreographer.getInstance()
        }
        isScrolling = true
        lastFrameTimeNanos = 0L
        // Removing before posting leaves at most one pending callback.
        choreographer?.removeFrameCallback(frameCallback)
        choreographer?.postFrameCallback(frameCallback)
        visibility = View.VISIBLE
        CoreLog.info(TAG, "startPlay")
    }

    public fun stopPlay() {
        isScrolling = false
        lastFrameTimeNanos = 0L
        choreographer?.removeFrameCallback(frameCallback)
        // The view stays visible, with rows frozen at their current scroll position.
        visibility = View.VISIBLE
        CoreLog.info(TAG, "stopPlay")
    }

    // 自定义ItemDecoration控制间距
    private class SpacingItemDecoration(
        private val rightGap: Int,
        private val startFromEnd: Boolean
    ) : RecyclerView.ItemDecoration() {

        /**
         * Pixels, written by setRowOffset and read on the next layout.
         */
        public var rowOffset = 0

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Views without an adapter position get no offsets.
            if (position == RecyclerView.NO_POSITION) return

            // 为每个item右侧添加间距
            outRect.right = rightGap

            // Example: on a 1080 px screen with rowOffset 20 and startFromEnd, item 0 gets a left
            // inset of 1100 px and stays out of view until scrolled in.
            if (position == 0) {
                // 第一个item加上rowOffset
                if (startFromEnd) {
                    outRect.left = ScreenUtils2.getScreenWidth(view.context) + rowOffset
                } else {
                    outRect.left = rowOffset
                }
            }
        }
    }

    private class DanMuAdapter(
        private val dataList: List<TMEDanMuItemInfo>,
        private val rowIndex: Int,
        private val totalRows: Int,
        private val itemWidth: Int,
        private val itemHeight: Int,
        public val recyclerView: RecyclerView
    ) : RecyclerView.Adapter<DanMuAdapter.ItemViewHolder>() {

        /**
         * Each row debounces separately, since each row has its own adapter.
         */
        private var lastClickTime = 0L
        private val clickIntervalMs = 250L

        public var itemClickListener: OnDanMuItemClickListener? = null

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // Prevents a modulo by zero below.
            if (dataList.isEmpty()) return

            try {
                // With 2 rows and 5 items, row 0 shows 0, 2, 4, 1, 3 and row 1 shows 1, 3, 0, 2,
                // 4, then both repeat.
                val index = (position * totalRows + rowIndex) % dataList.size
                val imgUrl = dataList[index].imgUrl

                // Loading is skipped when the Activity is destroyed or finishing; any throw is
                // logged and the click listener is still bound.
                holder.imageView.context?.let { context ->
                    if (context is Activity) {
                        if (context.isDestroyed || context.isFinishing) {
                            return@let
                        }
                    }
                    TmeAdSdk.getImageLoader()?.load(
                        holder.imageView.context,
                        ITmeAdImageLoadProxy.Config(imgUrl).target(holder.imageView)
                    )
                }
            } catch (e: Throwable) {
                CoreLog.e(TAG, "onBindViewHolder error", e)
            }
            // Rebound on every bind so recycled holders report their current position.
            holder.itemView.setOnClickListener {
                handleItemClick(it, position)
            }
        }

        /**
         * Clicks less than 250 ms after the last accepted one in this row are logged and then
         * dropped.
         */
        private fun handleItemClick(it: View, position: Int) {
            val currentTime = System.currentTimeMillis()
            CoreLog.info(TAG, "click danmu item, rowIndex = $rowIndex, position = $position")
            // 防抖逻辑
            if (currentTime - lastClickTime < clickIntervalMs) return

            lastClickTime = currentTime
            // The listener gets the index before the modulo: with 2 rows and 5 items, row 1
            // position 3 reports 7 together with item 7 % 5 = 2.
            val index = position * totalRows + rowIndex

            itemClickListener?.onItemClick(index, dataList[index % dataList.size])
        }

        override fun getItemCount(): Int {
            // A near-endless count means the row never runs out; items repeat through the modulo.
            return Int.MAX_VALUE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.tme_ad_layout_danmu_rv_item, parent, false)
            // Every item is forced to the size passed in from setData, 190 by 32 dp, whatever the
            // layout declares.
            view.layoutParams = ViewGroup.LayoutParams(itemWidth, itemHeight)
            return ItemViewHolder(view)
        }

        class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * The item layout must contain this id, or creating the holder throws.
             */
            val imageView: ImageView = view.findViewById<ImageView>(R.id.tme_ad_item_dan_mu)!!
        }
    }

    private companion object {
        private const val TAG = "TMEDanMuView"
        private const val TARGET_FPS = 60
        private const val DEFAULT_SPEED = 1F
        /**
         * Long division gives 16, not 16.67, so real speed runs about 4% above the nominal px per
         * frame.
         */
        private const val FRAME_INTERVAL_MS = 1000L / TARGET_FPS
        private const val FRAME_INTERVAL_NS = 1_000_000_000L / TARGET_FPS
        /**
         * About two 60 fps frames; longer gaps count as dropped frames.
         */
        private const val FRAME_DROP_THRESHOLD_NS = 33_000_000L
    }
}
