/*
 * Shows each data card of a gallery banner as a flip card and lets the cards after the first be
 * hidden or shown as a group. onCreateViewHolder builds a FlipCardView for view type 1 and passes
 * every other type to GalleryBannerAdapter. Both binds map adapter position p to data index p - 1.
 * State shared across calls lives in visibilityState: updateOtherCardsVisibility writes the
 * visibilities and then notifies with a payload, and the payload bind or a later full bind reads
 * them back, so the map must be written before the notification.
 */
package com.norratra.ad.flipgallerybanner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.gallerybanner.GalleryBannerAdapter
import com.norratra.ad.gallerybanner.GalleryBannerSetting
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerChildInfo
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl.FlipCardView
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.impl.FlipGalleryBannerViewHolder
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig

/**
 * desc   : 横划翻转卡片样式的 Gallery Banner 适配器
 */
internal class FlipGalleryBannerAdapter(
    context: Context,
    private val flipConfig: FlipGalleryBannerWidgetConfig,
    footerEnable: Boolean,
    globalSetting: GalleryBannerSetting,
    private val sessionId: Long
) : GalleryBannerAdapter(context, flipConfig, footerEnable, globalSetting) {

    // 传给卡片 ViewHolder 的视图集合
    private val viewSet = LinkedHashSet<Int>()

    /**
     * 统一管理布局相关状态
     */
    class LayoutState {
        // Both start at 0, and the size-change bind leaves the card's layout params untouched
        // until width and height are each above 0.
        var width: Int = 0
        var height: Int = 0

        // 记录每个位置的可见度状态
        val visibilities = mutableMapOf<Int, Int>()  // dataPosition -> visibility
    }

    /**
     * Returns the flip config so the base class reads the same settings as this subclass.
     */
    override val config: GalleryBannerWidgetConfig
        get() = flipConfig

    /**
     * One instance per adapter whose visibilities map outlives any single view holder, so a
     * recycled holder rebound to a position picks up the stored state in onBindViewHolder.
     */
    internal val visibilityState = LayoutState()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                // Card height is container height times containerHeightRatio, or 0.8675 when that
                // ratio is unset, and width is that height times containerWidthRatio or the card
                // ratio; e.g. containerHeight 400 gives height 347, and a ratio of 0.75 gives
                // width 260 after toInt truncation.
                val height = flipConfig.tmeTemplateParams.containerHeight
                    .times(flipConfig.tmeTemplateParams.containerHeightRatio ?: 0.8675f).toInt()
                val width = height.times(flipConfig.tmeTemplateParams.containerWidthRatio ?: getCardWidthHeightRatio()).toInt()
                val view = FlipCardView(context, width, height, sessionId)
                setupItemOutline(view)
                // Each holder created here gets the same viewSet instance and the allowReflip flag
                // from the config.
                FlipGalleryBannerViewHolder(
                    view,
                    flipConfig,
                    getCardWidthHeightRatio(),
                    globalSetting,
                    viewSet,
                    sessionId,
                    flipConfig.allowReflip
                )
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FlipGalleryBannerViewHolder) {
            // Adapter position 0 is not a data card, so position 1 maps to childInfo[0]; the cast
            // requires every child to be a FlipGalleryBannerChildInfo and throws
            // ClassCastException otherwise.
            val dataPosition = position - 1
            val childInfo = flipConfig.bannerInfo.childInfo[dataPosition] as FlipGalleryBannerChildInfo
            holder.bindChildInfo(childInfo, dataPosition, flipConfig.bannerInfo.childInfo.size)
            // The click reports the data index, not the adapter position.
            holder.itemFlipCard.setOnClickListener { flipConfig.listenerWrapper.onClickBanner(dataPosition) }

            // 应用保存的可见度状态
            visibilityState.visibilities[dataPosition]?.let { visibility ->
                CoreLog.debug(TAG, "onBindViewHolder: applying stored visibility for position=$position, dataPosition=$dataPosition, visibility=$visibility")
                // Only indices that updateOtherCardsVisibility has written have an entry; the rest
                // are left as bindChildInfo set them.
                holder.postVisibilityUpdate(visibility)
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    private val TAG = "GalleryBannerAdapter"
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (holder is FlipGalleryBannerViewHolder) {
            when {
                // Size payloads apply only to adapter position 1, the first card; at any other
                // position this branch is skipped and the visibility payload, then the base bind,
                // is tried next.
                payloads.contains("payload_size_changed") && position == 1 -> {
                    if (visibilityState.width > 0 && visibilityState.height > 0) {
                        // Replaces the layout params outright with the stored size, then requests
                        // a layout so the new size takes effect.
                        val lp = RecyclerView.LayoutParams(visibilityState.width, visibilityState.height)
                        holder.itemFlipCard.layoutParams = lp
                        holder.itemFlipCard.requestLayout()
                    }
                }
                payloads.contains("payload_visibility_changed") -> {
                    val dataPosition = position - 1
                    // An index with no stored entry falls back to VISIBLE.
                    val visibility = visibilityState.visibilities[dataPosition] ?: View.VISIBLE
                    CoreLog.debug(TAG, "onBindViewHolder position: $position, dataPosition: $dataPosition, visibility: $visibility")
                    holder.postVisibilityUpdate(visibility)
                }
                else -> super.onBindViewHolder(holder, position, payloads)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * 更新其他卡片的可见度
     *
     * @param firstMax 为 true 时隐藏其他卡片，否则显示
     */
    fun updateOtherCardsVisibility(firstMax: Boolean) {
        // With zero or one card there are no other cards to change.
        if (flipConfig.bannerInfo.childInfo.size <= 1) {
            return
        }

        val visibility = if (firstMax) View.INVISIBLE else View.VISIBLE
        // Data index 0, the first card, is never changed; indices 1..size-1 sit at adapter
        // positions 2..size, hence position + 1 below, e.g. 4 cards give indices 1..3 and
        // notifications at positions 2..4.
        val startPos = 1
        val endPos = flipConfig.bannerInfo.childInfo.size - 1

        if (startPos < flipConfig.bannerInfo.childInfo.size && endPos < flipConfig.bannerInfo.childInfo.size) {
            for (position in startPos..endPos) {
                // 更新可见度状态
                visibilityState.visibilities[position] = visibility
                CoreLog.debug(TAG, "updateItemVisibility position: $position, visibility: $visibility")
                // The state is stored before notifying because the payload bind reads it from
                // visibilityState instead of from the payload.
                notifyItemChanged(position + 1, "payload_visibility_changed")
            }
        }
        CoreLog.debug(TAG, "updateOtherCardsVisibility: firstMax=$firstMax, range=[$startPos..$endPos], visibility=$visibility")
    }
}
