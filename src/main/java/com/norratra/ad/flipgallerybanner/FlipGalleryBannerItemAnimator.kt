/*
 * Animates the size of the card at adapter position 1 in the banner's RecyclerView.
 * scheduleScaleAfterLayout grows the card, scaleDown shrinks it back, and both run through
 * animateSize, which interpolates the card's layout params on each frame. setEnvironment must be
 * called first, because every entry point quietly returns while recyclerView, its layoutManager or
 * widgetConfig is null. baseWidth and baseHeight are taken from the card's size the first time
 * they are needed, then serve as the shrink target and as the divisor for the reported scale. Each
 * committed size is written into the adapter's visibilityState and pushed with a
 * "payload_size_changed" partial rebind, and onScaleChangeListener receives header height plus
 * card height.
 */
package com.norratra.ad.flipgallerybanner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.AdDebugLogger as ObjectLogHelper
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl.FlipGalleryBannerViewHolder

/**
 * 翻转Gallery Banner ItemAnimator
 * 处理第一个item的缩放动画
 */
class FlipGalleryBannerItemAnimator : DefaultItemAnimator() {

    companion object {
        private const val TAG = "FlipGalleryBannerItemAnimator"
    }

    // Adapter 引用，用于更新第一个item的尺寸和控制其他卡片的显示/隐藏
    internal var adapter: FlipGalleryBannerAdapter? = null

    /**
     * Every deferred step is posted through this list, so while it is null no posted resize or
     * subtitle restore runs.
     */
    var recyclerView: RecyclerView? = null

    /**
     * headerView引用 - 用于获取和计算头部完整高度
     */
    var headerView: View? = null
        /**
         * The private setter forces changes through setHeaderView, which also drops the cached
         * height measured from the previous header.
         */
        private set

    /**
     * Widget配置 - 用于获取缩放参数和缩放回调
     */
    var widgetConfig: FlipGalleryBannerWidgetConfig? = null

    // 缩放完成状态
    var scaleFinished = false

    // 基础尺寸，用于缩放计算
    var baseWidth: Int = 0
    /**
     * Zero means not captured yet. Once both are non-zero they are not re-read, so the shrink
     * target stays at the card's original size even after it has grown.
     */
    var baseHeight: Int = 0

    /**
     * 缓存的头部完整高度 - 用于在headerView为null时作为后备
     */
    var cachedHeaderHeight: Int = 0

    // 缩小后恢复副标题时传入的时间
    var timestamp:Long = 0

    /**
     * Connects the animator to its list, header, adapter and config, and goes through
     * setHeaderView so a stale cached header height is cleared.
     */
    internal fun setEnvironment(
        recyclerView: RecyclerView,
        headerView: View?,
        adapter: FlipGalleryBannerAdapter,
        config: FlipGalleryBannerWidgetConfig
    ) {
        this.recyclerView = recyclerView
        setHeaderView(headerView)
        this.adapter = adapter
        this.widgetConfig = config
    }

    fun isScaleFinished(): Boolean = scaleFinished

    fun setHeaderView(view: View?) {
        this.headerView = view
        // Without this reset, getHeaderFullHeight could fall back to a height measured from a
        // header that has since been replaced.
        this.cachedHeaderHeight = 0
        ObjectLogHelper.appendAndLog(
            StringBuilder("updateHeaderView: header=").append(view?.javaClass?.simpleName).append('@'),
            view?.hashCode(),
            TAG
        )
    }

    /**
     * 直接带 callback 的方法
     * 用于 onFlip() 场景
     */
    fun scheduleScaleAfterLayout(callback: (() -> Unit)?) {
        // With no environment set, the method returns without ever invoking callback.
        val recyclerView = recyclerView ?: return
        val layoutManager = recyclerView.layoutManager ?: return
        val cfg = widgetConfig ?: return

        // Posting defers the lookup until after the pending layout pass. If no view is laid out at
        // position 1 by then, the callback is dropped.
        recyclerView.post {
            val firstItem = layoutManager.findViewByPosition(1) ?: return@post

            // 隐藏副标题
            val holder = this.recyclerView?.findViewHolderForAdapterPosition(1) as? FlipGalleryBannerViewHolder
            holder?.hideSubTitle()

            // 再统一 baseWidth/baseHeight
            if (baseWidth == 0 || baseHeight == 0) {
                baseWidth = firstItem.width
                baseHeight = firstItem.height
            }

            // A zero delay takes the instant path, and any other value animates over
            // scaleUpDuration. Both paths set scaleFinished and show the other cards before
            // resizing. On the instant path, callback runs before the posted resize has been
            // applied.
            if (cfg.scaleStartDelay == 0L) {
                // 无延迟时直接设置目标尺寸
                scaleFinished = true
                adapter?.updateOtherCardsVisibility(true)
                scaleToTarget()
                callback?.invoke()
            } else {
                scaleFinished = true
                adapter?.updateOtherCardsVisibility(true)
                animateScaleUp(firstItem) {
                    callback?.invoke()
                }
            }
        }
    }

    fun scaleToTarget() {
        val cfg = widgetConfig ?: return
        // 从配置获取目标尺寸，未配置时按基础尺寸乘缩放系数
        val targetWidth = cfg.scaleTargetX ?: (baseWidth * cfg.scaleFactorX).toInt()
        val targetHeight = cfg.scaleTargetY ?: (baseHeight * cfg.scaleFactorY).toInt()
        // 先同步恢复其他卡片，再下一帧做缩放
        adapter?.updateOtherCardsVisibility(true)
        recyclerView?.post {
            setScaleDirectly(targetWidth, targetHeight, cfg)
        }
    }

    /**
     * 执行缩放动画
     */
    fun animateScaleUp(view: View, callback: (() -> Unit)?) {
        // Uses the same target rule as scaleToTarget, and additionally passes each frame's
        // fraction to onScaleProgress.
        val cfg = widgetConfig ?: return

        // 从配置获取目标尺寸，未配置时按基础尺寸乘缩放系数
        val targetWidth = cfg.scaleTargetX ?: (baseWidth * cfg.scaleFactorX).toInt()
        val targetHeight = cfg.scaleTargetY ?: (baseHeight * cfg.scaleFactorY).toInt()

        animateSize(view, targetWidth, targetHeight, cfg.scaleUpDuration, callback) { fraction ->
            // 动画进度回调
            onScaleProgress(fraction)
        }
    }

    /**
     * scaleDown外部调用入口
     * 从位置1查找item
     */
    fun scaleDown(callback: (() -> Unit)?) {
        // Returns without invoking callback when the list, the layout manager or the view at
        // position 1 is missing.
        val recyclerView = recyclerView ?: return
        val layoutManager = recyclerView.layoutManager ?: return
        val firstItem = layoutManager.findViewByPosition(1) ?: return

        // 重置 scaleFinished
        scaleFinished = false

        // 更新其他卡片的显示状态
        adapter?.updateOtherCardsVisibility(false)

        // callback fires from onAnimationEnd, after the base size has been committed to the
        // adapter. The subtitle hidden during scale-up returns one frame later, using timestamp.
        animateScaleDown(firstItem) {
            callback?.invoke()

            // 下一帧恢复副标题
            recyclerView.post {
                val holder = this.recyclerView?.findViewHolderForAdapterPosition(1) as? FlipGalleryBannerViewHolder
                holder?.showSubTitle(timestamp)
            }
        }
    }

    /**
     * 缩小回基础尺寸，复用animateSize()
     */
    fun animateScaleDown(view: View, callback: (() -> Unit)?) {
        // The shrink target is the captured base size, read here before animateSize gets a chance
        // to fill it.
        val cfg = widgetConfig ?: return

        // 目标尺寸为基础尺寸（原始尺寸）
        val targetWidth = baseWidth
        val targetHeight = baseHeight

        // 动画结束时调用 callback
        animateSize(view, targetWidth, targetHeight, cfg.scaleDownDuration, callback, null)
    }

    /**
     * 通用尺寸动画方法
     */
    fun animateSize(
        view: View,
        targetWidth: Int,
        targetHeight: Int,
        duration: Long,
        callback: (() -> Unit)?,
        onProgress: ((Float) -> Unit)?
    ) {
        // baseWidth / baseHeight 兜底
        if (baseWidth == 0 || baseHeight == 0) {
            // Fallback for callers that reach animateSize without going through
            // scheduleScaleAfterLayout.
            baseWidth = view.width
            baseHeight = view.height
        }

        // The start size comes from the layout params, so an animation begins from whatever size
        // the previous animation or rebind last wrote.
        val startWidth = view.layoutParams.width
        val startHeight = view.layoutParams.height
        val cfg = widgetConfig  // 提前获取 cfg

        // Only a 0..1 fraction is animated, and both sizes are derived from it. For example, start
        // 200, target 300 and fraction 0.5 give 250.
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener { animator ->
                val fraction = animator.animatedFraction
                val currentWidth = (startWidth + (targetWidth - startWidth) * fraction).toInt()
                val currentHeight = (startHeight + (targetHeight - startHeight) * fraction).toInt()

                // 更新布局参数并立即 layout()
                view.layoutParams?.apply {
                    width = currentWidth
                    height = currentHeight
                    view.layoutParams = this
                    // Calling layout() directly puts the new bounds on screen this frame instead
                    // of waiting for the requested layout pass.
                    view.layout(
                        view.left,
                        view.top,
                        view.left + currentWidth,
                        view.top + currentHeight
                    )
                }

                // Scale is measured against base height, so 180/120 gives 1.5. With a 40 px
                // header, the reported full height is 220.
                val currentScaleY = currentHeight.toFloat() / baseHeight
                val fullHeight = getHeaderFullHeight() + currentHeight

                // cfg 为空时不回调
                if (cfg != null) {
                    cfg.onScaleChangeListener?.invoke(fullHeight, currentScaleY)
                }

                // 进度回调
                onProgress?.invoke(fraction)
            }

            addListener(object : AnimatorListenerAdapter() {
                // Stores the final size in the adapter state so a later rebind of position 1 keeps
                // it, then runs callback. ValueAnimator also calls this after cancel().
                override fun onAnimationEnd(animation: Animator) {
                    // 动画结束时更新adapter中的尺寸记录
                    adapter?.let { adapter ->
                        adapter.visibilityState.let { state ->
                            state.width = targetWidth
                            state.height = targetHeight
                            adapter.notifyItemChanged(1, "payload_size_changed")
                        }
                    }
                    callback?.invoke()
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }

        animator.start()
    }

    /**
     * 放大进度回调：接近完成时标记 scaleFinished
     */
    private fun onScaleProgress(progress: Float) {
        // The threshold sits just below 1 to absorb float rounding in the last fraction. Nothing
        // happens if scaleFinished is already set.
        if (progress >= 0.999f && !scaleFinished) {
            scaleFinished = true
            // 动画完成后恢复其他卡片
            adapter?.updateOtherCardsVisibility(true)
        }
    }

    /**
     * 获取头部完整高度（包含margin）
     * 优先使用测量的高度，headerView为null时使用缓存后备方案
     */
    fun getHeaderFullHeight(): Int {
        // Without a header, returns the last computed total, or 0 if none has been computed yet.
        val headerView = this@FlipGalleryBannerItemAnimator.headerView ?: run {
            // 当headerView为null时，使用缓存的高度
            if (cachedHeaderHeight > 0) {
                CoreLog.w(TAG, "getHeaderFullHeight: headerViewRef is null, use cached height=$cachedHeaderHeight")
                return cachedHeaderHeight
            } else {
                CoreLog.w(TAG, "getHeaderFullHeight: headerViewRef is null and no cache, return 0")
                return 0
            }
        }

        var totalHeight = 0

        // 优先使用测量的高度（measuredHeight），为0时使用布局后的高度
        val headerActualHeight = if (headerView.measuredHeight > 0) {
            headerView.measuredHeight
        } else {
            headerView.height  // 备用方案
        }

        // 获取上下边距
        val layoutParams = headerView.layoutParams
        // Margins are counted only when the params are MarginLayoutParams.
        val marginTop = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin
        } else {
            0
        }
        val marginBottom = if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.bottomMargin
        } else {
            0
        }

        // For example, height 40 with margins 8 and 4 gives 52, which also becomes the fallback
        // used once the header is gone.
        totalHeight = headerActualHeight + marginTop + marginBottom

        // 更新缓存的高度
        cachedHeaderHeight = totalHeight

        return totalHeight
    }

    /**
     * 直接设置第一个item的尺寸（无动画），并通知缩放变化
     */
    private fun setScaleDirectly(newWidth: Int, newHeight: Int, cfg: FlipGalleryBannerWidgetConfig) {
        // 直接更新item尺寸
        adapter?.let { adapter ->
            adapter.visibilityState.let { state ->
                state.width = newWidth
                state.height = newHeight
                // 使用payload通知，只更新第一个item的尺寸
                adapter.notifyItemChanged(1, "payload_size_changed")
            }
        }

        CoreLog.i(TAG, "setScaleDirectly: updateFirstItemSize completed")

        // 下一帧通知scale变化
        recyclerView?.post {
            // Posted one more frame so the partial rebind has been applied first. The height
            // reported is the requested value, not a measured one.
            val currentScaleY = newHeight.toFloat() / baseHeight
            val fullHeight = getHeaderFullHeight() + newHeight

            cfg.onScaleChangeListener?.invoke(fullHeight, currentScaleY)
        }
    }
}
